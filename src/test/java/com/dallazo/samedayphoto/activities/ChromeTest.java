/*
 * Opens the product categories screen for Walgreens and checks the shared toolbar and bottom
 * navigation: the title, a cart count of zero, and the screen or chooser each nav item starts. The
 * contact screen built from the captured intent is then checked to mark its own item as checked,
 * to start nothing when that item is picked again, and to start the app's home activity for Home.
 * Started intents are taken one at a time from the shadow activity's queue, so the queue is
 * drained first.
 */
package com.dallazo.samedayphoto.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import com.dallazo.samedayphoto.R;
import com.dallazo.samedayphoto.stores.VendorFactory;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The common chrome: toolbar title and cart counter, and the bottom nav's Home, Contact and Share. */
@RunWith(RobolectricTestRunner.class)
public class ChromeTest {
  private static Intent next(Activity activity) {
    return shadowOf(activity).getNextStartedActivity();
  }

  private static void drain(Activity activity) {
    // Empties the queue of started intents, including any the screen started during setup, so
    // later next() calls see only what the clicks start.
    while (next(activity) != null) {
    }
  }

  @Test
  public void toolbarShowsTitleAndCountAndTheBottomNavOpensContactShareAndHome() {
    VendorFactory.getInstance().setVendor("Walgreens");
    ProductCategory screen = Robolectric.buildActivity(ProductCategory.class).setup().get();
    drain(screen);
    assertEquals(screen.getString(R.string.toolbar_title_product_category),
        String.valueOf(((Toolbar) screen.findViewById(R.id.main_toolbar)).getTitle()));
    // A count of "0" relies on the shared cart being empty when this test runs.
    assertEquals("0", ((TextView) screen.findViewById(R.id.toolbar_cart_quantity)).getText().toString());
    screen.findViewById(R.id.toolbar_cart_button).performClick();
    assertNull("an empty cart doesn't open", next(screen));

    BottomNavigationView nav = screen.findViewById(R.id.bottom_nav);
    nav.setSelectedItemId(R.id.nav_contact);
    Intent contact = next(screen);
    assertEquals(ContactUsActivity.class.getName(), contact.getComponent().getClassName());

    nav.setSelectedItemId(R.id.nav_share);
    Intent chooser = next(screen);
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    // The chooser wraps the real share intent in its EXTRA_INTENT extra, so type and text are read
    // from that inner intent.
    Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals("text/plain", share.getType());
    assertEquals(true, share.getStringExtra(Intent.EXTRA_TEXT).contains("play.google.com"));

    ContactUsActivity contactScreen = Robolectric.buildActivity(ContactUsActivity.class, contact).setup().get();
    BottomNavigationView contactNav = contactScreen.findViewById(R.id.bottom_nav);
    // The contact screen marks its own nav item as checked when it opens.
    assertEquals(true, contactNav.getMenu().findItem(R.id.nav_contact).isChecked());
    contactNav.setSelectedItemId(R.id.nav_contact);
    assertNull("contact doesn't open itself again", next(contactScreen));
    contactNav.setSelectedItemId(R.id.nav_home);
    // Home goes to whichever activity VendorFactory names as this app's home, not to a fixed
    // class.
    assertEquals(VendorFactory.homeActivityPerApp().getName(), next(contactScreen).getComponent().getClassName());
  }
}
