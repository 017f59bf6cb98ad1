package com.elsadex.libs.spa;

import android.content.Context;
import android.text.TextUtils;

/**
 * How a session ends, or what went wrong. The page reports errors by index into values(), so the
 * errors it can see come first (index 0 is the page's fatal error).
 */
public enum ErrorCode {
    FATAL_ERROR,
    NO_INTERNET,
    INVALID_API_KEY,
    SERVER_UNAVAILABLE,
    USER_CANCELED,
    NO_VALID_IMAGES,
    ORDER_COMPLETE,
    USERID_INVALID_FORMAT,
    PROMOCODE_INVALID_FORMAT;

    /** The STATUS_CODE the caller receives. */
    public int getValue() {
        return ordinal();
    }

    /** The given message, or else the screen's own text for the code. */
    public static String GetMessage(ErrorCode code, Context context, String message) {
        if (!TextUtils.isEmpty(message)) {
            return message;
        }
        switch (code) {
            case NO_INTERNET:
                return context.getString(R.string.spa_no_internet_message);
            case SERVER_UNAVAILABLE:
                return context.getString(R.string.spa_server_unavailable_message);
            default:
                return code.name();
        }
    }
}
