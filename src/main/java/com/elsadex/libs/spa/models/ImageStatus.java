package com.elsadex.libs.spa.models;

/** Where the upload of one image stands. */
public enum ImageStatus {
    NOT_STARTED,
    IN_PROGRESS,
    FINISHED
}
