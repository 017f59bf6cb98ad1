/*
 * Routes a click by the which code: 0 passes the click to SizeQuantityAdapter, with the target as
 * the adapter and the argument as a CartPhoto; any other code runs the wrapped listener held in
 * argument and then dismisses the Snackbar held in target.
 */
package com.dallazo.samedayphoto.adapters;

import android.view.View;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.dallazo.samedayphoto.imagesources.CartPhoto;

public final class ForwardingClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick; only 0 has its own case, so every other value takes the
     * snackbar path.
     */
    public final int which;

    public final Object target;

    public final Object argument;

    public ForwardingClickListener(int which, Object target, Object argument) {
        this.which = which;
        this.target = target;
        this.argument = argument;
    }

    // 0: size/quantity row click; otherwise a snackbar action click that dismisses the bar afterwards
    @Override
    public final void onClick(View view) {
        switch (this.which) {
            case 0:
                SizeQuantityAdapter.bindDataToViewClick((SizeQuantityAdapter) this.target, (CartPhoto) this.argument, view);
                return;
            default:
                BaseTransientBottomBar<?> snackbar = (Snackbar) this.target;
                ((View.OnClickListener) this.argument).onClick(view);
                // Dismissal runs only after the wrapped listener returns, so if that listener
                // throws, the bar stays shown.
                snackbar.dismiss();
                return;
        }
    }
}
