/*
 * Exercises the pickup store list and the order form against LocalServers, which start once for
 * the class. A one-photo cart is built through Cart and VendorFactory, then StoreActivity is
 * polled until the store search from the device's GPS position fills its list, and the first store
 * opens OrderActivity. Place order is then pressed three times, each pass correcting one input,
 * and each dialog message shows which check failed first. ProductListTest also uses deviceAt.
 */
package com.dallazo.samedayphoto.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import com.dallazo.samedayphoto.R;
import com.dallazo.samedayphoto.cart.Cart;
import com.dallazo.samedayphoto.imagesources.SourceImage;
import com.dallazo.samedayphoto.orders.Product;
import com.dallazo.samedayphoto.stores.Store;
import com.dallazo.samedayphoto.stores.VendorFactory;
import java.util.List;
import java.util.Map;
import localservers.LocalServers;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The pickup store and the order screen up to the vendor's servers: the stores near
 * the device come from the vendor's store search (the local Walgreens server), a choice opens the
 * order, whose contact fields, terms and consent are checked before anything is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {
  @BeforeClass
  public static void startServers() {
    // Starts the local servers once for all the tests in the class.
    LocalServers.start();
  }

  @After
  public void cleanUp() {
    // Cart is a singleton, so each test leaves it empty for the next one.
    Cart.getInstance().reset();
  }

  private static String latestMessage() {
    // Returns the latest alert dialog's message as a String; a null message becomes the text
    // "null".
    return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
  }

  /** The device's location permissions granted and its last known GPS position. */
  static void deviceAt(double latitude, double longitude) {
    // Grants fine and coarse location, then sets the last known position of the GPS provider.
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    Location here = new Location(LocationManager.GPS_PROVIDER);
    here.setLatitude(latitude);
    here.setLongitude(longitude);
    shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
  }

  @Test
  public void storeNearTheDeviceIsChosenThenTheOrderChecksContactTermsAndConsent() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    deviceAt(41.88, -87.63);

    VendorFactory.getInstance().setVendor("Walgreens");
    VendorFactory.getInstance().setProductType("PHOTO");
    // Fetches the vendor's products before the cart is filled.
    VendorFactory.getInstance().fetchAllProducts("Walgreens", app);
    Cart cart = Cart.getInstance();
    cart.addPhoto(Map.of(0, new SourceImage()), () -> { });
    cart.getPhotos().get(0).setQuantityForSize(Product.ProductSize.Size4x6, 2);
    // One photo with two 4x6 copies is appended, and appending reports success.
    assertTrue(cart.appendPhotosToCart());

    StoreActivity storeScreen = Robolectric.buildActivity(StoreActivity.class).setup().get();
    ListView stores = storeScreen.findViewById(R.id.store_listView);
    // Polls for up to 600 rounds of 50 ms, about thirty seconds, because the store search finishes
    // outside the main looper; idle runs what it posts back.
    for (int i = 0; i < 600 && stores.getAdapter().getCount() == 0; i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
    // the stores within the radius of the device, nearest first
    List<Store> found = VendorFactory.getStoreListForVendors("Walgreens");
    // Three stores fall within the search, listed nearest first.
    assertEquals(3, stores.getAdapter().getCount());
    assertEquals(List.of("10 Lake St", "220 Oak St", "75 Harbor Dr"), List.of(found.get(0).getAddress1(), found.get(1).getAddress1(), found.get(2).getAddress1()));
    // Tapping the first store starts OrderActivity and sets the vendor's API name.
    stores.performItemClick(stores.getAdapter().getView(0, null, stores), 0, 0);
    Intent order = shadowOf(storeScreen).getNextStartedActivity();
    assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
    assertEquals("Walgreens_API", VendorFactory.getAPI());

    OrderActivity orderScreen = Robolectric.buildActivity(OrderActivity.class, order).setup().get();
    // The chosen store is kept on the cart as the very object at the head of the vendor's store
    // list.
    assertSame(cart.pickupStore, VendorFactory.getStoreListForVendors("Walgreens").get(0));
    // The pickup field starts with the store's first address line, followed by its city line.
    assertTrue(((TextView) orderScreen.findViewById(R.id.order_pickup_store_1)).getText().toString().startsWith("10 Lake St\nChicago, IL"));
    ((EditText) orderScreen.findViewById(R.id.order_firstname_field)).setText("Ann");
    ((EditText) orderScreen.findViewById(R.id.order_lastname_field)).setText("Lee");
    ((EditText) orderScreen.findViewById(R.id.order_email_field)).setText("ann@example.org");
    ((EditText) orderScreen.findViewById(R.id.order_phone_field)).setText("555-0100");
    // Every field is filled, but the phone number has only seven digits, so the phone check
    // rejects it first; the ten-digit form below passes.
    orderScreen.findViewById(R.id.order_place_order).performClick();
    assertEquals(orderScreen.getString(R.string.order_no_phone), latestMessage());

    ((EditText) orderScreen.findViewById(R.id.order_phone_field)).setText("(312) 555-0100");
    orderScreen.findViewById(R.id.order_place_order).performClick();
    // With a valid phone, the next check is the terms switch, which is still off.
    assertEquals(orderScreen.getString(R.string.order_error_terms_msg), latestMessage());

    ((Switch) orderScreen.findViewById(R.id.termsSwitch)).setChecked(true);
    orderScreen.findViewById(R.id.order_place_order).performClick();
    // With the terms accepted, the last dialog asks for consent to share the contact details.
    assertTrue(latestMessage(), latestMessage().startsWith("Yes! Please send Walgreens my name, phone number and email address"));
  }
}
