/*
 * Drives PhotosActivity2's system multi-picker flow under Robolectric. MediaIndex answers
 * media-store queries so that each picked id resolves to a file path. The first test reads the
 * chooser the screen starts during setup, returns a two-item ClipData as its result, taps both
 * resulting tiles, and checks the cart and the Next navigation. The vendor, the product type and
 * the cart are process-wide singletons, so each test sets them before building the screen.
 */
package com.dallazo.samedayphoto.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import com.dallazo.samedayphoto.R;
import com.dallazo.samedayphoto.cart.Cart;
import com.dallazo.samedayphoto.stores.VendorFactory;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The system multi-picker screen: the picks come back as tiles, the tapped tiles go to the cart. */
@RunWith(RobolectricTestRunner.class)
public class PhotosActivity2Test {
  /** The device's media index: the file path of each image id. */
  public static class MediaIndex extends ContentProvider {
    @Override public boolean onCreate() { return true; }
    /**
     * Answers every query with one row built from the first selection argument and ignores the
     * uri, projection and sort. For args[0] = "12" the row is (12, /sdcard/DCIM/IMG_12.jpg). A
     * query without selection arguments would fail here, so the path assertion below depends on
     * the screen passing the id first.
     */
    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
      MatrixCursor rows = new MatrixCursor(new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
      rows.addRow(new Object[] {args[0], "/sdcard/DCIM/IMG_" + args[0] + ".jpg"});
      return rows;
    }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
  }

  /**
   * Builds a documents-provider URI for an image id, with the colon percent-encoded; for example,
   * 11 gives .../document/image%3A11.
   */
  private static Uri picked(int id) {
    return Uri.parse("content://com.android.providers.media.documents/document/image%3A" + id);
  }

  @Test
  public void thePickersAnswerBecomesTilesAndTheTappedTilesGoToTheCart() {
    Context app = RuntimeEnvironment.getApplication();
    // Registers MediaIndex under the media-store authority so that the screen's lookups of picked
    // ids reach it.
    Robolectric.setupContentProvider(MediaIndex.class, MediaStore.AUTHORITY);
    VendorFactory.getInstance().setVendor("Walgreens");
    VendorFactory.getInstance().setProductType("PHOTO");
    // Empties the cart photos so that the photo count asserted below starts from zero.
    Cart.getInstance().resetCartPhotos();
    PhotosActivity2 screen =
        Robolectric.buildActivity(PhotosActivity2.class, new Intent(app, PhotosActivity2.class)).setup().get();
    // Setup has already launched the chooser, and its EXTRA_INTENT carries the inner GET_CONTENT
    // request, which must allow several picks.
    ShadowActivity.IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
    Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
    assertTrue(pick.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));

    ClipData picks = ClipData.newRawUri("", picked(11));
    picks.addItem(new ClipData.Item(picked(12)));
    Intent answer = new Intent();
    answer.setClipData(picks);
    // Delivers the picks as an OK result, matched to the request by the chooser intent itself.
    shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK, answer);
    GridView tiles = screen.findViewById(R.id.photos_folders_gridview);
    assertEquals(2, tiles.getAdapter().getCount());
    // Taps each tile with its index as both the position and the id, and each tap adds that photo
    // to the cart.
    for (int i = 0; i < 2; i++) tiles.performItemClick(tiles.getAdapter().getView(i, null, tiles), i, i);
    assertEquals(2, Cart.getInstance().getPhotoCount());
    // The second tile came from id 12, so its cart image is the file URI of the path MediaIndex
    // built for 12.
    assertEquals(Uri.fromFile(new File("/sdcard/DCIM/IMG_12.jpg")),
        Cart.getInstance().getPhotos().get(1).image.get(0).getImageUri());

    screen.findViewById(R.id.nav_next_button).performClick();
    assertEquals(SizeQuantityActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void backBeforeAnyPickLeavesTheScreen() {
    VendorFactory.getInstance().setVendor("Walgreens");
    VendorFactory.getInstance().setProductType("PHOTO");
    PhotosActivity2 screen = Robolectric.buildActivity(PhotosActivity2.class).setup().get();
    // Pops the picker launch so that the next check sees only what the back button starts.
    shadowOf(screen).getNextStartedActivityForResult();
    screen.backButtonClicked(null);
    // Back before any pick starts another screen rather than leaving nothing started.
    assertTrue(shadowOf(screen).getNextStartedActivity() != null);
  }
}
