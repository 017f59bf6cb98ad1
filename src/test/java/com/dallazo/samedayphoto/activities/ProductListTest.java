/*
 * Navigates from the home screen through ProductCategory into ProductList using real screens. The
 * first test picks a vendor, taps the first category tile, and checks both the recorded category
 * and the first product row's name. The second test places the device with StoreTest.deviceAt,
 * picks the other vendor's third category, and polls until the mug row appears, because that list
 * fills from work that finishes outside the main looper.
 */
package com.dallazo.samedayphoto.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.dallazo.samedayphoto.R;
import com.dallazo.samedayphoto.stores.VendorFactory;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Walgreens, category "Photo Prints", then the product list of that category; CVS's Gifts list
 * shows the mug where a store near the device (fused location) carries it.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductListTest {
  @Test
  public void photoPrintsCategoryListsItsProducts() {
    // AsyncTask work runs inline on the calling thread.
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    home.findViewById(R.id.home_vendor_walgreens).performClick();
    Intent categories = shadowOf(home).getNextStartedActivity();
    ProductCategory categoryScreen =
        Robolectric.buildActivity(ProductCategory.class, categories).setup().get();
    // Lets the category screen's posted loading run before the grid is read.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    RecyclerView grid = categoryScreen.findViewById(R.id.product_categoryView);
    // A RecyclerView creates its child views only during layout, so without these calls getChildAt
    // would return null.
    grid.measure(0, 0);
    grid.layout(0, 0, 320, 2000);
    // Tapping the first tile records its category in VendorFactory and starts ProductList.
    grid.getChildAt(0).performClick();
    assertEquals("PRINTS", VendorFactory.getInstance().getProductCategory());

    Intent list = shadowOf(categoryScreen).getNextStartedActivity();
    assertEquals(ProductList.class.getName(), list.getComponent().getClassName());
    ProductList listScreen = Robolectric.buildActivity(ProductList.class, list).setup().get();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    ListView rows = listScreen.findViewById(R.id.product_listView);
    rows.measure(0, 0);
    rows.layout(0, 0, 320, 4000);
    assertTrue(rows.getAdapter().getCount() > 0);
    View first = rows.getAdapter().getView(0, null, rows);
    String name = ((TextView) first.findViewById(R.id.product_row_text)).getText().toString();
    assertEquals("4x6 Prints", name);
  }

  @Test
  public void cvsGiftsShowTheMugWhereAStoreNearTheDeviceCarriesIt() throws Exception {
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    // Grants the location permissions and sets a last known GPS position before the home screen is
    // built.
    StoreTest.deviceAt(41.88, -87.63);
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    home.findViewById(R.id.home_vendor_cvs).performClick();
    ProductCategory categoryScreen =
        Robolectric.buildActivity(ProductCategory.class, shadowOf(home).getNextStartedActivity()).setup().get();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    RecyclerView grid = categoryScreen.findViewById(R.id.product_categoryView);
    grid.measure(0, 0);
    grid.layout(0, 0, 320, 2000);
    // Index 2 is this vendor's Gifts tile.
    grid.getChildAt(2).performClick();

    ProductList listScreen =
        Robolectric.buildActivity(ProductList.class, shadowOf(categoryScreen).getNextStartedActivity()).setup().get();
    ListView rows = listScreen.findViewById(R.id.product_listView);
    String mug = null;
    // Polls for up to 200 rounds of 50 ms, about ten seconds. The sleep gives background work
    // time, idle runs what that work posted, and every row is scanned until the mug appears. Early
    // in the loop the adapter may still be null.
    for (int i = 0; i < 200 && mug == null; i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
      for (int row = 0; rows.getAdapter() != null && row < rows.getAdapter().getCount(); row++) {
        TextView name = rows.getAdapter().getView(row, null, rows).findViewById(R.id.product_row_text);
        if (name != null && name.getText().toString().equals("Photo Mug 11oz")) mug = name.getText().toString();
      }
    }
    assertEquals("Photo Mug 11oz", mug);
    // The list filled without any alert dialog being shown along the way.
    assertNull(ShadowAlertDialog.getLatestAlertDialog());
  }
}
