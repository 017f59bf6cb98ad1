package com.elsadex.libs.spa.models;

/** Why a location request gave no position. */
public enum LocationStatus {
    ERROR,
    SERVICES_DISABLED,
    PERMISSION_DENIED,
    PERMISSION_DENIED_NEVER_ASK_AGAIN,
    GPS_ONLY
}
