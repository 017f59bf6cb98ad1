/*
 * Walks photo products from their entry screens into the shared cart under Robolectric. A
 * temporary gallery folder is served through a registered media provider. Helpers chain the
 * screens: vendor picks the vendor at home, products opens a category's list, picked opens the
 * gallery's first bucket and taps photos, and toCart adds one unit of the first size offered, then
 * opens the cart. Each screen is built from the intent its predecessor queued, read with next or,
 * when background work starts it, polled by await. The cart and the gallery property are reset
 * around every test.
 */
package com.dallazo.samedayphoto.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import com.canhub.cropper.CropImage;
import com.canhub.cropper.CropImageActivity;
import com.canhub.cropper.CropImageOptions;
import com.dallazo.samedayphoto.R;
import com.dallazo.samedayphoto.Size;
import com.dallazo.samedayphoto.canvas.Canvas;
import com.dallazo.samedayphoto.cards.Cards;
import com.dallazo.samedayphoto.cards.Variables;
import com.dallazo.samedayphoto.cart.Cart;
import com.dallazo.samedayphoto.cart.CartItem;
import com.dallazo.samedayphoto.orders.KodakOrder;
import com.dallazo.samedayphoto.orders.Product;
import com.dallazo.samedayphoto.orders.Product.ProductSize;
import com.dallazo.samedayphoto.stores.VendorFactory;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import javax.imageio.ImageIO;
import mediastore.MediaStoreProvider;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The photo products from their entry screens to the cart. */
@RunWith(RobolectricTestRunner.class)
public class PhotoProductsTest {
  /**
   * Holds the gallery folder; JUnit deletes it after each test.
   */
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  /** A 1200 x 1800 picture. */
  private static final byte[] PHOTO = photo();

  /**
   * A blank PNG, encoded once and written into every gallery file, so all photos share the same
   * 1200 x 1800 size.
   */
  private static byte[] photo() {
    try {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      ImageIO.write(new BufferedImage(1200, 1800, BufferedImage.TYPE_INT_RGB), "png", out);
      return out.toByteArray();
    } catch (IOException e) {
      // Encoding to memory has no outside cause of failure, so any IOException is raised as an
      // AssertionError while the class loads.
      throw new AssertionError(e);
    }
  }

  /** The device gallery: the bucket Camera with count photos. */
  private void gallery(int count) throws IOException {
    // Files go into a folder named Camera, named 01.png, 02.png and so on, so they list in a fixed
    // order.
    File camera = folder.newFolder("Camera");
    for (int i = 1; i <= count; i++) {
      Files.write(new File(camera, String.format("%02d.png", i)).toPath(), PHOTO);
    }
    // The app.photos property is set to the temporary root before the provider is registered.
    // cleanUp clears it again.
    System.setProperty("app.photos", folder.getRoot().getPath());
    Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
  }

  private static void idle() {
    // Advances the main looper's clock by one second and runs every callback due within it.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
  }

  private static Intent next(Activity activity) {
    return shadowOf(activity).getNextStartedActivity();
  }

  /** Clicks the row whose product_row_text reads the given name. */
  static void clickRow(Activity screen, String name) {
    // Each row is built fresh from the adapter, and the first whose text matches exactly is
    // clicked. Rows without that text view are passed over, and the name is reported when none
    // matches.
    ListAdapter rows = ((ListView) screen.findViewById(R.id.product_listView)).getAdapter();
    for (int i = 0; i < rows.getCount(); i++) {
      View row = rows.getView(i, null, null);
      TextView text = row.findViewById(R.id.product_row_text);
      if (text != null && text.getText().toString().equals(name)) {
        row.performClick();
        return;
      }
    }
    throw new AssertionError("no row " + name);
  }

  /** The product list of a vendor's category, opened from its category screen (which reads the catalogue). */
  static ProductList products(String vendor, String category) {
    // The order matters. The vendor is set, then the category screen is built and idled so the
    // catalogue is read, and only then is the category set and the list built.
    VendorFactory.getInstance().setVendor(vendor);
    Robolectric.buildActivity(ProductCategory.class).setup();
    idle();
    VendorFactory.getInstance().setProductCategory(category);
    ProductList list = Robolectric.buildActivity(ProductList.class).setup().get();
    idle();
    return list;
  }

