package com.dallazo.samedayphoto.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.dallazo.samedayphoto.R;
import com.dallazo.samedayphoto.adapters.TabPagerAdapter;
import com.dallazo.samedayphoto.cards.Cards;
import com.dallazo.samedayphoto.cards.Variables;
import com.dallazo.samedayphoto.cart.Cart;
import com.dallazo.samedayphoto.orders.Product.ProductSize;
import com.dallazo.samedayphoto.stores.VendorFactory;
import com.google.android.material.tabs.TabLayout;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import localservers.LocalServers;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The card path: categories of a card size, the cards of a category, the editor, the preview. */
@RunWith(RobolectricTestRunner.class)
public class CardsTest {
  @BeforeClass
  public static void startServers() {
    LocalServers.start();
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
  }

  /** Idles the main looper until the screens' background work (AsyncTask, Glide) is seen done, 20 s at most. */
  private static void waitFor(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
  }

  private static Intent next(Activity activity) {
    return shadowOf(activity).getNextStartedActivity();
  }

  private static View row(ListAdapter adapter, int position) {
    return adapter.getView(position, null, null);
  }

  private static CardType categoriesOf(ProductSize size) {
    VendorFactory.getInstance().setVendor("Walgreens");
    VendorFactory.getInstance().setCards(true);
    VendorFactory.getInstance().setProductType("CARDS");
    VendorFactory.getInstance().setCardSize(size);
    Cards.getInstance().resetSelectedCardDetails();
    CardType screen = Robolectric.buildActivity(CardType.class).setup().get();
    idle();
    return screen;
  }

  @Test
  public void theCardsCategoryLeadsToTheCategoriesOfACardSize() {
    VendorFactory.getInstance().setVendor("Walgreens");
    ProductCategory home = Robolectric.buildActivity(ProductCategory.class).setup().get();
    idle();
    RecyclerView categories = home.findViewById(R.id.product_categoryView);
    categories.measure(0, 0);
    categories.layout(0, 0, 320, 2000);
    categories.getChildAt(1).performClick();
    ProductList products = Robolectric.buildActivity(ProductList.class, next(home)).setup().get();
    idle();
    ListView list = products.findViewById(R.id.product_listView);
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      View product = row(list.getAdapter(), i);
      TextView name = product.findViewById(R.id.product_row_text);
      if (name != null && name.getText().toString().equals("Photo Cards")) product.performClick();
    }
    SubProductTypeActivity sizes =
        Robolectric.buildActivity(SubProductTypeActivity.class, next(products)).setup().get();
    idle();
    row(((ListView) sizes.findViewById(R.id.product_listView)).getAdapter(), 0).performClick();
    CardType types = Robolectric.buildActivity(CardType.class, next(sizes)).setup().get();
    idle();
    assertEquals(ProductSize.Size4x8, VendorFactory.getInstance().getCardSize());
    ListView categoryList = types.findViewById(R.id.listView);
    assertEquals(4, categoryList.getAdapter().getCount());
    TextView first = row(categoryList.getAdapter(), 0).findViewById(R.id.textView_card_type);
    assertEquals("Birthday", first.getText().toString());
  }

  @Test
  public void aCategoryOpensItsCards() {
    CardType types = categoriesOf(ProductSize.Size4x8);
    ListView list = types.findViewById(R.id.listView);
    row(list.getAdapter(), 1).performClick();
    CardAll cards = Robolectric.buildActivity(CardAll.class, next(types)).setup().get();
    idle();
    GridView grid = cards.findViewById(R.id.gridView_card_all);
    assertEquals(2, grid.getAdapter().getCount());
    TextView title = row(grid.getAdapter(), 0).findViewById(R.id.grid_text);
    assertEquals("Christmas 1", title.getText().toString());
  }

  @Test
  public void aFoldedCardOpensTheEditorWithItsFourSides() throws Exception {
    CardType types = categoriesOf(ProductSize.FoldedCard5x7);
    row(((ListView) types.findViewById(R.id.listView)).getAdapter(), 0).performClick();
    CardAll cards = Robolectric.buildActivity(CardAll.class, next(types)).setup().get();
    idle();
    row(((GridView) cards.findViewById(R.id.gridView_card_all)).getAdapter(), 0).performClick();
    CardDesign editor = Robolectric.buildActivity(CardDesign.class, next(cards)).setup().get();
    idle();
    ViewPager pager = editor.findViewById(R.id.container);
    TabPagerAdapter sides = (TabPagerAdapter) pager.getAdapter();
    waitFor(() -> sides.front.imageViews != null && sides.left.imageViews != null
        && sides.right.imageViews != null && sides.back.imageViews != null);
    assertEquals("5x7Folded_Birthday_1", Cards.getInstance().getSelectedCard());
    TabLayout tabs = editor.findViewById(R.id.tabs);
    assertEquals(4, tabs.getTabCount());
    assertEquals("Inner Right", tabs.getTabAt(2).getText().toString());
    assertEquals(4, pager.getAdapter().getCount());
    assertNotNull(sides.front.imageViews[0]);
    assertNotNull(sides.left.imageViews[0]);
    assertNotNull(sides.right.imageViews[0]);
    assertNotNull(sides.back.imageViews[0]);
  }

  @Test
  public void thePreviewComposesTheCardAndPutsItInTheCart() throws Exception {
    {
      CardType types = categoriesOf(ProductSize.Size4x8);
      row(((ListView) types.findViewById(R.id.listView)).getAdapter(), 0).performClick();
      CardAll cards = Robolectric.buildActivity(CardAll.class, next(types)).setup().get();
      idle();
      row(((GridView) cards.findViewById(R.id.gridView_card_all)).getAdapter(), 0).performClick();
      CardDesign editor = Robolectric.buildActivity(CardDesign.class, next(cards)).setup().get();
      idle();
      shadowOf(editor).clickMenuItem(R.id.action_next);
      ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
      CardPreview preview = Robolectric.buildActivity(CardPreview.class, next(editor)).setup().get();
      waitFor(() -> Variables.getInstance().getPreviewProgress());
      int before = Cart.getInstance().getPhotoCount();
      shadowOf(preview).clickMenuItem(R.id.action_next);
      assertEquals(SizeQuantityActivity.class.getName(), next(preview).getComponent().getClassName());
      assertEquals(before + 1, Cart.getInstance().getPhotoCount());
    }
  }
}
