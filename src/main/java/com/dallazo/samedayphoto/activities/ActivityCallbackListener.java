package com.dallazo.samedayphoto.activities;

import androidx.lifecycle.e0_2;

import com.google.android.gms.tasks.OnFailureListener;

import y7.n_2;

/**
 * One callback object for several activities. Each callback casts activity to the type it needs,
 * so it must be built with that activity.
 */
public final class ActivityCallbackListener implements n_2, e0_2, OnFailureListener {
    public final BaseActivity activity;

    public ActivityCallbackListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void d(Object boolObj) {
        // Throws ClassCastException unless activity is a HomeActivity and the argument is a
        // Boolean.
        HomeActivity.handleBooleanResult((HomeActivity) activity, (Boolean) boolObj);
    }

    @Override
    public void onFailure(Exception e) {
        // Throws ClassCastException unless activity is a ProductList.
        ProductList.onLocationFailure((ProductList) activity, e);
    }

}
