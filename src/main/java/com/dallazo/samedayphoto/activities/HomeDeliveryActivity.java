/*
 * Shows the home delivery web page inside this screen using one WebView shared through
 * WebViewSingleton, so page state carries over when the activity is opened again. onCreate moves
 * that view into this layout's container and loads the start URL only once. It also wires a reload
 * button and a toggle that hides the navigation panel behind a small tap target. The system back
 * key walks the web history before leaving.
 */
package com.dallazo.samedayphoto.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dallazo.samedayphoto.R;
import com.dallazo.samedayphoto.stores.VendorFactory;

public class HomeDeliveryActivity extends AppCompatActivity {

  private WebView webView;
  private Button btnRefresh;
  private TextView txtTapToHide;
  private ConstraintLayout llNavPanel;
  private View viewHideenDash;

  public void onBackButtonClicked(final View v) {
    final Intent intent = new Intent(HomeDeliveryActivity.this, VendorFactory.homeActivityPerApp());
    startActivity(intent);
  }

  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_home_delivery);

    // The same WebView instance comes back on each call, so it may still be attached to an earlier
    // layout.
    final WebView mWebView = WebViewSingleton.getInstance(this);

    webView = mWebView;

    // the shared web view may still be attached to a previous container
    final FrameLayout container = findViewById(R.id.wvHomeDelivery);
    // A View can have only one parent, and addView on a view that already has one throws
    // IllegalStateException, so it is detached first.
    if (mWebView.getParent() != null) {
      ((ViewGroup) mWebView.getParent()).removeView(mWebView);
    }
    container.addView(mWebView);

    // Only a WebView with nothing loaded yet gets the start URL; a reused one keeps its current
    // page and history.
    if (mWebView.getUrl() == null) {
      // The homedelivery.url system property overrides the default address when it is set.
      mWebView.loadUrl(System.getProperty("homedelivery.url", "https://delivery.example/"));
    }

    btnRefresh = findViewById(R.id.btnRefresh);
    btnRefresh.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        webView.reload();
      }
    });

    txtTapToHide = findViewById(R.id.txtTapToHide);
    llNavPanel = findViewById(R.id.llNavPanel);
    viewHideenDash = findViewById(R.id.viewHideenDash);
    txtTapToHide.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The two taps always set the panel and the dash to opposite states, so exactly one of
        // them is visible.
        llNavPanel.setVisibility(View.GONE);
        viewHideenDash.setVisibility(View.VISIBLE);
      }
    });

    viewHideenDash.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        llNavPanel.setVisibility(View.VISIBLE);
        viewHideenDash.setVisibility(View.GONE);
      }
    });
  }

  @Override
  public void onBackPressed() {

    // Back steps through pages visited in the web view and leaves the activity only once there is
    // no history left.
    if (webView.canGoBack()) {
      webView.goBack();
      return;
    } else {
      super.onBackPressed();
    }
  }
}
