/*
 * Drives the home-delivery path in one Robolectric test, from the home screen's button to the
 * delivery web page. Each screen is built from the intent the previous one queued. The consent
 * screen's acknowledge tap refuses with an alert until the terms switch is on, and only then
 * starts the delivery screen. A final tap from the same home screen checks that consent, once
 * given, sends the user straight to delivery.
 */
package com.dallazo.samedayphoto.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Switch;
import com.dallazo.samedayphoto.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Home delivery: the consent screen comes first, once; then the delivery site in the web view. */
@RunWith(RobolectricTestRunner.class)
public class HomeDeliveryTest {
  /**
   * Takes the next queued started intent off the activity's shadow, so a later call does not see
   * it again; returns null when nothing was started.
   */
  private static Intent next(Activity activity) {
    return shadowOf(activity).getNextStartedActivity();
  }

  // The layout names the handler in android:onClick, so a tap on the button is what reaches it.
  private static void acknowledge(Activity screen) {
    // The button is found by its visible text because the layout wires its click handler. Every
    // Button with that text is clicked, and other views carrying the same text, such as labels,
    // are passed over.
    java.util.ArrayList<View> found = new java.util.ArrayList<>();
    screen.getWindow().getDecorView().findViewsWithText(found, "I acknowledge", View.FIND_VIEWS_WITH_TEXT);
    for (View view : found) {
      if (view instanceof android.widget.Button) {
        view.performClick();
      }
    }
  }

  @Test
  public void consentIsAskedUntilGivenThenTheDeliverySiteOpensDirectly() {
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    home.findViewById(R.id.home_delivery_button).performClick();
    Intent consent = next(home);
    assertEquals(HomeDeliveryRedirectConsentActivity.class.getName(), consent.getComponent().getClassName());

    HomeDeliveryRedirectConsentActivity consentScreen =
        Robolectric.buildActivity(HomeDeliveryRedirectConsentActivity.class, consent).setup().get();
    acknowledge(consentScreen);
    // With the switch still off, the tap shows the terms error alert instead of moving on.
    assertEquals(consentScreen.getString(R.string.order_error_terms_msg),
        String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
    // No intent is queued, so the refusal keeps the user on the consent screen.
    assertNull(next(consentScreen));

    ((Switch) consentScreen.findViewById(R.id.termsSwitch)).setChecked(true);
    // The same tap, with the switch now on, passes the check and queues the delivery screen.
    acknowledge(consentScreen);
    Intent delivery = next(consentScreen);
    assertEquals(HomeDeliveryActivity.class.getName(), delivery.getComponent().getClassName());

    HomeDeliveryActivity deliveryScreen =
        Robolectric.buildActivity(HomeDeliveryActivity.class, delivery).setup().get();
    // The container holds the web view as its first child, so it is reached through getChildAt(0).
    WebView web = (WebView) ((android.view.ViewGroup) deliveryScreen.findViewById(R.id.wvHomeDelivery)).getChildAt(0);
    // The expected URL is the homedelivery.url system property when set, otherwise the default
    // shown. The shadow records the last URL the view was asked to load.
    assertEquals(System.getProperty("homedelivery.url", "https://delivery.example/"), shadowOf(web).getLastLoadedUrl());
    // Tapping the hint hides the navigation panel as GONE, not INVISIBLE. Tapping the strip left
    // in its place shows the panel again.
    deliveryScreen.findViewById(R.id.txtTapToHide).performClick();
    assertEquals(View.GONE, deliveryScreen.findViewById(R.id.llNavPanel).getVisibility());
    deliveryScreen.findViewById(R.id.viewHideenDash).performClick();
    assertEquals(View.VISIBLE, deliveryScreen.findViewById(R.id.llNavPanel).getVisibility());

    // The first home screen is tapped again. With consent already given it now starts the delivery
    // screen directly, so the consent must outlive the consent activity.
    home.findViewById(R.id.home_delivery_button).performClick();
    assertEquals(HomeDeliveryActivity.class.getName(), next(home).getComponent().getClassName());
  }
}
