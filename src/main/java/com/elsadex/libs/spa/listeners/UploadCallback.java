package com.elsadex.libs.spa.listeners;

import com.elsadex.libs.spa.ImageItem;

/** The result of one upload to the Files service, on the main thread. */
public interface UploadCallback {
    void onUploadComplete(ImageItem image, String resourceLocation);

    void onUploadFailed(ImageItem image, String message);
}
