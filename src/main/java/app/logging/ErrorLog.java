package app.logging;

import android.util.Log;

/**
 * Logs a problem that the caller goes on after.
 */
public final class ErrorLog {
    private ErrorLog() {
    }

    public static void warn(String message) {
        Log.w("ErrorLog", message);
    }
}
