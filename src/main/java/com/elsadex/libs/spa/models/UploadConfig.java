package com.elsadex.libs.spa.models;

/** Upload settings: threadCount above 0 sets the upload thread count. */
public class UploadConfig {
    public int threadCount;
}
