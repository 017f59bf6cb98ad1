/*
 * Data holder for one album. getSubtitle renders imageCount; for example, 12 gives "12  images"
 * with two spaces.
 */
package com.dallazo.samedayphoto.imagesources;

import android.net.Uri;

public class ImageSourceFolder {

    public String name;
    public Uri thumbnailUrl, thumbURI;
    public String fullUrl;

    public int imageCount = 0;
    public String folderId;

    public String getSubtitle() {
        StringBuilder subtitle = new StringBuilder();
        subtitle.append(imageCount);
        subtitle.append("  images");
        return subtitle.toString();
    }
}
