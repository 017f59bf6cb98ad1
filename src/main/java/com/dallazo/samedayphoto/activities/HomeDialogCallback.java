/*
 * Dialog callback bound to a HomeActivity. Mode 0 routes the click to the primary handler and any
 * other mode to the secondary one; each receives the activity and the clicked dialog.
 */
package com.dallazo.samedayphoto.activities;

import android.content.DialogInterface;

import com.dallazo.samedayphoto.Util;

public final class HomeDialogCallback implements Util.DialogCallback {
    public final int mode;
    public final HomeActivity activity;

    public HomeDialogCallback(HomeActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override public final void onClick(DialogInterface dialog) {
        switch (mode) {
            case 0: HomeActivity.onPrimaryDialogClick(activity, dialog); break;
            default: HomeActivity.onSecondaryDialogClick(activity, dialog); break;
        }
    }
}
