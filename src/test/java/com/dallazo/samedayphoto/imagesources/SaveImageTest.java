/*
 * Covers three image paths. storeImageGetUri writes a bitmap as Card_<digits>.png under a
 * TempPhoto folder in the app's external Pictures directory. downloadImage fetches a link from the
 * local product-image server, reports three status strings through its callback and inserts a JPEG
 * into MediaStore's shared Pictures. RotateTransformation, run through Glide, turns an image a
 * quarter turn.
 */
package com.dallazo.samedayphoto.imagesources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import com.bumptech.glide.Glide;
import com.dallazo.samedayphoto.stores.VendorFactory;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import localservers.LocalServers;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Saving images: the app's own Pictures folder, the download into the shared Pictures, the rotation. */
@RunWith(RobolectricTestRunner.class)
public class SaveImageTest {
  private final Context app = RuntimeEnvironment.getApplication();

  private static Bitmap bitmap(int width, int height) {
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    // An opaque fill gives the bitmap real content to encode.
    bitmap.eraseColor(0xff3366cc);
    return bitmap;
  }

  @Test
  public void aCardImageIsStoredAsPngInTheAppsPictures() {
    Uri uri = SaveImage.storeImageGetUri(bitmap(30, 40), app);
    File file = new File(uri.getPath());
    assertEquals(new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "TempPhoto"), file.getParentFile());
    assertTrue(file.getName().matches("Card_\\d+\\.png"));
    // Only the header is decoded (inJustDecodeBounds), which is enough to show that the PNG keeps
    // the bitmap's 30x40 size.
    BitmapFactory.Options size = new BitmapFactory.Options();
    size.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(file.getPath(), size);
    assertEquals(30, size.outWidth);
    assertEquals(40, size.outHeight);
  }

  @Test
  public void aLinkedImageIsDownloadedIntoTheSharedPictures() throws Exception {
    LocalServers.start();
    VendorFactory.getInstance().setVendor("Walgreens");
    List<String> statuses = new ArrayList<>();
    ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
    // The shadow resolver numbers inserts from the next ID after 0, so the first insert gets row
    // 1. An output stream is registered in advance for that row's URI to capture what the download
    // writes.
    shadowOf(app.getContentResolver()).setNextDatabaseIdForInserts(0);
    shadowOf(app.getContentResolver()).registerOutputStream(
        ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), jpeg);
    SaveImage.downloadImage(app, System.getProperty("productimages.url") + "products/photo.png", statuses::add);
    // Idles the main looper every 10 ms until three statuses have arrived, for at most 1000
    // rounds, so statuses posted to the main thread are delivered.
    for (int i = 0; i < 1000 && statuses.size() < 3; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    assertEquals(List.of("Downloading from " + VendorFactory.getInstance().getPartnerName() + "...",
        "Download complete.", "Saved to Pictures."), statuses);
    ContentValues saved = shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues();
    assertEquals(Environment.DIRECTORY_PICTURES, saved.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
    assertEquals("image/jpeg", saved.getAsString(MediaStore.MediaColumns.MIME_TYPE));
    // Byte 1 of a JPEG stream is 0xD8, the second byte of its start-of-image marker. This shows
    // the bytes written are JPEG even though the link ends in .png.
    assertEquals((byte) 0xd8, jpeg.toByteArray()[1]);
  }

  @Test
  public void theRotationTurnsAnImageAQuarter() throws Exception {
    Uri uri = SaveImage.storeImageGetUri(bitmap(40, 20), app);
    // Glide's submit().get() blocks and is refused on the main thread, so it runs on its own
    // executor. The 40x20 image turned 90 degrees comes back 20x40.
    Bitmap turned = Executors.newSingleThreadExecutor().submit(() ->
        Glide.with(app).asBitmap().load(uri).transform(new RotateTransformation(90)).submit().get())
        .get(30, TimeUnit.SECONDS);
    assertEquals(20, turned.getWidth());
    assertEquals(40, turned.getHeight());
  }
}
