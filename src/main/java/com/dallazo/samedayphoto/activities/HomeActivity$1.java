package com.dallazo.samedayphoto.activities;

import android.app.AlertDialog;

/**
 * The dialog helper of HomeActivity (DialogShowRunnable mode 0).
 */
final class HomeActivity$1 {
    private HomeActivity$1() {
    }

    static void handleDialog(AlertDialog dialog) {
        dialog.show();
    }
}
