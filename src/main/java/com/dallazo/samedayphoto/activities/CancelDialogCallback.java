/*
 * Stateless dialog callback whose only action is to cancel the dialog it is handed.
 */
package com.dallazo.samedayphoto.activities;

import android.content.DialogInterface;

import com.dallazo.samedayphoto.Util;

public final class CancelDialogCallback implements Util.DialogCallback {
    public CancelDialogCallback() {
    }

    @Override public final void onClick(DialogInterface dialog) {
        dialog.cancel();
    }
}
