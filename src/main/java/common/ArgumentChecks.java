package common;

import android.util.Log;

/**
 * Outlined error report of the Kodak order XML: the exception is logged with its stack trace.
 */
public final class ArgumentChecks {
    public static void report(Exception e) {
        Log.e("KodakOrderXmlCreator", "Error", e);
    }
}
