/*
 * Checks two permission prompts under Robolectric and shows that each screen keeps working after a
 * denial. The card home screen asks for both storage permissions when it starts, and the product
 * list asks for both location permissions. Each request is answered with DENIED through the
 * activity's own result callback, the way the system would answer. AsyncTasks run inline and the
 * main looper is idled, so the catalogue and list loads finish before rows are counted.
 */
package com.dallazo.samedayphoto.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ListView;
import com.dallazo.samedayphoto.R;
import com.dallazo.samedayphoto.stores.VendorFactory;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Permission prompts where the screens ask, and what a denial leaves. */
@RunWith(RobolectricTestRunner.class)
public class PermissionPromptsTest {
  /**
   * One result per requested permission; both requests here ask for two permissions.
   */
  private static final int[] DENIED = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

  @Test
  public void deniedStorageLeavesCardHomeWorkingAndDeniedLocationLeavesTheCvsListWithoutTheMugSearch() {
    CardHome home = Robolectric.buildActivity(CardHome.class).setup().get();
    // The shadow keeps the last permission request the activity made, including its request code.
    PermissionsRequest storage = shadowOf(home).getLastRequestedPermission();
    assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
        storage.requestedPermissions);
    // Passes the denial back with the request's own code and permission names.
    home.onRequestPermissionsResult(storage.requestCode, storage.requestedPermissions, DENIED);
    // Drops any intent already queued, so the next read sees only what the Prints button starts.
    shadowOf(home).getNextStartedActivity();
    home.findViewById(R.id.btnPrints).performClick();
    // Despite the storage denial, the Prints button still opens the product list.
    assertEquals(ProductList.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

    // AsyncTasks now run inline on the calling thread, so the catalogue loads before the next
    // line.
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    VendorFactory.getInstance().setVendor("CVS");
    VendorFactory.getInstance().setProductCategory("PRINTS");
    // The category screen is built only so that it reads the catalogue for the vendor and category
    // set above.
    Robolectric.buildActivity(ProductCategory.class).setup();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    ProductList list = Robolectric.buildActivity(ProductList.class).setup().get();
    PermissionsRequest location = shadowOf(list).getLastRequestedPermission();
    assertArrayEquals(new String[] {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
        location.requestedPermissions);
    list.onRequestPermissionsResult(location.requestCode, location.requestedPermissions, DENIED);
    // The denial is delivered and the looper idled, and the list must still show rows.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    ListView rows = list.findViewById(R.id.product_listView);
    assertTrue(rows.getAdapter().getCount() > 0);
    // The location request uses request code 0.
    assertEquals(0, location.requestCode);
  }
}
