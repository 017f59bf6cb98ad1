/*
 * Walks the card path screen by screen under Robolectric, building each next activity from the
 * intent the previous screen started, against local servers started once for the class. State
 * passes through singletons (VendorFactory, Cards, Variables, Cart), so each test sets the vendor,
 * card flag, product type and card size it needs. The two @After methods drain leftover AsyncTask
 * work and empty the cart, so nothing carries into the next test. Background loading is awaited by
 * polling the main looper with waitFor, and the preview test runs with native graphics so it can
 * read real pixels.
 */
package com.dallazo.samedayphoto.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.canhub.cropper.CropImage;
import com.dallazo.samedayphoto.R;
import com.dallazo.samedayphoto.adapters.TabPagerAdapter;
import com.dallazo.samedayphoto.adapters.TabPagerCardPreviewAdapter;
import com.dallazo.samedayphoto.cards.Cards;
import com.dallazo.samedayphoto.cards.Variables;
import com.dallazo.samedayphoto.cart.Cart;
import com.dallazo.samedayphoto.imagesources.SaveImage;
import com.dallazo.samedayphoto.orders.Product.ProductSize;
import com.dallazo.samedayphoto.stores.VendorFactory;
import com.google.android.material.tabs.TabLayout;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import localservers.LocalServers;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The card path: categories of a card size, the cards of a category, the editor, the preview. */
@RunWith(RobolectricTestRunner.class)
public class CardsTest {
  /**
   * Started once per class, before any screen asks for catalogues or card data.
   */
  @BeforeClass
  public static void startServers() {
    LocalServers.start();
  }

  private static void idle() {
    // Moves the main looper clock one second, running whatever is posted or delayed within that
    // window.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
  }

  /** Idles the main looper until the screens' background work (AsyncTask, Glide) is seen done, 60 s at most. */
  private static void waitFor(BooleanSupplier done) throws InterruptedException {
    // 1200 rounds of 50 ms make the 60 s cap. On time out the loop just stops, so the caller's
    // next assertion is what fails.
    for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
  }

  /**
   * Idles the main looper until no AsyncTask of the screens runs or waits (a card side's tasks run one
   * after another, each started by the last one's result on the main looper), 60 s at most: a test's
   * unfinished card work goes on into the next test otherwise. Done when a mark queued behind them has
   * run with the main looper idle, i.e. no result left to start another task.
   */
  @After
  public void endBackgroundWork() throws InterruptedException {
    // Each round first runs 50 ms of main-looper work. Then a countdown mark is queued on the
    // serial executor, which runs tasks one at a time, so the mark runs only after every task
    // queued before it. If the mark hasn't run within 50 ms, or the looper has new work, the loop
    // tries again. After 1200 rounds it returns without failing.
    for (int i = 0; i < 1200; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      CountDownLatch mark = new CountDownLatch(1);
      AsyncTask.SERIAL_EXECUTOR.execute(mark::countDown);
      if (mark.await(50, TimeUnit.MILLISECONDS) && shadowOf(Looper.getMainLooper()).isIdle()) return;
    }
  }

  /** The cart emptied: a screen of a later test lays out no cart row of another vendor's product. */
  @After
  public void emptyTheCart() {
    Cart.getInstance().reset();
  }

  /** The list or grid with that id once the screen's background work has given it its adapter. */
  private static ListAdapter filled(Activity screen, int id) throws InterruptedException {
    // AbsListView covers both the ListView and the GridView ids that callers pass.
    AbsListView list = screen.findViewById(id);
    waitFor(() -> list.getAdapter() != null);
    return list.getAdapter();
  }

  private static Intent next(Activity activity) {
    return shadowOf(activity).getNextStartedActivity();
  }

  private static View row(ListAdapter adapter, int position) {
    // Asks the adapter for a row with no view to reuse and no parent, so the test gets a
    // standalone view it can read or click.
    return adapter.getView(position, null, null);
  }

