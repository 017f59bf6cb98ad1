package errors;

import android.util.Log;

/**
 * Outlined error report of the order screen: the exception is logged with its stack trace.
 */
public final class ArgumentChecks {
    public static void reportException(Exception e) {
        Log.e("OrderActivity", "Error", e);
    }
}
