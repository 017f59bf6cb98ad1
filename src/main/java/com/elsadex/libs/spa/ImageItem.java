package com.elsadex.libs.spa;

import com.elsadex.libs.spa.models.ImageStatus;

import java.io.File;
import java.io.Serializable;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

/**
 * One image of the session: a local file (path) or a remote image (URL). The screen keys it by its
 * uid, hands it to the picker by its key, sorts the tray by sortIndex and tags it with the flows
 * ("GLOBAL", "PHOTOBOOK", ...) and image sets the page names. Uploads set uploadStatus and
 * resourceLocation; the loader sets the sizes.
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
    private final String path;
    private final URL url;
    private String thumbnailUrl;
    private final Set<String> flows = new HashSet<>();

    public ImageItem(String path) {
        this.path = path;
        this.url = null;
    }

    public ImageItem(URL url) {
        this.path = null;
        this.url = url;
    }

    public String getUid() {
        return url != null ? url.toString() : path;
    }

    /** The key the picker knows the image by. */
    public String getKey() {
        return getUid();
    }

    public String getUniqueIdentifier() {
        return getUid();
    }

    public String getName() {
        String uid = getUid();
        return uid.substring(uid.lastIndexOf('/') + 1);
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    /** A remote image, or a local file that exists. */
    public boolean isValid() {
        return url != null || (path != null && new File(path).isFile());
    }

    public URL getUrl() {
        return url;
    }

    /** Where the page can fetch the image: its upload's location once uploaded, else its own URL. */
    public String getSourceUrl() {
        return resourceLocation != null ? resourceLocation : (url != null ? url.toString() : null);
    }

    public String getResourceLocation() {
        return resourceLocation;
    }

    /** Where the image itself is read from: the local path, or the URL of a remote image. */
    public String getDownloadUrl() {
        return getUid();
    }

    /** The flows the image belongs to, as one text. */
    public String getGroup() {
        return String.join(",", flows);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Set<String> getFlows() {
        return flows;
    }

    public void addFlow(String flow) {
        flows.add(flow);
    }

    public void removeFlow(String flow) {
        flows.remove(flow);
    }

    public HashSet<String> getImageSets() {
        return imageSets;
    }

    public void addImageSet(String name) {
        imageSets.add(name);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ImageItem && getUid().equals(((ImageItem) o).getUid());
    }

    @Override
    public int hashCode() {
        return getUid().hashCode();
    }
}