  /**
   * Sets the singletons for Walgreens cards of the given size and clears any card details left in
   * Cards. It then opens the categories screen and waits until its list has an adapter, so callers
   * can click rows right away.
   */
  private static CardType categoriesOf(ProductSize size) throws InterruptedException {
    VendorFactory.getInstance().setVendor("Walgreens");
    VendorFactory.getInstance().setCards(true);
    VendorFactory.getInstance().setProductType("CARDS");
    VendorFactory.getInstance().setCardSize(size);
    Cards.getInstance().resetSelectedCardDetails();
    CardType screen = Robolectric.buildActivity(CardType.class).setup().get();
    filled(screen, R.id.listView);
    return screen;
  }

  @Test
  public void theCardsCategoryLeadsToTheCategoriesOfACardSize() throws Exception {
    VendorFactory.getInstance().setVendor("Walgreens");
    ProductCategory home = Robolectric.buildActivity(ProductCategory.class).setup().get();
    idle();
    RecyclerView categories = home.findViewById(R.id.product_categoryView);
    // A RecyclerView has no child views until it is measured and laid out. The 320 by 2000 box
    // leaves room for the second child clicked next.
    categories.measure(0, 0);
    categories.layout(0, 0, 320, 2000);
    // Index 1 is the category whose product list holds the "Photo Cards" row that the loop below
    // looks for.
    categories.getChildAt(1).performClick();
    ProductList products = Robolectric.buildActivity(ProductList.class, next(home)).setup().get();
    ListAdapter list = filled(products, R.id.product_listView);
    // Clicks each row whose text is "Photo Cards"; rows without that text view are skipped by the
    // null check. If no row matched, next(products) would be null.
    for (int i = 0; i < list.getCount(); i++) {
      View product = row(list, i);
      TextView name = product.findViewById(R.id.product_row_text);
      if (name != null && name.getText().toString().equals("Photo Cards")) product.performClick();
    }
    SubProductTypeActivity sizes =
        Robolectric.buildActivity(SubProductTypeActivity.class, next(products)).setup().get();
    // The first size row is taken; the assertion below shows that it stands for the 4x8 card size.
    row(filled(sizes, R.id.product_listView), 0).performClick();
    CardType types = Robolectric.buildActivity(CardType.class, next(sizes)).setup().get();
    ListAdapter categoryList = filled(types, R.id.listView);
    assertEquals(ProductSize.Size4x8, VendorFactory.getInstance().getCardSize());
    assertEquals(4, categoryList.getCount());
    TextView first = row(categoryList, 0).findViewById(R.id.textView_card_type);
    assertEquals("Birthday", first.getText().toString());
  }

  @Test
  public void aCategoryOpensItsCards() throws Exception {
    CardType types = categoriesOf(ProductSize.Size4x8);
    ListView list = types.findViewById(R.id.listView);
    // Row 1 is the category whose grid holds two cards, the first titled "Christmas 1".
    row(list.getAdapter(), 1).performClick();
    CardAll cards = Robolectric.buildActivity(CardAll.class, next(types)).setup().get();
    ListAdapter grid = filled(cards, R.id.gridView_card_all);
    assertEquals(2, grid.getCount());
    TextView title = row(grid, 0).findViewById(R.id.grid_text);
    assertEquals("Christmas 1", title.getText().toString());
  }

