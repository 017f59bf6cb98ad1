package com.dallazo.samedayphoto.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.dallazo.samedayphoto.R;
import com.dallazo.samedayphoto.cart.Cart;
import com.dallazo.samedayphoto.stores.VendorFactory;
import java.io.ByteArrayInputStream;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** J9, J10, J12, J14 to J17: the photo products from their entry screens to the cart. */
@RunWith(RobolectricTestRunner.class)
public class PhotoProductsTest {
  /** The device gallery: {@link #count} images in the bucket Camera, paged as the MediaStore pages. */
  public static class Gallery extends ContentProvider {
    static int count;
    @Override public boolean onCreate() { return true; }
    @Override public Cursor query(Uri uri, String[] projection, Bundle args, CancellationSignal signal) {
      int offset = args == null ? 0 : args.getInt(ContentResolver.QUERY_ARG_OFFSET, 0);
      int limit = args == null ? count : args.getInt(ContentResolver.QUERY_ARG_LIMIT, count);
      MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "_data", "_display_name",
          "bucket_display_name", "bucket_id", "date_added"});
      for (int id = count - offset; id > Math.max(0, count - offset - limit); id--) {
        cursor.addRow(new Object[] {id, "/sdcard/DCIM/Camera/" + id + ".jpg", id + ".jpg", "Camera", "7", id});
      }
      return cursor;
    }
    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
      return query(uri, projection, (Bundle) null, null);
    }
    @Override public String getType(Uri uri) { return "image/jpeg"; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
  }

  /** A 1200 x 1800 picture. */
  private static final byte[] PHOTO = photo();

  private static byte[] photo() {
    try {
      java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
      javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(
          1200, 1800, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", out);
      return out.toByteArray();
    } catch (java.io.IOException e) {
      throw new AssertionError(e);
    }
  }

  private static void gallery(int count) {
    Gallery.count = count;
    Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
    for (long id = 1; id <= count; id++) {
      shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(
          ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id),
          () -> new ByteArrayInputStream(PHOTO));
    }
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
  }

  private static Intent next(Activity activity) {
    return shadowOf(activity).getNextStartedActivity();
  }

  /** Clicks the row whose product_row_text reads the given name. */
  private static void clickRow(Activity screen, String name) {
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

  /** The product list of a Walgreens category. */
  private static ProductList products(String category) {
    VendorFactory.getInstance().setVendor("Walgreens");
    VendorFactory.getInstance().setProductCategory(category);
    ProductList list = Robolectric.buildActivity(ProductList.class).setup().get();
    idle();
    return list;
  }

  @Before
  public void setUp() {
    System.setProperty("walgreens.api.url", "http://localhost:1/");
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    Cart.getInstance().reset();
  }

  @Test
  public void coastersOpenTheirTypesAndPhotoCoastersPickPhotos() {
    ProductList list = products("GIFTS");
    clickRow(list, "Coasters (12 Pieces)");
    SubProductTypeActivity types =
        Robolectric.buildActivity(SubProductTypeActivity.class, next(list)).setup().get();
    idle();
    assertEquals(2, ((ListView) types.findViewById(R.id.product_listView)).getAdapter().getCount());
    clickRow(types, "Photo Coasters (12 Pieces)");
    assertEquals(PhotosActivity.class.getName(), next(types).getComponent().getClassName());
    assertEquals("COASTERS", VendorFactory.getInstance().getProductType());
  }
}
