/*
 * Walks the prints flow through real screens: the home screen's vendor choice, the product list, a
 * gallery from MediaStoreProvider over a temporary folder, size and quantity, and then the cart.
 * The @Before method builds the gallery and opens PhotosActivity. pickBothPhotos taps the single
 * bucket and then both of its photos, and toCart carries them through SizeQuantityActivity into
 * CartActivity. AsyncTask work runs inline and idle advances the main looper, so each screen has
 * loaded before it is read. The last two tests drive Cart directly, without any screen.
 */
package com.dallazo.samedayphoto.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import com.dallazo.samedayphoto.R;
import com.dallazo.samedayphoto.cart.Cart;
import com.dallazo.samedayphoto.imagesources.SourceImage;
import com.dallazo.samedayphoto.orders.Product;
import com.dallazo.samedayphoto.stores.VendorFactory;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import mediastore.MediaStoreProvider;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Prints from two gallery photos, size and quantity for all, then the cart. */
@RunWith(RobolectricTestRunner.class)
public class PrintsToCartTest {
  /**
   * A fresh folder is made for each test and deleted afterwards; it holds the gallery files.
   */
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  /**
   * Advances the main looper's clock by one second, which runs the tasks posted or delayed within
   * that time.
   */
  private static void idle() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
  }

  private static void layout(View view) {
    view.measure(0, 0);
    view.layout(0, 0, 320, 4000);
  }

  private PhotosActivity photos;
  /** A 7200 x 10800 picture, 24x36 inches at 300 dpi. */
  private static final byte[] PHOTO = photo();

  /**
   * Encodes a blank one-bit image as PNG, so the bytes stay few despite the pixel count. An
   * IOException becomes an AssertionError, which fails the class's static initialisation.
   */
  private static byte[] photo() {
    try {
      java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
      javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(
          7200, 10800, java.awt.image.BufferedImage.TYPE_BYTE_BINARY), "png", out);
      return out.toByteArray();
    } catch (java.io.IOException e) {
      throw new AssertionError(e);
    }
  }

  @Before
  public void pickFourBySixPrints() throws Exception {
    // the device gallery: two images in the bucket Camera
    File camera = folder.newFolder("Camera");
    // Two identical files make one bucket holding two photos, which pickBothPhotos asserts.
    Files.write(new File(camera, "a.png").toPath(), PHOTO);
    Files.write(new File(camera, "b.png").toPath(), PHOTO);
    // Sets app.photos to the temporary root before MediaStoreProvider is registered under the
    // media-store authority.
    System.setProperty("app.photos", folder.getRoot().getPath());
    Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    // Cart is a singleton, so this clears anything left by an earlier test.
    Cart.getInstance().reset();
    // AsyncTask work runs on the calling thread, so a load finishes inside the call that starts
    // it.
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    home.findViewById(R.id.home_vendor_walgreens).performClick();
    // Discards the start of the categories screen, because the category is set directly on the
    // next line.
    shadowOf(home).getNextStartedActivity();
    VendorFactory.getInstance().setProductCategory("PRINTS");
    ProductList list = Robolectric.buildActivity(ProductList.class).setup().get();
    idle();
    ListView rows = list.findViewById(R.id.product_listView);
    // Clicking the first product row starts the gallery screen, and its intent is then used to
    // build PhotosActivity.
    rows.getAdapter().getView(0, null, rows).performClick();
    Intent gallery = shadowOf(list).getNextStartedActivity();
    assertEquals(PhotosActivity.class.getName(), gallery.getComponent().getClassName());
    photos = Robolectric.buildActivity(PhotosActivity.class, gallery).setup().get();
    idle();
  }

  /**
   * The first grid shows the one Camera bucket. Tapping it reloads the grid with the bucket's two
   * photos, so the view is looked up again before each photo is tapped.
   */
  private void pickBothPhotos() {
    GridView grid = photos.findViewById(R.id.photos_folders_gridview);
    assertEquals(1, grid.getAdapter().getCount());
    grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
    grid = photos.findViewById(R.id.photos_folders_gridview);
    assertEquals(2, grid.getAdapter().getCount());
    for (int i = 0; i < 2; i++) {
      grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
    }
  }

  @Test
  public void picksFromTheGalleryGoToTheCartPhotos() {
    pickBothPhotos();
    assertEquals(2, Cart.getInstance().getPhotoCount());
    photos.nextButtonClicked(null);
    assertEquals(SizeQuantityActivity.class.getName(),
        shadowOf(photos).getNextStartedActivity().getComponent().getClassName());
  }

  /** Size at the given spinner position and the quantity for all photos, then Next to the cart. */
  private CartActivity toCart(int size, String quantity) {
    pickBothPhotos();
    photos.nextButtonClicked(null);
    SizeQuantityActivity sizes = Robolectric.buildActivity(
        SizeQuantityActivity.class, shadowOf(photos).getNextStartedActivity()).setup().get();
    ((Spinner) sizes.findViewById(R.id.spinner_product_size)).setSelection(size);
    ((EditText) sizes.findViewById(R.id.edittext_quantity)).setText(quantity);
    // Apply-all copies the chosen size and quantity to every picked photo before Next builds the
    // cart.
    sizes.findViewById(R.id.button_apply_all).performClick();
    sizes.nextButtonClicked(null);
    // The start of the cart screen is checked only after the looper has run.
    idle();
    Intent cartIntent = shadowOf(sizes).getNextStartedActivity();
    assertEquals(CartActivity.class.getName(), cartIntent.getComponent().getClassName());
    CartActivity cart = Robolectric.buildActivity(CartActivity.class, cartIntent).setup().get();
    idle();
    return cart;
  }

  @Test
  public void quantityAppliedToAllGivesTheCartItsItemsAndTotal() {
    // Spinner position 1 with quantity 3 gives two rows of 3 copies at $1.17 each, which is 0.39
    // per print. The order total is 2 × 1.17 = 2.34.
    CartActivity cart = toCart(1, "3");
    GridView rows = cart.findViewById(R.id.cart_grid_view);
    assertEquals(2, rows.getAdapter().getCount());
    View row = rows.getAdapter().getView(0, null, rows);
    assertEquals("3", ((TextView) row.findViewById(R.id.cart_row_qty)).getText().toString());
    assertEquals("$1.17", ((TextView) row.findViewById(R.id.cart_row_price)).getText().toString());
    assertEquals(2.34, Cart.getInstance().getOrderTotalAmount(), 0.001);

    // Removing one row drops both the cart items and the grid adapter to one entry, and the total
    // to 1.17.
    row.findViewById(R.id.cartrow_x_button).performClick();
    assertEquals(1, Cart.getInstance().getItems().size());
    assertEquals(1, ((GridView) cart.findViewById(R.id.cart_grid_view)).getAdapter().getCount());
    assertEquals(1.17, Cart.getInstance().getOrderTotalAmount(), 0.001);
  }

  @Test
  public void quantityIsCappedAndACartOverTheOrderLimitDoesNotCheckOut() {
    // Spinner position 11 with quantity 50 makes the row show 20, so the entered quantity is
    // capped at 20.
    CartActivity cart = toCart(11, "50");
    GridView rows = cart.findViewById(R.id.cart_grid_view);
    View row = rows.getAdapter().getView(0, null, rows);
    assertEquals("20", ((TextView) row.findViewById(R.id.cart_row_qty)).getText().toString());
    // Checkout starts no screen and instead shows a dialog with the vendor's per-order dollar
    // limit.
    cart.checkoutClicked(null);
    idle();
    assertNull(shadowOf(cart).getNextStartedActivity());
    android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
    assertEquals("Walgreens allows up to $500.00 worth of prints per order.",
        shadowOf(dialog).getMessage().toString());
  }

  @Test
  public void aBoardPrintOfOneSizeIsOneItemOfTheCart() {
    // Drives Cart without screens: one photo with one copy of a board-print size gives exactly one
    // cart item.
    Cart.getInstance().reset();
    VendorFactory.getInstance().setProductType("BOARDPRINT");
    // Photos are added as a map from index to image, with a no-op callback.
    Cart.getInstance().addPhoto(Map.of(0, new SourceImage()), () -> { });
    Cart.getInstance().getPhotos().get(0).setQuantityForSize(Product.ProductSize.BoardPrint20x30, 1);
    Cart.getInstance().appendPhotosToCart();
    assertEquals(1, Cart.getInstance().getItems().size());
  }

  @Test
  public void aWalletPageThatCannotBeMadeFromItsPhotoLeavesTheCartWithoutIt() {
    Cart.getInstance().reset();
    VendorFactory.getInstance().setProductType("PHOTO");
    // The image file is never written, so building a wallet page from it fails.
    SourceImage gone = new SourceImage();
    gone.setImageUri(Uri.fromFile(new File(folder.getRoot(), "gone.png")));
    gone.width = 1200;
    gone.height = 1800;
    Cart.getInstance().addPhoto(Map.of(0, gone), () -> { });
    Cart.getInstance().getPhotos().get(0).setQuantityForSize(Product.ProductSize.WalletPrint4x6, 1);
    // The failure surfaces as a RuntimeException from appendPhotosToCart, and the cart is left
    // with no items.
    assertThrows(RuntimeException.class, () -> Cart.getInstance().appendPhotosToCart());
    assertEquals(0, Cart.getInstance().getItems().size());
  }
}