  @Test
  public void aFoldedCardOpensTheEditorWithItsFourSides() throws Exception {
    CardType types = categoriesOf(ProductSize.FoldedCard5x7);
    row(((ListView) types.findViewById(R.id.listView)).getAdapter(), 0).performClick();
    CardAll cards = Robolectric.buildActivity(CardAll.class, next(types)).setup().get();
    row(filled(cards, R.id.gridView_card_all), 0).performClick();
    CardDesign editor = Robolectric.buildActivity(CardDesign.class, next(cards)).setup().get();
    idle();
    ViewPager pager = editor.findViewById(R.id.container);
    TabPagerAdapter sides = (TabPagerAdapter) pager.getAdapter();
    // Each of the four side fragments fills its imageViews array on its own, so the test waits for
    // all four before reading element 0 of each.
    waitFor(() -> sides.front.imageViews != null && sides.left.imageViews != null
        && sides.right.imageViews != null && sides.back.imageViews != null);
    assertEquals("5x7Folded_Birthday_1", Cards.getInstance().getSelectedCard());
    TabLayout tabs = editor.findViewById(R.id.tabs);
    assertEquals(4, tabs.getTabCount());
    // Tab 2 is the third tab, and checking its title pins the order of the sides.
    assertEquals("Inner Right", tabs.getTabAt(2).getText().toString());
    assertEquals(4, pager.getAdapter().getCount());
    assertNotNull(sides.front.imageViews[0]);
    assertNotNull(sides.left.imageViews[0]);
    assertNotNull(sides.right.imageViews[0]);
    assertNotNull(sides.back.imageViews[0]);
  }

