package com.elsadex.libs.spa.listeners;

import com.elsadex.libs.spa.ImageItem;

/** The progress of one upload to the Files service, on the main thread. */
public interface UploadListener {
    void onUploadProgress(ImageItem image, int percent);
}
