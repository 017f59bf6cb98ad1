package errors;

import android.util.Log;

/**
 * Reports a problem that the caller then handles itself (the callers go on after it).
 */
public final class ErrorLog {
    private ErrorLog() {
    }

    public static void report(String message) {
        Log.e("ErrorLog", message);
    }

    public static void report(String message, Throwable cause) {
        Log.e("ErrorLog", message, cause);
    }
}
