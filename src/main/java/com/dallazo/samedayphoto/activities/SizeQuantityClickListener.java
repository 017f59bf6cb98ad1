/*
 * Click listener tied to one SizeQuantityActivity. Mode 0 forwards the click to the apply-all
 * dispatcher and any other mode to the expand-all dispatcher, passing both the activity and the
 * clicked view.
 */
package com.dallazo.samedayphoto.activities;

import android.view.View;

public final class SizeQuantityClickListener implements View.OnClickListener {
    public final int mode;
    public final SizeQuantityActivity activity;

    public SizeQuantityClickListener(SizeQuantityActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override public final void onClick(View v) {
        switch (mode) {
            case 0: SizeQuantityActivity.dispatchApplyAllClick(activity, v); break;
            default: SizeQuantityActivity.dispatchExpandAllClick(activity, v); break;
        }
    }
}
