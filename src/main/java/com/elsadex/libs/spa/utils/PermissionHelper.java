package com.elsadex.libs.spa.utils;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.elsadex.libs.spa.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class PermissionHelper {
    /** The screen's request code for the contacts permission of the address picker. */
    private static final int REQUEST_CODE_ADDRESS_PICKER = 100;

    public static boolean hasContactsPermission(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for the contacts permission; the answer comes to the activity's
     * onRequestPermissionsResult. After an earlier refusal, a dialog first says why it is needed.
     */
    public static void showContactsPermissionDialog(final Activity activity, Resources resources) {
        final String[] permissions = {Manifest.permission.READ_CONTACTS};
        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_CONTACTS)) {
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE_ADDRESS_PICKER);
            return;
        }
        new MaterialAlertDialogBuilder(activity)
                .setMessage(resources.getString(R.string.spa_contacts_permission_rationale))
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE_ADDRESS_PICKER);
                    }
                })
                .show();
    }
}
