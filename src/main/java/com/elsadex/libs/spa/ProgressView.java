/*
 * Builds the toolbar's content in code. The constructor adds a Back button, a single-line title, a
 * Close button and an indeterminate progress bar, and hides Close and the bar at first. setUp must
 * run before resetStatusBar, which does nothing until setUp has stored an activity. The show and
 * hide pairs only switch visibility, and setTitle keeps the text so getPageName can return it
 * later.
 */
package com.elsadex.libs.spa;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.color.MaterialColors;

/**
 * The screen's toolbar: the page's title, a progress bar, a Back button and a Close button, whose
 * taps go to the ProgressListener; also the status bar look the page asks for.
 */
public class ProgressView {
    /**
     * Implemented by the screen; each button's tap calls one of these methods from its click
     * listener, on the UI thread.
     */
    public interface ProgressListener {
        void onBackClicked();

        void onCloseClicked();
    }

    private final Toolbar toolbar;
    private final TextView titleView;
    private final ProgressBar progressBar;
    private final Button backButton;
    private final Button closeButton;
    private Activity activity;
    /**
     * Starts empty rather than null, and setTitle keeps it that way, so getPageName never returns
     * null.
     */
    private String pageName = "";

    public ProgressView(Toolbar toolbar, ProgressListener listener) {
        this(toolbar, listener, null);
    }

    /**
     * A null typeface leaves the title and both buttons in their default fonts.
     */
    public ProgressView(Toolbar toolbar, final ProgressListener listener, Typeface typeface) {
        this.toolbar = toolbar;
        backButton = new Button(toolbar.getContext());
        backButton.setText(R.string.spa_toolbar_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBackClicked();
            }
        });
        titleView = new TextView(toolbar.getContext());
        titleView.setSingleLine(true);
        // the toolbar is drawn in the primary colour
        titleView.setTextColor(MaterialColors.getColor(toolbar, R.attr.colorOnPrimary, Color.WHITE));
        progressBar = new ProgressBar(toolbar.getContext());
        progressBar.setIndeterminate(true);
        // GONE rather than INVISIBLE, so the hidden bar takes no room in the toolbar until
        // showProgressBar is called.
        progressBar.setVisibility(View.GONE);
        closeButton = new Button(toolbar.getContext());
        closeButton.setText(R.string.spa_toolbar_close);
        closeButton.setVisibility(View.GONE);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCloseClicked();
            }
        });
        if (typeface != null) {
            titleView.setTypeface(typeface);
            backButton.setTypeface(typeface);
            closeButton.setTypeface(typeface);
        }
        // Each view wraps its content; the gravity places it at the start, centre or end of the
        // toolbar.
        toolbar.addView(backButton, wrapped(Gravity.START | Gravity.CENTER_VERTICAL));
        toolbar.addView(titleView, wrapped(Gravity.CENTER));
        toolbar.addView(closeButton, wrapped(Gravity.END | Gravity.CENTER_VERTICAL));
        toolbar.addView(progressBar, wrapped(Gravity.END | Gravity.CENTER_VERTICAL));
    }

    private static Toolbar.LayoutParams wrapped(int gravity) {
        return new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
    }

    /** Makes the toolbar the activity's action bar; a toolbar style other than 0 is the title's text appearance. */
    public void setUp(Activity activity, int toolbarStyle) {
        this.activity = activity;
        // Only an AppCompatActivity gets the toolbar as its action bar. Any other activity is
        // still stored for resetStatusBar.
        if (activity instanceof AppCompatActivity) {
            ((AppCompatActivity) activity).setSupportActionBar(toolbar);
            ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
            if (actionBar != null) {
                // Turns off the action bar's own title so it does not appear beside titleView.
                actionBar.setDisplayShowTitleEnabled(false);
            }
        }
        // 0 means no style is given, so the title keeps the colour it got in the constructor.
        if (toolbarStyle != 0) {
            titleView.setTextAppearance(toolbarStyle);
        }
    }

    public void setTitle(String title) {
        // A null title is stored and shown as an empty string.
        pageName = title == null ? "" : title;
        titleView.setText(pageName);
    }

    /** The title of the page now shown, e.g. "Checkout". */
    public String getPageName() {
        return pageName;
    }

    public void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }

    public void showButtons() {
        backButton.setVisibility(View.VISIBLE);
    }

    public void hideButtons() {
        backButton.setVisibility(View.GONE);
    }

    public void showClose() {
        closeButton.setVisibility(View.VISIBLE);
    }

    public void hideClose() {
        closeButton.setVisibility(View.GONE);
    }

    /**
     * A light or dark status bar (dark or light icons on it); transparent means the page shows
     * through it at the given opacity (0..1).
     */
    public void resetStatusBar(boolean isTransparent, boolean isLightTheme, double alpha) {
        // No window is known before setUp, so the call is ignored.
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // For example, light, transparent and alpha 0.5 gives round(127.5) = 128, so the colour is
        // argb(128, 255, 255, 255). An alpha of 1.4 is clamped to 1, giving 255, and a bar that is
        // not transparent is always 255 whatever the alpha.
        int base = isLightTheme ? 255 : 0;
        int opacity = isTransparent ? (int) Math.round(Math.max(0, Math.min(alpha, 1)) * 255) : 255;
        window.setStatusBarColor(Color.argb(opacity, base, base, base));
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        // The light-status-bar flag draws dark icons on the light bar and is cleared for a dark
        // bar so its icons are light. The OR and AND-NOT keep every other system UI flag as it
        // was.
        decor.setSystemUiVisibility(isLightTheme ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
