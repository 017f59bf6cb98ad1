/*
 * Routes a dialog button click to one of two static ContactUsActivity handlers. Mode 0 goes to the
 * missing-info dismissal, and any other mode goes to the failure dismissal.
 */
package com.dallazo.samedayphoto.activities;

import android.content.DialogInterface;

public final class ContactUsDialogListener implements DialogInterface.OnClickListener {
    public final int mode;

    public ContactUsDialogListener(int mode) {
        this.mode = mode;
    }

    @Override public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0: ContactUsActivity.dismissMissingInfoDialog(dialog, which); break;
            default: ContactUsActivity.dismissFailureDialog(dialog, which); break;
        }
    }
}
