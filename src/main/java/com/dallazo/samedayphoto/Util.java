package com.dallazo.samedayphoto;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Small UI helpers shared by the screens.
 */
public class Util {

    /**
     * What a dialog button does with the dialog it belongs to.
     */
    public interface DialogCallback {
        void onClick(DialogInterface dialog);
    }

    /**
     * Shows a plain alert with an OK button that closes it. An empty title or message is left out.
     */
    public static void showAlert(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null && !title.isEmpty()) {
            builder.setTitle(title);
        }
        if (message != null && !message.isEmpty()) {
            builder.setMessage(message);
        }
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
}
