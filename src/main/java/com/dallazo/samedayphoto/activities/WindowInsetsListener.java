/*
 * Forwards each window-insets callback to BaseActivity's static onApplyWindowInsets and returns
 * its result unchanged, so that logic can be registered wherever a listener instance is required.
 */
package com.dallazo.samedayphoto.activities;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class WindowInsetsListener implements OnApplyWindowInsetsListener {
    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        return BaseActivity.onApplyWindowInsets(view, insets);
    }

}
