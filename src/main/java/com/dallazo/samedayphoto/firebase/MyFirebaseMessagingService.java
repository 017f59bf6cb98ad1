/*
 * Logs each new Firebase Cloud Messaging registration token and passes it to
 * sendRegistrationToServer.
 */
package com.dallazo.samedayphoto.firebase;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Tag for the token log lines in logcat.
     */
    private static final String TAG = "MyFirebaseMsgService";

    /**
     * Called when a new registration token is generated.
     */
    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token: " + token);

        sendRegistrationToServer(token);
    }

    private void sendRegistrationToServer(String token) {
    }
}
