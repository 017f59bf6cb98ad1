/*
 * Fullscreen splash screen. It checks the network and storage permissions, then after a 3-second
 * timer opens the home activity chosen by VendorFactory and finishes itself. The timer is reset on
 * each resume and cancelled on pause, so navigation happens only after 3 uninterrupted seconds in
 * the foreground.
 */
package com.dallazo.samedayphoto.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dallazo.samedayphoto.PermissionsAndConnections;
import com.dallazo.samedayphoto.R;
import com.dallazo.samedayphoto.stores.VendorFactory;

public class SplashActivity extends BaseActivity {
    private static String TAG = "SplashActivity";
    PermissionsAndConnections permissions = new PermissionsAndConnections(this);
    private final Handler splashHandler = new Handler();
    private Runnable splashRunnable;
    /**
     * Returns false without requesting storage permissions if the network check fails. Otherwise
     * it returns true only when both read and write are granted, and requests both under code 0 if
     * either is missing.
     */
    private boolean checkPermissions(){

        if(!permissions.checkNetworkPermission()){
            return false;
        }
        int readPermissionResult = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int writePermissionResult = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        boolean hasReadPermission = readPermissionResult == PackageManager.PERMISSION_GRANTED;
        boolean hasWritePermission = writePermissionResult == PackageManager.PERMISSION_GRANTED;

        if (hasReadPermission && hasWritePermission) {
            return true;

        } else {

            // Request the permissions
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            }, 0);
            return false;
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        // The result is ignored, so the timer starts whether or not permissions are granted.
        checkPermissions();
        // The runnable is given the activity and the code 2; dispatchSplashTimeout below is the
        // static entry into the private timeout handler.
        splashRunnable = new ActivityRunnable(this, 2);
        splashHandler.postDelayed(splashRunnable,
                1000 * 3);



    }


    @Override
    public void onResume() {
        super.onResume();
        // onResume always follows onCreate, so removing first keeps exactly one pending timer and
        // restarts the full 3 seconds.
        splashHandler.removeCallbacks(splashRunnable);
        splashHandler.postDelayed(splashRunnable, 1000 * 3);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling on pause stops the splash from navigating while the app is in the background,
        // for example during the permission dialog.
        splashHandler.removeCallbacks(splashRunnable);
    }

    public static void dispatchSplashTimeout(SplashActivity activity) {
        activity.onSplashTimeout();
    }

    private void onSplashTimeout() {
        // This method will be executed once the timer is over
        // Start your app main activity
        Intent i;
        // Its return value is discarded; the call only runs before the static homeActivityPerApp
        // lookup that picks the target class.
        VendorFactory.getInstance();
        Class mainActivity = VendorFactory.homeActivityPerApp();
        i = new Intent(this, mainActivity);
        // Finishing right after starting the next activity takes the splash off the back stack, so
        // Back never returns to it.
        startActivity(i);

        // close this activity
        finish();
    }
}
