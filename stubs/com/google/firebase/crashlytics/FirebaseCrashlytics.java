package com.google.firebase.crashlytics;

import android.util.Log;

/**
 * Stand-in for the crash-reporting service (its SDK is not served): recorded exceptions are
 * logged, nothing is sent.
 */
public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        Log.e("Crashlytics", "Recorded exception", throwable);
    }
}
