package com.elsadex.libs.spa;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.elsadex.libs.spa.utils.NetworkUtils;

/** Registered while the screen is in front: logs each change of the network connection. */
public class ConnectivityReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("spa.sdk", "Network connection changed, available: " + NetworkUtils.isNetworkAvailable(context));
    }
}