  @Test
  public void aCardWithoutDetailsShowsAPlainFront() throws Exception {
    categoriesOf(ProductSize.Size4x8);
    // Set directly, with no category or grid click, so the editor opens a card name that has no
    // details.
    Cards.getInstance().setSelectedCard("4x8_No_Such_Card");
    // Built with no intent, so the editor depends on the selection held in the Cards singleton.
    CardDesign editor = Robolectric.buildActivity(CardDesign.class).setup().get();
    ViewPager pager = editor.findViewById(R.id.container);
    // Done once the front fragment exists and its progress bar is gone. The assertion then checks
    // that a template bitmap was still made.
    waitFor(() -> pager.getAdapter() != null && ((TabPagerAdapter) pager.getAdapter()).front != null
        && ((TabPagerAdapter) pager.getAdapter()).front.progressBar.getVisibility() == View.GONE);
    assertNotNull(((TabPagerAdapter) pager.getAdapter()).front.bitmap_template);
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void thePreviewComposesTheCardAndPutsItInTheCart() throws Exception {
    CardType types = categoriesOf(ProductSize.Size4x8);
    row(((ListView) types.findViewById(R.id.listView)).getAdapter(), 0).performClick();
    CardAll cards = Robolectric.buildActivity(CardAll.class, next(types)).setup().get();
    row(filled(cards, R.id.gridView_card_all), 0).performClick();
    CardDesign editor = Robolectric.buildActivity(CardDesign.class, next(cards)).setup().get();
    // Called here directly, not only after the test, so the slot tap below finds the front side's
    // image views filled.
    endBackgroundWork(); // the editor has loaded its side before Next, as a user sees it
    // the front's slot tapped, and the cropper's answer: a blue photo it wrote as a file
    ViewPager sides = editor.findViewById(R.id.container);
    ((TabPagerAdapter) sides.getAdapter()).front.imageViews[0].performClick();
    // The slot tap starts the cropper for a result; the captured request is the one the result
    // below answers.
    ShadowActivity.IntentForResult cropper = shadowOf(editor).getNextStartedActivityForResult();
    Bitmap photo = Bitmap.createBitmap(300, 450, Bitmap.Config.ARGB_8888);
    // The slot pixel is later compared to this colour channel by channel.
    int blue = Color.rgb(36, 114, 163);
    photo.eraseColor(blue);
    Uri cropped = SaveImage.storeImageGetUri(photo, editor);
    // The saved file's uri is given as both the original and the cropped uri; the other arguments
    // are left empty or zero.
    CropImage.ActivityResult result =
        new CropImage.ActivityResult(cropped, cropped, null, new float[8], new Rect(), 0, new Rect(), 1);
    // Delivered as an OK result to the captured request, so the editor places the photo in the
    // front slot.
    shadowOf(editor).receiveResult(cropper.intent, Activity.RESULT_OK,
        new Intent().putExtra("CROP_IMAGE_EXTRA_RESULT", result));
    shadowOf(editor).clickMenuItem(R.id.action_next);
    CardPreview preview = Robolectric.buildActivity(CardPreview.class, next(editor)).setup().get();
    waitFor(() -> Variables.getInstance().getPreviewProgress());
    assertTrue("the preview composed the card", Variables.getInstance().getPreviewProgress());
    // the composed front (the side under its border) holds the photo in the middle of its slot
    Bitmap side = ((TabPagerCardPreviewAdapter) CardPreview.getViewPager(preview).getAdapter()).front.mainBitmap;
    Bitmap card =
        BitmapFactory.decodeFile(Variables.getInstance().getGeneratedSourceImage(0).getImageUri().getPath());
    // img_margin is used as left, top, right and bottom insets of the slot within the side, and
    // the sampled point is the slot's centre. For a 600-wide side with insets 50 and 100, x = (50
    // + 600 - 100) / 2 = 275. border is half the extra width the card adds around the side, and it
    // is added to both coordinates.
    int[] slot = Cards.getInstance().getSelectedCardDetails().getSides()[0].getImages()[0].getImg_margin();
    int border = (card.getWidth() - side.getWidth()) / 2;
    int inSlot = card.getPixel(border + (slot[0] + side.getWidth() - slot[2]) / 2,
        border + (slot[1] + side.getHeight() - slot[3]) / 2);
    // A tolerance of 3 per channel absorbs small colour shifts from scaling and composing the
    // photo.
    assertEquals("red in the slot", Color.red(blue), Color.red(inSlot), 3);
    assertEquals("green in the slot", Color.green(blue), Color.green(inSlot), 3);
    assertEquals("blue in the slot", Color.blue(blue), Color.blue(inSlot), 3);
    // Counted before Next, so the check below proves that this click added exactly one photo.
    int before = Cart.getInstance().getPhotoCount();
    shadowOf(preview).clickMenuItem(R.id.action_next);
    assertEquals(SizeQuantityActivity.class.getName(), next(preview).getComponent().getClassName());
    assertEquals(before + 1, Cart.getInstance().getPhotoCount());
  }

  @Test
  public void aCollagePrintGoesFromItsCvsRowToTheCartAtTheCataloguePrice() throws Exception {
    // Emptied at the start too, because the checks below read item 0 of the cart.
    Cart.getInstance().reset();
    PhotoProductsTest.vendor(R.id.home_vendor_cvs);
    ProductList list = PhotoProductsTest.products("CVS", "PRINTS");
    PhotoProductsTest.clickRow(list, "Collage Prints");
    CardType types = Robolectric.buildActivity(CardType.class, next(list)).setup().get();
    row(filled(types, R.id.listView), 0).performClick();
    CardAll layouts = Robolectric.buildActivity(CardAll.class, next(types)).setup().get();
    row(filled(layouts, R.id.gridView_card_all), 0).performClick();
    CardDesign editor = Robolectric.buildActivity(CardDesign.class, next(layouts)).setup().get();
    endBackgroundWork();
    // Confirms the first layout of the Collage Prints list is the one now being edited.
    assertEquals("CollagePrint5x7_1", Cards.getInstance().getSelectedCard());
    // its four slots left empty: the incomplete design's "No, Thanks" opens the preview
    shadowOf(editor).clickMenuItem(R.id.action_next);
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    CardPreview preview = Robolectric.buildActivity(CardPreview.class, next(editor)).setup().get();
    waitFor(() -> Variables.getInstance().getPreviewProgress());
    shadowOf(preview).clickMenuItem(R.id.action_next);
    CartActivity cart = PhotoProductsTest.toCart(preview);
    assertEquals(ProductSize.CollagePrint5x7, Cart.getInstance().getItems().get(0).size);
    // The cart's price depends on the CVS catalogue holding this product id, so the test waits for
    // it before reading the row.
    waitFor(() -> VendorFactory.getInstance().hasProductAllProducts("P50L178H127Ada08", "CVS"));
    assertTrue("the CVS catalogue prices the print", VendorFactory.getInstance().hasProductAllProducts("P50L178H127Ada08", "CVS"));
    assertEquals("$2.99", PhotoProductsTest.text(PhotoProductsTest.cartRow(cart), R.id.cart_row_price));
  }
}
