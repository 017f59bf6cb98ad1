package com.elsadex.libs.spa;

import com.elsadex.libs.spa.models.ImageStatus;

import java.io.File;
import java.io.Serializable;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

/**
 * Minimal image model of the photo-service screen: only what the utilities, tray, loader and
 * uploads use (the screen's own model issue holds the full one).
 */
public class ImageItem implements Serializable {
    public Integer sortIndex;
    public int position;
    public int imageIndex;
    public int originalWidth;
    public int originalHeight;
    public int width;
    public int height;
    public HashSet<String> imageSets = new HashSet<>();
    public ImageStatus uploadStatus = ImageStatus.NOT_STARTED;
    public String resourceLocation;
    private final HashSet<String> flows = new HashSet<>();
    private final String path;
    private final String url;
    private String thumbnailUrl;

    public ImageItem(String path) {
        this.path = path;
        this.url = null;
    }

    public ImageItem(URL url) {
        this.path = null;
        this.url = url.toString();
    }

    public String getUid() {
        return url != null ? url : path;
    }

    public String getUniqueIdentifier() {
        return getUid();
    }

    public String getName() {
        return url != null ? url.substring(url.lastIndexOf('/') + 1) : new File(path).getName();
    }

    public String getDownloadUrl() {
        return url != null ? url : path;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public Set<String> getFlows() {
        return flows;
    }

    public Set<String> getImageSets() {
        return imageSets;
    }
}
