/*
 * Callback through which a view reports that the user tapped a SourceImage.
 */
package com.dallazo.samedayphoto.activities;

import com.dallazo.samedayphoto.imagesources.SourceImage;

public interface ImageClickListener {
    void imageClicked(SourceImage uri);
}