  /** The home screen's choice of vendor, whose catalogue then holds the default products. */
  static void vendor(int button) {
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    home.findViewById(button).performClick();
    // Takes the intent the tap queued, so it does not answer a later read.
    next(home);
  }

  /** The gallery screen as a product row opens it, with the first n photos of the folder picked. */
  private static PhotosActivity picked(String productType, int n) {
    // Cards are switched off and the product type set before the gallery screen is built, so it
    // opens for that product.
    VendorFactory.getInstance().setCards(false);
    VendorFactory.getInstance().setProductType(productType);
    return picked(Robolectric.buildActivity(PhotosActivity.class).setup().get(), n);
  }

  /** The gallery screen with the first n photos of the folder picked. */
  private static PhotosActivity picked(PhotosActivity photos, int n) {
    return picked(photos, 0, n);
  }

  /** The gallery screen with the photos from..to-1 of the folder picked. */
  private static PhotosActivity picked(PhotosActivity photos, int from, int to) {
    GridView grid = photos.findViewById(R.id.photos_folders_gridview);
    // Tapping item 0 opens the first bucket. The grid is then read again by id before any photo is
    // tapped.
    grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
    grid = photos.findViewById(R.id.photos_folders_gridview);
    for (int i = from; i < to; i++) {
      // Photos from..to-1 are tapped in order. With to equal to from, as with n 0, the bucket is
      // only opened.
      grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
    }
    return photos;
  }

