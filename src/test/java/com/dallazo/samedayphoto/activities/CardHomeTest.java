/*
 * Drives the prints-or-cards start screen under Robolectric and checks which screen each button
 * starts and how the click changes the shared VendorFactory singleton. Both tests grant storage
 * permissions before building the screen. The cards test also starts the local servers first, so
 * the CVS catalogue can load in the background while the test polls the main looper. VendorFactory
 * outlives each test, so each test sets the vendor, card flag or card size it depends on before
 * the screen is built.
 */
package com.dallazo.samedayphoto.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import com.dallazo.samedayphoto.R;
import com.dallazo.samedayphoto.orders.Product.ProductSize;
import com.dallazo.samedayphoto.stores.VendorFactory;
import java.time.Duration;
import localservers.LocalServers;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The prints-or-cards start screen: with storage granted, Prints opens the product list; Cards
 * switches to CVS, loads the Kodak catalogue from the local Kodak server and opens the card categories.
 */
@RunWith(RobolectricTestRunner.class)
public class CardHomeTest {
  @Test
  public void printsOpensTheProductList() {
    Application app = RuntimeEnvironment.getApplication();
    // Granted before setup, so the screen is built in the storage-granted state the test
    // describes.
    shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    // Cards is set to true first, so the assertFalse below can only pass if the Prints click
    // itself cleared the flag.
    VendorFactory.getInstance().setCards(true);
    CardHome home = Robolectric.buildActivity(CardHome.class, new Intent(app, CardHome.class)).setup().get();
    home.findViewById(R.id.btnPrints).performClick();
    Intent list = shadowOf(home).getNextStartedActivity();
    assertEquals(ProductList.class.getName(), list.getComponent().getClassName());
    assertFalse(VendorFactory.getInstance().isCards());
    // Building the product list from the captured intent checks that the intent Prints produced is
    // enough to set that screen up.
    Robolectric.buildActivity(ProductList.class, list).setup();
  }

  @Test
  public void cardsSwitchToCvsLoadTheKodakCatalogueAndListTheCardCategories() throws Exception {
    LocalServers.start();
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    // "None" is set so that the later check for "CVS" can only pass if the Cards click switched
    // the vendor.
    VendorFactory.getInstance().setVendor("None");
    // a fresh start's card size (the session's singleton keeps the one an earlier test chose)
    VendorFactory.getInstance().setCardSize(ProductSize.Size4x8);
    CardHome home = Robolectric.buildActivity(CardHome.class, new Intent(app, CardHome.class)).setup().get();
    home.findViewById(R.id.btnCards).performClick();
    Intent categories = shadowOf(home).getNextStartedActivity();
    assertEquals(CardType.class.getName(), categories.getComponent().getClassName());
    assertEquals("CVS", VendorFactory.getInstance().getVendor());
    assertTrue(VendorFactory.getInstance().isCards());
    // Polls up to 600 rounds of 50 ms, about 30 s, for the catalogue load, idling the main looper
    // each round so results posted from the background run; if it never arrives, the next
    // assertion fails.
    for (int i = 0; i < 600 && !VendorFactory.getInstance().hasProductAllProducts("P200L200H100Af247", "CVS"); i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertEquals("4x8 Photo Card", VendorFactory.getInstance().getProductForProductId("P200L200H100Af247", "CVS").getName());
    CardType types = Robolectric.buildActivity(CardType.class, categories).setup().get();
    ListView list = types.findViewById(R.id.listView);
    // Same bounded poll for the list's adapter, which the screen sets only after its background
    // work. idleFor also moves the looper clock 50 ms, so delayed posts run too.
    for (int i = 0; i < 600 && list.getAdapter() == null; i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
    // Four categories is the count the local card data gives for the 4x8 size set above.
    assertEquals(4, list.getAdapter().getCount());
  }
}
