package com.elsadex.libs.spa.models;

/** Where the uploads of the session stand. */
public enum FetchState {
    NOT_STARTED,
    IN_PROGRESS,
    COMPLETE
}