  /** Clicks the first shown "+" of a size and quantity row. */
  private static boolean plus(View view) {
    // A hidden view and all of its children are skipped, so only shown size rows count.
    if (view.getVisibility() != View.VISIBLE) return false;
    if (view instanceof ViewGroup) {
      // Depth first; the first descendant that reports a click ends the search.
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        if (plus(((ViewGroup) view).getChildAt(i))) return true;
      }
      return false;
    }
    // Only leaf views whose resource entry name ends in plus are clicked. performClick's result is
    // passed back, true when a listener ran.
    if (view.getId() == View.NO_ID || !view.getResources().getResourceEntryName(view.getId()).endsWith("plus")) {
      return false;
    }
    return view.performClick();
  }

  /** Waits for the background work that starts the next screen, and returns its intent. */
  private static Intent await(Activity activity, Class<?> screen) throws InterruptedException {
    // Up to 500 rounds, each one second of looper time and 10 ms of real time. Intents for other
    // screens are taken off the queue and skipped.
    for (int i = 0; i < 500; i++) {
      idle();
      Intent intent = next(activity);
      if (intent != null && intent.getComponent() != null
          && intent.getComponent().getClassName().equals(screen.getName())) {
        return intent;
      }
      Thread.sleep(10);
    }
    throw new AssertionError("no " + screen.getSimpleName());
  }

  /** From a screen whose Next opened size and quantity: one of the first size shown, then the cart. */
  static CartActivity toCart(Activity from) throws InterruptedException {
    SizeQuantityActivity sizes =
        Robolectric.buildActivity(SizeQuantityActivity.class, await(from, SizeQuantityActivity.class)).setup().get();
    GridView grid = sizes.findViewById(R.id.size_quantity_grid);
    boolean added = false;
    // Stops at the first row whose plus clicked, so exactly one unit of one size is added.
    for (int i = 0; i < grid.getAdapter().getCount() && !added; i++) {
      added = plus(grid.getAdapter().getView(i, null, grid));
    }
    assertTrue(added);
    // Next is called directly with a null view, and the cart screen's intent is then awaited.
    sizes.nextButtonClicked(null);
    CartActivity cart =
        Robolectric.buildActivity(CartActivity.class, await(sizes, CartActivity.class)).setup().get();
    // Idled once more so the cart's rows load before the caller reads them.
    idle();
    return cart;
  }

  /** A product of the vendor's made of the first photos of the gallery, put in the cart. */
  private CartActivity inTheCart(int vendor, String productType, int photos) throws Exception {
    // The vendor is chosen first so its catalogue is loading while the gallery is written and the
    // photos picked.
    vendor(vendor);
    gallery(photos);
    PhotosActivity screen = picked(productType, photos);
    screen.nextButtonClicked(null);
    return toCart(screen);
  }

  static View cartRow(CartActivity cart) {
    GridView rows = cart.findViewById(R.id.cart_grid_view);
    // Builds row 0 on demand. The tests that read it put one item in the cart.
    return rows.getAdapter().getView(0, null, rows);
  }

  static String text(View row, int id) {
    return ((TextView) row.findViewById(id)).getText().toString();
  }

  /** The cropper's answer: a 400 x 600 crop saved as a file. */
  private static Intent cropped(File file) throws IOException {
    // Writes a real 400 x 600 PNG so code reading the result decodes an image. The result carries
    // the file as both URIs, under the extra key the cropper's result is read from.
    ImageIO.write(new BufferedImage(400, 600, BufferedImage.TYPE_INT_RGB), "png", file);
    return new Intent().putExtra("CROP_IMAGE_EXTRA_RESULT",
        new CropImage.ActivityResult(Uri.fromFile(file), Uri.fromFile(file), null, new float[8], new Rect(), 0, new Rect(), 1));
  }

  @Before
  public void setUp() {
    // Also reset before each test, so a cart left behind by another test class does not leak in.
    Cart.getInstance().reset();
  }

  @After
  public void cleanUp() throws InterruptedException {
    // Background card work is ended before the cart is cleared.
    new CardsTest().endBackgroundWork();
    Cart.getInstance().reset();
    // Clears the gallery root so a later test without gallery sees no stale folder.
    System.clearProperty("app.photos");
  }

  @Test
  public void coastersOpenTheirTypesAndPhotoCoastersPickPhotos() {
    // AsyncTasks run inline, so list and catalogue loads finish on this thread.
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    ProductList list = products("CVS", "GIFTS");
    clickRow(list, "Coasters (12 Pieces)");
    SubProductTypeActivity types =
        Robolectric.buildActivity(SubProductTypeActivity.class, next(list)).setup().get();
    idle();
    // Coasters open a type screen with two choices.
    assertEquals(2, ((ListView) types.findViewById(R.id.product_listView)).getAdapter().getCount());
    clickRow(types, "Photo Coasters (12 Pieces)");
    assertEquals(PhotosActivity.class.getName(), next(types).getComponent().getClassName());
    // Choosing photo coasters starts the gallery and sets the product type.
    assertEquals("COASTERS", VendorFactory.getInstance().getProductType());
    // the built-in catalogue, which text coasters share with photo coasters, has the store's price
    Product coasters = VendorFactory.getInstance().getDefaultProductForProductId(
        KodakOrder.getProductId(ProductSize.PhotoCoasters12Pc), "CVS");
    // The built-in product for the photo-coaster id carries 14.99 under price key 1000.
    assertEquals(14.99, coasters.price.get(1000), 0.001);
  }

  @Test
  public void aPhotoCubeIsComposedOfItsFivePhotosAndPricedInTheCart() throws Exception {
    // Five photos are picked for the cube.
    CartActivity cart = inTheCart(R.id.home_vendor_cvs, "PHOTOCUBE", 5);
    CartItem cube = Cart.getInstance().getItems().get(0);
    assertEquals(ProductSize.PhotoCube3x3, cube.size);
    // Index 5 follows the five picked photos and must name a file that exists on disk.
    assertTrue(new File(cube.image.get(5).getImageUri().getPath()).isFile());
    View row = cartRow(cart);
    assertEquals("3x3 photo cube", text(row, R.id.cart_row_title));
    // The cart row shows the cube's title and $29.99.
    assertEquals("$29.99", text(row, R.id.cart_row_price));
  }

  @Test
  public void aCroppedPrintTakesTheCropAtThePrintsAspect() throws Exception {
    CartActivity cart = inTheCart(R.id.home_vendor_walgreens, "PHOTO", 1);
    cartRow(cart).findViewById(R.id.cart_row_crop).performClick();
    // The crop button starts the cropper for a result.
    ShadowActivity.IntentForResult crop = shadowOf(cart).getNextStartedActivityForResult();
    assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
    CropImageOptions options = crop.intent.getBundleExtra("CROP_IMAGE_EXTRA_BUNDLE").getParcelable("CROP_IMAGE_EXTRA_OPTIONS");
    CartItem print = Cart.getInstance().getItems().get(0);
    Size size = Product.maxSizeForProduct(print.size);
    // The crop's aspect ratio equals the print's largest width over height, within 0.01.
    assertEquals((float) size.getWidth() / size.getHeight(), (float) options.aspectRatioX / options.aspectRatioY, 0.01);

    File file = new File(cart.getCacheDir(), "crop.png");
    // Delivering the 400 x 600 result replaces the print's image URI and width and marks the item
    // processed.
    shadowOf(cart).receiveResult(crop.intent, Activity.RESULT_OK, cropped(file));
    assertEquals(Uri.fromFile(file), print.image.get(0).getImageUri());
    assertEquals(400, print.image.get(0).width);
    assertTrue(print.processed);
  }

  @Test
  public void aMagnetPreviewLaysItsFrameOverThePhoto() throws Exception {
    vendor(R.id.home_vendor_cvs);
    // Polls up to 500 rounds until the vendor's catalogue holds the magnet product, before the
    // gallery is built.
    for (int i = 0; i < 500 && !VendorFactory.getInstance().hasProductAllProducts("P10L180H1300ZXRR", "CVS"); i++) {
      Thread.sleep(10);
      idle();
    }
    gallery(1);
    PhotosActivity photos = picked("MAGNET", 1);
    photos.nextButtonClicked(null);
    SizeQuantityActivity sizes =
        Robolectric.buildActivity(SizeQuantityActivity.class, await(photos, SizeQuantityActivity.class)).setup().get();
    GridView grid = sizes.findViewById(R.id.size_quantity_grid);
    // Row 0's 5x7 plus is clicked by id, instead of through toCart's search for the first plus.
    grid.getAdapter().getView(0, null, grid).findViewById(R.id.sq_5x7_plus).performClick();
    sizes.nextButtonClicked(null);
    CartActivity cart = Robolectric.buildActivity(CartActivity.class, await(sizes, CartActivity.class)).setup().get();
    idle();
    assertEquals("$5.99", text(cartRow(cart), R.id.cart_row_price));
    // The preview button queues PrintPreview, which after idling shows its first frame view.
    cartRow(cart).findViewById(R.id.cart_row_preview).performClick();
    PrintPreview preview = Robolectric.buildActivity(PrintPreview.class, next(cart)).setup().get();
    idle();
    assertEquals(View.VISIBLE, preview.findViewById(R.id.iv_printPreview1).getVisibility());
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void theOrnamentPreviewPagesMovesAndCropsAPhotoThenRegeneratesTheOrnament() throws Exception {
    // Two photos give images 0 and 1, and image 2 is the sheet.
    inTheCart(R.id.home_vendor_cvs, "BAMBOO", 2);
    CartItem ornament = Cart.getInstance().getItems().get(0);
    Uri composite = ornament.image.get(2).getImageUri(); // the sheet, the one image the order uploads
    Uri second = ornament.image.get(1).getImageUri();
    PhotoBookPreviewActivity preview = Robolectric.buildActivity(PhotoBookPreviewActivity.class,
        new Intent().putExtra("Index", 0)).setup().get();
    // Paging right shows "2 / 2", and paging left returns to the first page.
    preview.rightClicked(null);
    assertEquals("2 / 2", text(preview.getWindow().getDecorView(), R.id.txtCurIdx));
    preview.leftClicked(null);
    ((TextView) preview.findViewById(R.id.etvPageNo)).setText("2");
    // Moving page 1 to page number 2 puts the former second photo at index 0.
    preview.moveButtonClicked(null);
    assertEquals(second, ornament.image.get(0).getImageUri());

    preview.cropClicked(null);
    ShadowActivity.IntentForResult crop = shadowOf(preview).getNextStartedActivityForResult();
    File file = new File(preview.getCacheDir(), "page.png");
    shadowOf(preview).receiveResult(crop.intent, Activity.RESULT_OK, cropped(file));
    // The crop result replaces the image at index 1 with the saved file.
    assertEquals(Uri.fromFile(file), ornament.image.get(1).getImageUri());
    preview.backButtonClicked(null);
    // Back returns to the cart, and the sheet is made again in the background. The loop waits
    // until image 2's URI changes.
    await(preview, CartActivity.class);
    for (int i = 0; i < 500 && composite.equals(ornament.image.get(2).getImageUri()); i++) {
      Thread.sleep(10);
      idle();
    }
    assertNotEquals(composite, ornament.image.get(2).getImageUri());
  }

  @Test
  public void aPosterIsCroppedToItsSizeSavedAndAddedToTheCart() throws Exception {
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    vendor(R.id.home_vendor_walgreens);
    gallery(1);
    ProductList list = products("Walgreens", "WALLDECOR");
    clickRow(list, "Poster 11x14");
    CanvasAndPoster poster = Robolectric.buildActivity(CanvasAndPoster.class, next(list)).setup().get();
    // The screen asks for a photo first. The answer is the content URI of media id 1 from the
    // gallery above.
    ShadowActivity.IntentForResult pick = shadowOf(poster).getNextStartedActivityForResult();
    shadowOf(poster).receiveResult(pick.intent, Activity.RESULT_OK,
        new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1)));
    ListView sizes = poster.findViewById(R.id.canvas_poster_listView);
    // the price the local Walgreens server's catalogue gives (the built-in one is $ 10.99)
    for (int i = 0; i < 500 && !"$ 9.99".equals(text(sizes.getAdapter().getView(0, null, sizes), R.id.canvas_poster_row_price)); i++) {
      Thread.sleep(10);
      idle();
    }
    View first = sizes.getAdapter().getView(0, null, sizes);
    assertEquals("$ 9.99", text(first, R.id.canvas_poster_row_price));
    first.performClick();

    CanvasAndPosterPreview preview = Robolectric.buildActivity(CanvasAndPosterPreview.class,
        await(poster, CanvasAndPosterPreview.class)).setup().get();
    // The cropper is started only after the preview loads, so the test idles until its request
    // appears.
    ShadowActivity.IntentForResult crop = null;
    for (int i = 0; i < 500 && crop == null; i++) {
      idle();
      crop = shadowOf(preview).getNextStartedActivityForResult();
    }
    CropImageOptions options = crop.intent.getBundleExtra("CROP_IMAGE_EXTRA_BUNDLE").getParcelable("CROP_IMAGE_EXTRA_OPTIONS");
    Size size = Product.maxSizeForProduct(Canvas.getInstance().getSelectedSize());
    // The crop's X ratio equals the selected size's largest width.
    assertEquals(size.getWidth(), options.aspectRatioX);
    shadowOf(preview).receiveResult(crop.intent, Activity.RESULT_OK, cropped(new File(preview.getCacheDir(), "poster.png")));
    // Waits until the preview has loaded the cropped image before Next is pressed.
    for (int i = 0; i < 500 && !preview.doneLoading; i++) {
      Thread.sleep(10);
      idle();
    }
    // Next in the menu queues the size screen, and toCart finishes from there.
    shadowOf(preview).clickMenuItem(R.id.action_next);
    CartActivity cart = toCart(preview);
    CartItem item = Cart.getInstance().getItems().get(0);
    // The saved poster image exists as a file, and the cart shows $9.99.
    assertTrue(new File(item.image.get(0).getImageUri().getPath()).isFile());
    assertEquals("$9.99", text(cartRow(cart), R.id.cart_row_price));
  }

  @Test
  public void aFolderOf45PhotosShows40ThenTheRestOnTheNextPage() throws IOException {
    vendor(R.id.home_vendor_walgreens);
    gallery(45);
    PhotosActivity photos = picked("PHOTO", 0);
    GridView grid = photos.findViewById(R.id.photos_folders_gridview);
    // The first page holds 40 photos.
    assertEquals(40, grid.getAdapter().getCount());
    grid.measure(0, 0);
    // Laying the grid out at 320 x 4000 pixels lets it load the next page, after which all 45 are
    // in the adapter.
    grid.layout(0, 0, 320, 4000);
    assertEquals(45, grid.getAdapter().getCount());
  }

  @Test
  public void aPhotoBookRefusesNextUntilItsTenPhotosArePicked() throws IOException {
    vendor(R.id.home_vendor_cvs);
    gallery(3);
    PhotosActivity photos = picked("PHOTOBOOK4x6", 3);
    // Three of the ten photos are picked, so the toast asks for 7 more and no screen starts.
    photos.nextButtonClicked(null);
    assertEquals("Please select 7 more photos.", ShadowToast.getTextOfLatestToast());
    assertNull(next(photos));
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void theCustomCoverBookGoesFromItsCoverAndTwentyPagesToTheCartAtTheCataloguePrice() throws Exception {
    vendor(R.id.home_vendor_cvs);
    gallery(20);
    ProductList list = products("CVS", "GIFTS");
    clickRow(list, "Custom Cover Photo Book");
    // The list row opens the card editor.
    CardDesign editor = Robolectric.buildActivity(CardDesign.class, next(list)).setup().get();
    // Background card work is ended so the selected card is set before it is read.
    new CardsTest().endBackgroundWork();
    assertEquals("CustomCover2", Cards.getInstance().getSelectedCard());
    // the cover's photo slot left empty: the incomplete design's "No, Thanks" opens the preview
    shadowOf(editor).clickMenuItem(R.id.action_next);
    // No, Thanks on the incomplete-design dialog queues the preview.
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    CardPreview preview = Robolectric.buildActivity(CardPreview.class, next(editor)).setup().get();
    // Polls up to 1000 rounds for the preview's progress flag.
    for (int i = 0; i < 1000 && !Variables.getInstance().getPreviewProgress(); i++) {
      Thread.sleep(10);
      idle();
    }
    shadowOf(preview).clickMenuItem(R.id.action_next);
    Intent gallery = next(preview);
    // The first ten photos are picked on one gallery screen.
    picked(Robolectric.buildActivity(PhotosActivity.class, gallery).setup().get(), 10);
    // back from the photo grid opens the screen anew: the other ten pages join the same book
    PhotosActivity pages = picked(Robolectric.buildActivity(PhotosActivity.class, gallery).setup().get(), 10, 20);
    // The pages go through Next and toCart, and the book is found in the cart by its size.
    pages.nextButtonClicked(null);
    toCart(pages);
    CartItem book = Cart.getInstance().getItems().stream()
        .filter(item -> item.size == ProductSize.CustomCoverPhotoBook8x10).findFirst().get();
    // Both picks join one book of 20 images.
    assertEquals(20, book.image.size());
    assertTrue("the CVS catalogue prices the book", VendorFactory.getInstance().hasProductAllProducts("P700L250H200DB6KM", "CVS"));
    // The cart total is the catalogue's 39.99.
    assertEquals(39.99, Cart.getInstance().getOrderTotalAmount(), 0.001);
  }

  @Test
  public void theCalendarAsksItsFirstMonthAndYearBeforeItOpens() {
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    ProductList list = products("CVS", "GIFTS");
    clickRow(list, "Slide-In Calendar 8x10");
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    ((NumberPicker) dialog.findViewById(R.id.monthPicker)).setValue(3);
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    // Idled so the dialog's answer is handled and the editor queued.
    idle();
    assertEquals(CardDesign.class.getName(), next(list).getComponent().getClassName());
    // The chosen value is read back as a start month of 2, and the product type is set for
    // calendars.
    assertEquals(2, Product.getStartCalFromMonth());
    assertEquals("SLIDEINCALENDARS", VendorFactory.getInstance().getProductType());
  }
}
