package com.dallazo.samedayphoto.activities;

import android.view.View;

import p0.x1_2;

public final class WindowInsetsListener implements p0.u_2 {
    @Override
    public final x1_2 l(View view, x1_2 insets) {
        // Insets are passed to BaseActivity.onApplyWindowInsets and its result is returned
        // unchanged.
        return BaseActivity.onApplyWindowInsets(view, insets);
    }

}
