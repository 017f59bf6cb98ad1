/*
 * Holds one shared WebView for the process, created lazily on the application context with
 * JavaScript on and a WebViewClient so navigation stays inside the view. clearInstance destroys it
 * and resets the field, so the next getInstance builds a fresh one.
 */
package com.dallazo.samedayphoto.activities;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebViewSingleton {
    private static WebView webView;

    public WebViewSingleton() {}

    public static WebView getInstance(Context context) {
        if (webView == null) {
            // Using the application context keeps the long-lived static WebView from holding a
            // reference to whichever activity asked first.
            webView = new WebView(context.getApplicationContext());
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient()); // Loads pages inside the WebView
        }
        return webView;
    }

    public static void clearInstance() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }
}
