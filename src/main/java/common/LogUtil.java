package common;

import android.util.Log;

/**
 * Outlined error log of the card editor: the message follows the given prefix.
 */
public final class LogUtil {
    public static void logError(Exception e, StringBuilder message, String tag) {
        Log.e(tag, message.append(e.getMessage()).toString());
    }
}
