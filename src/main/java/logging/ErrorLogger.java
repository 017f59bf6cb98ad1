package logging;

import android.util.Log;

/**
 * Outlined error log of the card preview: the message follows the given prefix.
 */
public final class ErrorLogger {
    public static void log(Exception e, StringBuilder message, String tag) {
        Log.e(tag, message.append(e.getMessage()).toString());
    }
}
