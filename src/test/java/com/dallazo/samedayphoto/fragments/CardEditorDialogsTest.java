/*
 * Runs the folded 5x7 card editor end to end. A Create Your Own card is selected through the
 * VendorFactory and Cards singletons before CardDesign is built. The test waits for the tab pager
 * to create the sides, then fills the front through a crop result, the text dialog and the
 * background colour picker, checking both the views and the selected card's model. Next is then
 * pressed twice: first with three sides empty, where the warning keeps the editor open, and then
 * with every slot filled, where it starts CardPreview.
 */
package com.dallazo.samedayphoto.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import com.canhub.cropper.CropImage;
import com.canhub.cropper.CropImageActivity;
import com.dallazo.samedayphoto.R;
import com.dallazo.samedayphoto.activities.CardDesign;
import com.dallazo.samedayphoto.activities.CardPreview;
import com.dallazo.samedayphoto.activities.CardsTest;
import com.dallazo.samedayphoto.adapters.TabPagerAdapter;
import com.dallazo.samedayphoto.cards.Cards;
import com.dallazo.samedayphoto.cards.Variables;
import com.dallazo.samedayphoto.firebase.cardDetails.CardTexts;
import com.dallazo.samedayphoto.imagesources.SaveImage;
import com.dallazo.samedayphoto.orders.Product.ProductSize;
import com.dallazo.samedayphoto.stores.VendorFactory;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The folded card editor's dialogs: cropped images in the slots, the text dialog, colours, the back.
 * Native graphics: the front's background is a PNG written and decoded again, which needs real pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardEditorDialogsTest {
  /**
   * Polls the condition, each round advancing the main looper's clock by 50 ms and sleeping 20 ms,
   * so both posted UI work and background threads can progress. After 200 rounds it stops and the
   * final assertion fails.
   */
  private static void await(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      Thread.sleep(20);
    }
    assertTrue(done.getAsBoolean());
  }

  /**
   * Lets background work started by the editor finish before the next test, reusing CardsTest's
   * teardown.
   */
  @After
  public void endBackgroundWork() throws InterruptedException {
    new CardsTest().endBackgroundWork();
  }

  /** Sets the colour picker's red, green and blue sliders and presses OK. */
  private static void pickColour(int red, int green, int blue) {
    AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
    // Children 1 to 3 of the dialog's view are taken as the red, green and blue sliders; child 0
    // is left alone.
    ViewGroup sliders = (ViewGroup) shadowOf(picker).getView();
    ((SeekBar) sliders.getChildAt(1)).setProgress(red);
    ((SeekBar) sliders.getChildAt(2)).setProgress(green);
    ((SeekBar) sliders.getChildAt(3)).setProgress(blue);
    picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Clicking the slot must start CropImageActivity for a result. That request is answered with
   * RESULT_OK and a crop result whose original and cropped URIs are both the given file, under the
   * extra key the cropper library reads.
   */
  private static void crop(CardDesign editor, ImageView slot, Uri cropped) {
    slot.performClick();
    shadowOf(Looper.getMainLooper()).idle();
    ShadowActivity.IntentForResult cropper = shadowOf(editor).getNextStartedActivityForResult();
    assertEquals(CropImageActivity.class.getName(), cropper.intent.getComponent().getClassName());
    CropImage.ActivityResult result = new CropImage.ActivityResult(
        cropped, cropped, null, new float[8], new Rect(), 0, new Rect(), 1);
    shadowOf(editor).receiveResult(cropper.intent, Activity.RESULT_OK,
        new Intent().putExtra("CROP_IMAGE_EXTRA_RESULT", result));
  }

  @Test
  public void theEditorsDialogsFillTheFoldedCardThenNextOpensThePreview() throws Exception {
    VendorFactory.getInstance().setVendor("Walgreens");
    VendorFactory.getInstance().setCards(true);
    VendorFactory.getInstance().setProductType("CARDS");
    VendorFactory.getInstance().setCardSize(ProductSize.FoldedCard5x7);
    Cards.getInstance().resetSelectedCardDetails();
    Cards.getInstance().setSelectedCategory("Create Your Own");
    Cards.getInstance().setSelectedCard("5x7Folded_CreateYourOwn_1");
    CardDesign editor = Robolectric.buildActivity(CardDesign.class).setup().get();
    ViewPager pager = editor.findViewById(R.id.container);
    // Waits until the adapter exists and the back side has its image views, then separately until
    // the front has its views and the preview-progress flag is set.
    await(() -> pager.getAdapter() != null && ((TabPagerAdapter) pager.getAdapter()).back != null
        && ((TabPagerAdapter) pager.getAdapter()).back.imageViews != null);
    TabPagerAdapter sides = (TabPagerAdapter) pager.getAdapter();
    CardFront front = sides.front;
    await(() -> front.imageViews != null && Variables.getInstance().getPreviewProgressCardDesign());

    // A plain 40x56 bitmap is saved through SaveImage so the crop result points at a real file;
    // the same URI later fills every other slot.
    Bitmap photo = Bitmap.createBitmap(40, 56, Bitmap.Config.ARGB_8888);
    Uri cropped = SaveImage.storeImageGetUri(photo, editor);
    crop(editor, front.imageViews[0], cropped);
    await(() -> front.imageViews[0].getDrawable() != null);
    // The crop is recorded in the model: image 0 of side 0 holds the URI.
    assertEquals(cropped, Cards.getInstance().getSelectedCardDetails().getSides()[0].getImages()[0].getImg_src());

    TextView text = front.rootView.findViewById(Variables.getInstance().textViewsIDs[0]);
    text.performClick();
    Dialog textDialog = ShadowDialog.getLatestDialog();
    ((EditText) textDialog.findViewById(R.id.ed_input_text)).setText("Happy Birthday");
    ListView fonts = textDialog.findViewById(R.id.font_list_view);
    // Walks the font adapter until an item equals "Script.ttf"; the loop has no bound, so that
    // font must be in the list.
    int script = 0;
    while (!fonts.getAdapter().getItem(script).equals("Script.ttf")) script++;
    fonts.performItemClick(fonts.getAdapter().getView(script, null, fonts), script, script);
    SeekBar size = textDialog.findViewById(R.id.btn_txt_size_slider);
    // Raises the size by 10 from wherever the slider starts; the text view's size must then equal
    // the slider's progress within 0.5.
    size.setProgress(size.getProgress() + 10);
    textDialog.findViewById(R.id.btn_txt_input_Text_Color).performClick();
    pickColour(200, 30, 60);
    textDialog.findViewById(R.id.btn_txt_input_ok).performClick();
    CardTexts model = Cards.getInstance().getSelectedCardDetails().getSides()[0].getTexts()[0];
    assertEquals("Happy Birthday", text.getText().toString());
    assertEquals(Color.rgb(200, 30, 60), text.getCurrentTextColor());
    assertEquals((float) size.getProgress(), text.getTextSize(), 0.5f);
    assertEquals("fonts/Script.ttf", model.getFont());
    // 200, 30 and 60 are C8, 1E and 3C in hexadecimal, so the model stores the colour as
    // "#C81E3C"; the font is stored with a "fonts/" prefix.
    assertEquals("#C81E3C", model.getFontColor());
    assertEquals("Happy Birthday", model.getDefaultText());

    front.rootView.findViewById(R.id.fab_color_picker).performClick();
    pickColour(10, 120, 90);
    // The front's background is its template bitmap, whose top-left pixel must turn into the
    // picked colour; reading pixels needs the native graphics mode.
    await(() -> front.bitmap_template != null && front.bitmap_template.getPixel(0, 0) == Color.rgb(10, 120, 90));

    // The back already shows a bitmap in its background view without any action in this test.
    BitmapDrawable logo = (BitmapDrawable) sides.back.imageViewBackground.getDrawable();
    assertNotNull(logo.getBitmap());

    // three sides still empty: Next warns of the incomplete design, and its OK stays on the editor
    shadowOf(editor).clearNextStartedActivities();
    shadowOf(editor).clickMenuItem(R.id.action_next);
    // The warning's positive button is pressed, yet no activity starts.
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(shadowOf(editor).getNextStartedActivity());
    crop(editor, sides.left.imageViews[0], cropped);
    crop(editor, sides.right.imageViews[0], cropped);
    crop(editor, sides.back.imageViews[0], cropped);
    // allImagesSet turns true once the left, right and back slots also hold crops; Next then
    // starts CardPreview directly.
    assertTrue(Variables.getInstance().allImagesSet());
    shadowOf(editor).clickMenuItem(R.id.action_next);
    assertEquals(CardPreview.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
  }
}
