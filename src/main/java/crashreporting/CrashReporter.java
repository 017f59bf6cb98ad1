package crashreporting;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Outlined crash report of the size/quantity list: the exception goes to the crash reporter.
 */
public final class CrashReporter {
    private static final CrashReporter INSTANCE = new CrashReporter();

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }
}
