/*
 * Runs each vendor's ordering path against local servers under Robolectric. cartOf puts two
 * generated photos in the shared cart after a vendor is chosen at home, checkout picks the nearest
 * store, and placeOrder fills the form and accepts the sharing prompt. waitFor sleeps real time
 * and also advances the main looper, so worker threads and the callbacks they post both make
 * progress. Results are checked on the screens and in the files the local servers wrote. Those
 * files are filtered by a timestamp taken just before placing, so earlier orders do not count.
 */
package com.dallazo.samedayphoto.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import com.dallazo.samedayphoto.R;
import com.dallazo.samedayphoto.cart.Cart;
import com.dallazo.samedayphoto.imagesources.SourceImage;
import com.dallazo.samedayphoto.orders.Product.ProductSize;
import com.dallazo.samedayphoto.orders.User;
import com.dallazo.samedayphoto.stores.VendorFactory;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Orders end to end, each from the cart's Checkout: the stores near the device, the order
 * screen, the uploads to S3, the vendor's order calls, the record on the Parse server; checked on
 * the screen and in what the local servers kept.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {
  /**
   * The cart is a process-wide singleton. Without this reset, the next test would start with this
   * test's items.
   */
  @After
  public void cleanUp() {
    Cart.getInstance().reset();
  }

  /** Idles the main looper until the background work (uploads, vendor calls) is seen done, 60 s at most. */
  private static void waitFor(BooleanSupplier done) throws InterruptedException {
    // Each round gives worker threads 50 ms of real time, then advances the main looper by 50 ms
    // so the callbacks they posted run. The loop stops early once the condition holds, and 1200
    // rounds make up the cap.
    for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
    // The condition is checked once more, so a timeout fails here with a message instead of
    // letting the test go on with half-finished work.
    assertTrue("not done in time", done.getAsBoolean());
  }

  /** The files a server kept (or kept anew) since the time given, all depths of its folder. */
  private static List<Path> keptSince(String folder, long since) {
    // Each folder is resolved under the root named by the localservers.dir system property.
    Path dir = Paths.get(System.getProperty("localservers.dir"), folder);
    // A folder the server never created gives an empty list instead of an error, and
    // try-with-resources closes the walk. Only regular files modified at or after since are kept,
    // so a file rewritten during the order also counts.
    try (Stream<Path> walk = Files.isDirectory(dir) ? Files.walk(dir) : Stream.empty()) {
      return walk.filter(file -> file.toFile().isFile() && file.toFile().lastModified() >= since).collect(Collectors.toList());
    } catch (java.io.IOException e) {
      // The IOException is rethrown unchecked so the helper can be called from inside waitFor's
      // lambdas.
      throw new java.io.UncheckedIOException(e);
    }
  }

  private static String read(Path file) throws Exception {
    // Reads the whole file as UTF-8 so its JSON or XML text can be searched with contains.
    return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
  }

  private static String text(android.app.Activity screen, int id) {
    return ((TextView) screen.findViewById(id)).getText().toString();
  }

  private static String latestMessage() {
    // Returns the latest alert dialog's message as text. String.valueOf turns an absent message
    // into the text "null".
    return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
  }

  /**
   * The device near the stores, a vendor chosen at home (its catalogue loaded), two 1200x1800
   * photos of the size and quantity in the cart; gives the cart screen.
   */
  private CartActivity cartOf(int vendorButton, BooleanSupplier catalogueLoaded, ProductSize size, int quantity) throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // Puts the simulated device at fixed coordinates so the store list sorts the same stores
    // nearest first on every run.
    StoreTest.deviceAt(41.8853, -87.6280);

    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    // Tapping the vendor starts its catalogue load in the background. The caller's condition
    // reports when the product it needs is present, because cart prices are read from the
    // catalogue.
    home.findViewById(vendorButton).performClick();
    waitFor(catalogueLoaded);
    // The type is set after the catalogue wait and before the photos are added, so the photos go
    // in under the PHOTO type.
    VendorFactory.getInstance().setProductType("PHOTO");
    for (int i = 0; i < 2; i++) {
      // Each photo is a real 1200 x 1800 JPEG in the cache folder, matching the width and height
      // set on the SourceImage below.
      File photo = new File(app.getCacheDir(), "photo" + i + ".jpg");
      ImageIO.write(new java.awt.image.BufferedImage(1200, 1800, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", photo);
      SourceImage image = new SourceImage();
      image.setImageUri(Uri.fromFile(photo));
      image.setThumbnailUrl(Uri.fromFile(photo));
      image.width = 1200;
      image.height = 1800;
      // The photo is added with key 0 and an empty callback, then fetched back by index i. This
      // relies on the cart being empty, as the After reset leaves it, and on addPhoto keeping
      // insertion order.
      Cart.getInstance().addPhoto(Map.of(0, image), () -> { });
      Cart.getInstance().getPhotos().get(i).setQuantityForSize(size, quantity);
    }
    // Turns the sized photos into cart items. A true result is required before the cart screen is
    // built.
    assertTrue(Cart.getInstance().appendPhotosToCart());
    return Robolectric.buildActivity(CartActivity.class).setup().get();
  }

  /** Checkout, the stores near the device nearest first, the first one chosen: the order screen. */
  private OrderActivity checkout(CartActivity cart, String nearest) throws Exception {
    // Checkout queues the store screen, and its intent is replayed into a new StoreActivity.
    cart.findViewById(R.id.cart_checkout_button).performClick();
    Intent stores = shadowOf(cart).getNextStartedActivity();
    StoreActivity storeScreen = Robolectric.buildActivity(StoreActivity.class, stores).setup().get();
    ListView list = storeScreen.findViewById(R.id.store_listView);
    // Stores load in the background, so the test waits until the list has at least one row.
    waitFor(() -> list.getAdapter().getCount() > 0);
    View first = list.getAdapter().getView(0, null, list);
    String address = ((TextView) first.findViewById(R.id.storerow_address)).getText().toString();
    // The first row's address must start with the expected prefix. This checks the nearest-first
    // order for the location set in cartOf.
    assertTrue(address, address.startsWith(nearest));
    // Clicking row 0 chooses that store and queues the order screen's intent.
    list.performItemClick(first, 0, 0);
    Intent order = shadowOf(storeScreen).getNextStartedActivity();
    return Robolectric.buildActivity(OrderActivity.class, order).setup().get();
  }

  /** The contact fields filled, the terms accepted, Place Order. */
  private static void fillAndPlace(OrderActivity order, String email) {
    ((EditText) order.findViewById(R.id.order_firstname_field)).setText("Ann");
    ((EditText) order.findViewById(R.id.order_lastname_field)).setText("Lee");
    ((EditText) order.findViewById(R.id.order_email_field)).setText(email);
    ((EditText) order.findViewById(R.id.order_phone_field)).setText("+1 (312) 555-0100");
    ((Switch) order.findViewById(R.id.termsSwitch)).setChecked(true);
    // Every contact field and the terms switch are set before the click, so an empty email is the
    // only way a caller can trip validation.
    order.findViewById(R.id.order_place_order).performClick();
  }

  /** The order placed and the consent to share the contact with the vendor allowed. */
  private static void placeOrder(OrderActivity order, String email) {
    fillAndPlace(order, email);
    // The sharing prompt is the latest dialog. Its message starts with the current vendor's name,
    // and the positive button lets the order proceed.
    AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(latestMessage(), latestMessage().startsWith("Yes! Please send " + VendorFactory.getInstance().getVendor()));
    consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
  }

  @Test
  public void walgreensOrderWithACouponIsSubmittedWithTheUploadsAndTheStore() throws Exception {
    // Waits until this vendor's catalogue holds the product code, because the row price below must
    // come from it.
    CartActivity cart = cartOf(R.id.home_vendor_walgreens,
        () -> VendorFactory.getInstance().hasProductAllProducts("6370002", "Walgreens"), ProductSize.Size5x7, 2);
    // the catalogue's price (1.49), not the built-in one (2.49)
    GridView rows = cart.findViewById(R.id.cart_grid_view);
    // Row price is quantity 2 × 1.49 = $2.98.
    assertEquals("$2.98", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.cart_row_price)).getText().toString());
    OrderActivity order = checkout(cart, "10 Lake St");
    // The order total covers both photos: 2 rows × $2.98 = $5.96.
    assertEquals("$5.96", text(order, R.id.order_order_total_1));

    ((EditText) order.findViewById(R.id.coupon_code_field)).setText("NOSUCHCODE");
    // An unknown code must bring an alert titled Invalid Coupon. The wait compares the title
    // because the dialog appears only after the server answers.
    order.findViewById(R.id.btnApplyCode).performClick();
    waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
        && "Invalid Coupon.".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
    ((EditText) order.findViewById(R.id.coupon_code_field)).setText("PHOTO20");
    order.findViewById(R.id.btnApplyCode).performClick();
    // The wait is for any change first, so the exact check does not read the old total. The
    // discounted total is asserted without a currency sign.
    waitFor(() -> !text(order, R.id.order_order_total_1).equals("$5.96"));
    assertEquals("4.77", text(order, R.id.order_order_total_1));

    // Taken before placing, so keptSince counts only files this order wrote.
    long since = System.currentTimeMillis();
    placeOrder(order, "ann.walgreens@example.org");
    waitFor(() -> order.findViewById(R.id.textView_success).getVisibility() == View.VISIBLE);

    List<Path> sent = keptSince("walgreens/orders", since);
    // Exactly one order body reached the vendor's local server, and it must carry both the coupon
    // and the chosen store's number.
    assertEquals(1, sent.size());
    String received = read(sent.get(0));
    assertTrue(received, received.contains("\"couponCode\":\"PHOTO20\"") && received.contains("\"storeNum\":\"2417\""));
    // One upload per photo. Each uploaded file's name must appear in the order body, which ties
    // the order to its images.
    assertEquals(2, keptSince("aws/s3", since).size());
    for (Path upload : keptSince("aws/s3", since)) {
      assertTrue(received, received.contains(upload.getFileName().toString()));
    }
    // The records on the local Parse server arrive later, so their count of two is awaited instead
    // of checked at once.
    waitFor(() -> keptSince("parse/Order", since).size() == 2);
    // the first order counts toward the review prompt; then on with the shopping
    assertEquals(1, User.getInstance().getNotReviewedCounter(order));
    // The submit fragment is shown, and the success text is found exactly once, so the view was
    // not added twice.
    assertEquals(View.VISIBLE, OrderActivity.getOrderSubmitFragment(order).getView().getVisibility());
    ArrayList<View> shown = new ArrayList<>();
    order.getWindow().getDecorView().findViewsWithText(shown, "Your order was sent", View.FIND_VIEWS_WITH_TEXT);
    assertEquals("the success view shows once", 1, shown.size());
    OrderActivity.getOrderSubmitFragment(order).getView().findViewById(R.id.order_continue_btn_2).performClick();
    // Continue goes on to whatever screen the vendor factory places after home.
    assertEquals(VendorFactory.nextActivityAfterHome().getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void cvsOrderGoesThroughKodakWithTheManifestAndTheXmlCopiedToS3() throws Exception {
    CartActivity cart = cartOf(R.id.home_vendor_cvs,
        () -> VendorFactory.getInstance().hasProductAllProducts("P10L180H130Ada08", "CVS"), ProductSize.Size5x7, 3);
    // The total is six prints (two photos × 3) at 1.99 each: $11.94.
    OrderActivity order = checkout(cart, "30 Lake St");
    assertEquals("$11.94", text(order, R.id.order_order_total_1));
    long since = System.currentTimeMillis();
    placeOrder(order, "ann.cvs@example.org");
    waitFor(() -> order.findViewById(R.id.textView_success).getVisibility() == View.VISIBLE);

    // the order number the initiate gave, then the manifest's lines, the completion and the XML on S3
    String vendorOrderId = text(order, R.id.order_order_number_2);
    List<Path> manifest = keptSince("kodak/orders", since);
    // Path.endsWith matches whole name elements, so complete and items.json must be full file
    // names in the manifest folder.
    assertTrue(manifest.toString(), manifest.stream().anyMatch(file -> file.endsWith("complete")));
    Path items = manifest.stream().filter(file -> file.endsWith("items.json")).findFirst().get();
    // The manifest has one line per photo, each with quantity 3 and one asset.
    assertEquals("[{\"productCode\":\"P10L180H130Ada08\",\"quantity\":3,\"assets\":1},"
        + "{\"productCode\":\"P10L180H130Ada08\",\"quantity\":3,\"assets\":1}]", read(items));
    // The XML copy is written after success shows, so the test waits for it under the order-number
    // folder.
    waitFor(() -> keptSince("aws/s3", since).stream().anyMatch(file -> file.endsWith(Paths.get(vendorOrderId, "orderDetailsKodak.xml"))));
    // Three uploads: the two photos and the XML.
    assertEquals(3, keptSince("aws/s3", since).size());
  }

  @Test
  public void walmartOrderIsCreatedWithTaxThroughFujiAndCheckedOut() throws Exception {
    // The condition is always true, so no catalogue wait happens for this vendor.
    CartActivity cart = cartOf(R.id.home_vendor_walmart, () -> true, ProductSize.Size4x6, 5);
    OrderActivity order = checkout(cart, "500 Canal St");
    long since = System.currentTimeMillis();
    placeOrder(order, "ann.walmart@example.org");
    waitFor(() -> order.findViewById(R.id.textView_success).getVisibility() == View.VISIBLE);

    List<Path> sent = keptSince("fuji/orders", since);
    assertEquals(1, sent.size());
    // Ten prints at 0.25 come to 2.50, and 2.50 × 10.25 % = 0.25625, sent as 0.26.
    String received = read(sent.get(0));
    // ten 4x6 prints at the store's 0.25, and its tax rate of 10.25 %
    assertTrue(received, received.contains("\"StoreNumber\":\"1742\"") && received.contains("\"Tax\":0.26")
        && received.contains("\"PaymentMethod\":\"COD\"") && received.contains("\"Status\":\"Submitted\""));
    // Only the two photos are uploaded for this vendor.
    assertEquals(2, keptSince("aws/s3", since).size());
  }

  @Test
  public void orderOfAProductTheStoreDoesNotCarryIsRefused() throws Exception {
    // A 6x6 print is a size the chosen store does not carry, so placing is expected to fail.
    CartActivity cart = cartOf(R.id.home_vendor_walmart, () -> true, ProductSize.Size6x6, 1);
    OrderActivity order = checkout(cart, "500 Canal St");
    long since = System.currentTimeMillis();
    placeOrder(order, "ann.refused@example.org");
    // The failure fragment appears, and the success text stays INVISIBLE.
    waitFor(() -> OrderActivity.getOrderSubmitFailedFragment(order).getView().getVisibility() == View.VISIBLE);
    assertEquals(View.INVISIBLE, order.findViewById(R.id.textView_success).getVisibility());
    // No order body reached the vendor server.
    assertEquals(0, keptSince("fuji/orders", since).size());
    // The not-touchable window flag is cleared again, so the screen accepts input after the
    // failure.
    assertEquals(0, order.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
  }

  @Test
  public void anOrderThatFailedOnTheNetworkIsPlacedAgain() throws Exception {
    CartActivity cart = cartOf(R.id.home_vendor_walgreens,
        () -> VendorFactory.getInstance().hasProductAllProducts("6370001", "Walgreens"), ProductSize.Size4x6, 1);
    OrderActivity order = checkout(cart, "10 Lake St");
    // The endpoint is saved and pointed at a local address where the test expects no server to
    // answer. The finally block restores it so later orders reach the real local server.
    String api = System.getProperty("walgreens.api.url");
    System.setProperty("walgreens.api.url", "http://127.0.0.1:9/");
    try {
      placeOrder(order, "ann.again@example.org");
      AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
      // Waits for any dialog other than the sharing prompt, which is the sign that the failed call
      // was reported.
      waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != consent);
    } finally {
      System.setProperty("walgreens.api.url", api);
    }
    // After the failure the window is touchable again, so the order can be retried.
    assertEquals(0, order.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    // The error dialog is dismissed, and the same screen places the order again against the
    // restored endpoint, which must now succeed.
    ShadowAlertDialog.getLatestAlertDialog().dismiss();
    placeOrder(order, "ann.again@example.org");
    waitFor(() -> order.findViewById(R.id.textView_success).getVisibility() == View.VISIBLE);
  }

  @Test
  public void anEmptyContactFieldStopsTheOrderBeforeAnythingIsSent() throws Exception {
    CartActivity cart = cartOf(R.id.home_vendor_walgreens,
        () -> VendorFactory.getInstance().hasProductAllProducts("6370001", "Walgreens"), ProductSize.Size4x6, 1);
    OrderActivity order = checkout(cart, "10 Lake St");
    long since = System.currentTimeMillis();
    // An empty email is submitted with every other field filled.
    fillAndPlace(order, "");
    // Validation shows the no-email message from resources.
    assertEquals(order.getString(R.string.order_no_email), latestMessage());
    // Place Order stays visible, so the user can correct the field and try again.
    assertEquals(View.VISIBLE, order.findViewById(R.id.order_place_order).getVisibility());
    // Nothing was uploaded and no order body was sent, checked as a single sum.
    assertEquals(0, keptSince("aws/s3", since).size() + keptSince("walgreens/orders", since).size());
  }
}
