package com.dallazo.samedayphoto;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.dallazo.samedayphoto.api.NetworkConnection;

/**
 * Permission and connection checks for one activity. The activity is only read when a check
 * runs, so this may be built while the activity itself is still being constructed.
 */
public class PermissionsAndConnections {

    private final Activity activity;

    public PermissionsAndConnections(Activity activity) {
        this.activity = activity;
    }

    /**
     * True when the app may use the network and a network is connected.
     */
    public boolean checkNetworkPermission() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return NetworkConnection.isNetworkConnected(activity);
    }
}
