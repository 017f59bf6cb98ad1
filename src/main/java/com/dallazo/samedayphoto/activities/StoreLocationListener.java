/*
 * Success listener for a location request that casts the result to Location and passes it to a
 * StoreActivity. Mode 0 goes to the connected relay and other modes to the stores-found relay; a
 * non-Location result throws ClassCastException.
 */
package com.dallazo.samedayphoto.activities;

import android.location.Location;

import com.google.android.gms.tasks.OnSuccessListener;

public final class StoreLocationListener implements OnSuccessListener {
    public final int mode;
    public final StoreActivity activity;

    public StoreLocationListener(StoreActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override public final void onSuccess(Object location) {
        switch (mode) {
            case 0: StoreActivity.relayConnectedLocation(activity, (Location) location); break;
            default: StoreActivity.relayStoresFoundLocation(activity, (Location) location); break;
        }
    }
}
