/*
 * Runnable that acts later on one stored AlertDialog: mode 0 hands it to
 * HomeActivity$1.handleDialog, and any other mode simply shows it.
 */
package com.dallazo.samedayphoto.activities;

import android.app.AlertDialog;

public final class DialogShowRunnable implements Runnable {
    public final int mode;
    public final AlertDialog dialog;

    public DialogShowRunnable(AlertDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override public final void run() {
        switch (mode) {
            case 0: HomeActivity$1.handleDialog(dialog); break;
            default: dialog.show(); break;
        }
    }
}
