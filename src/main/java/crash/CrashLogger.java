package crash;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Outlined crash report of the card editor: the exception goes to the crash reporter.
 */
public final class CrashLogger {
    private static final CrashLogger INSTANCE = new CrashLogger();

    public static CrashLogger getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }
}
