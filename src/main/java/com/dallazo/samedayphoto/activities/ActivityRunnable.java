/*
 * Wraps one of three deferred actions in a Runnable; the mode picks which static handler receives
 * the stored target, cast to that handler's type.
 */
package com.dallazo.samedayphoto.activities;

public final class ActivityRunnable implements Runnable {
    public final int mode;
    public final Object target;

    public ActivityRunnable(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override public final void run() {
        // Any mode other than 0 or 1 runs the splash timeout, so the target must then be a
        // SplashActivity or the cast throws.
        switch (mode) {
            case 0: OrderActivity$17.notifyUploadDone((OrderActivity$17) target); break;
            case 1: OrderActivity.saveOrderAfterSuccess((OrderActivity) target); break;
            default: SplashActivity.dispatchSplashTimeout((SplashActivity) target); break;
        }
    }
}
