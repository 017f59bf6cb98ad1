/*
 * Reports whether the device's location setting is on, using the androidx compat check; a missing
 * location service counts as off.
 */
package com.elsadex.libs.spa.utils;

import android.content.Context;
import android.location.LocationManager;

import androidx.core.location.LocationManagerCompat;

public class DeviceUtils {
    /** True when the device's location setting is on. */
    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && LocationManagerCompat.isLocationEnabled(manager);
    }
}
