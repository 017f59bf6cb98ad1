package com.elsadex.libs.spa.models;

/** Minimal: where the upload of one image stands (the model issue holds the full one). */
public enum ImageStatus {
    NOT_STARTED,
    FINISHED
}
