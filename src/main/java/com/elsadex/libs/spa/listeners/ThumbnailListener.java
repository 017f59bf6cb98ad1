package com.elsadex.libs.spa.listeners;

import com.elsadex.libs.spa.ImageItem;

/** The thumbnail tray and its loader: a thumbnail made, tapped or dropped on the page, "add more" tapped. */
public interface ThumbnailListener {
    void onThumbnailLoaded(ImageItem image);

    void onThumbnailClicked(ImageItem image);

    void onThumbnailDropped(ImageItem image, float x, float y);

    void onAddMorePhotosClicked();
}
