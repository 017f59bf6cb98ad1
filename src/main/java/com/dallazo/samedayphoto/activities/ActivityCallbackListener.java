/*
 * Adapts one BaseActivity to three callback interfaces. LiveData changes and task successes both
 * go to HomeActivity's boolean handler, and failures go to ProductList's location-failure handler.
 */
package com.dallazo.samedayphoto.activities;

import androidx.lifecycle.Observer;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

public final class ActivityCallbackListener implements OnSuccessListener, Observer, OnFailureListener {
    public final BaseActivity activity;

    public ActivityCallbackListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Object boolObj) {
        // Changes and successes share one path, so each emitted value must be a Boolean.
        onSuccess(boolObj);
    }

    @Override
    public void onSuccess(Object boolObj) {
        // The casts require the wrapped activity to be a HomeActivity here and a ProductList in
        // onFailure; any other type throws ClassCastException.
        HomeActivity.handleBooleanResult((HomeActivity) activity, (Boolean) boolObj);
    }

    @Override
    public void onFailure(Exception e) {
        ProductList.onLocationFailure((ProductList) activity, e);
    }

}
