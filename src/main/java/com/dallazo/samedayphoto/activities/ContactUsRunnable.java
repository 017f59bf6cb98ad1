/*
 * Defers one of two ContactUsActivity actions until it runs. Mode 0 shows the thank-you alert and
 * every other mode shows the send failure; both receive the stored activity.
 */
package com.dallazo.samedayphoto.activities;

public final class ContactUsRunnable implements Runnable {
    public final int mode;
    public final ContactUsActivity activity;

    public ContactUsRunnable(ContactUsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override public final void run() {
        switch (mode) {
            case 0: ContactUsActivity.showThankYouAlert(activity); break;
            default: ContactUsActivity.showSendFailure(activity); break;
        }
    }
}
