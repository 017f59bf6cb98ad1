/*
 * Crops the image stored in the Canvas singleton and turns it into a cart item. When the screen
 * opens, LoadPreviewAsync looks up the largest size for the selected product in the background,
 * then opens the crop screen locked to that aspect ratio under request code 203. After a
 * successful crop, the cropped URI is shown, and GenerateCard decodes it, saves a copy and stores
 * a SourceImage in Canvas under key 0. The Next menu item adds that image to the cart and opens
 * SizeQuantityActivity, but only after GenerateCard has finished without error.
 */
package com.dallazo.samedayphoto.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.canhub.cropper.CropImage;
import com.canhub.cropper.CropImageActivity;
import com.canhub.cropper.CropImageOptions;
import com.canhub.cropper.CropImageView;
import com.dallazo.samedayphoto.R;
import com.dallazo.samedayphoto.Size;
import com.dallazo.samedayphoto.canvas.Canvas;
import com.dallazo.samedayphoto.cart.Cart;
import com.dallazo.samedayphoto.cart.CartListener;
import com.dallazo.samedayphoto.imagesources.SaveImage;
import com.dallazo.samedayphoto.imagesources.SourceImage;
import com.dallazo.samedayphoto.orders.Product;
import com.dallazo.samedayphoto.util.NavItem;
import com.dallazo.samedayphoto.util.NavItemMapper;

import java.io.IOException;
import java.util.Random;

import ui.CropImageHelper;

public class CanvasAndPosterPreview extends AppCompatActivity implements CartListener {

  /**
   * Holds the bitmap decoded by GenerateCard; it is also handed to Canvas.
   */
  Bitmap bitmap;
  SourceImage image;
  ImageView iv;
  private Size size;

  /**
   * Gates the Next action and is set only from GenerateCard.onPostExecute.
   */
  boolean doneLoading;

  @Override
  public void cartItemsChanged() {

  }

  public class LoadPreviewAsync extends AsyncTask<Void, Void, Void> {

    @Override
    public Void doInBackground(Void... params) {

      // Runs off the main thread; onPostExecute reads this field through getSize, and it runs
      // after this method has returned.
      size = Product.maxSizeForProduct(Canvas.getInstance().getSelectedSize());
      return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
      super.onPostExecute(aVoid);

      Uri uri = Canvas.getInstance().getUri();

      // Crop options sized to the largest size of the selected product
      final CropImageOptions options = new CropImageOptions();
      options.fixAspectRatio = true;
      options.guidelines = CropImageView.Guidelines.ON;
      int width = getSize().getWidth();
      int height = getSize().getHeight();
      // The crop frame takes the size's proportions, so a 16 by 20 size gives a 4:5 frame.
      options.aspectRatioX = width;
      options.aspectRatioY = height;
      options.fixAspectRatio = true;

      CanvasAndPosterPreview activity = CanvasAndPosterPreview.this;
      Intent intent = new Intent();
      intent.setClass(activity, CropImageActivity.class);
      Bundle bundle = new Bundle();
      // The source URI and the options travel in an inner bundle stored under
      // CROP_IMAGE_EXTRA_BUNDLE.
      bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", uri);
      bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options);
      intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
      // This request code must match the check at the top of onActivityResult.
      startActivityForResult(intent, 203);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == 203) {
      final CropImage.ActivityResult result;
      // The result is parsed before the result code is checked, so both the success branch and the
      // error branch can use it.
      result = CropImageHelper.getCropResult(data);
      // -1 is Activity.RESULT_OK, meaning the crop succeeded.
      if (resultCode == -1) {
        final Uri uri = result.getUriContent();
        Canvas.getInstance().setUri(uri);
        Glide.with(this)
            .load(uri)
            .fitCenter()
            .into(iv);
        // GenerateCard starts only after a successful crop, so a cancelled crop leaves doneLoading
        // false and Next does nothing.
        new GenerateCard().execute();
      } else if (resultCode == 204) {
        Log.d("Crop Image Error", result.getError().toString());
      }

    } else {
      Log.d("Request Code", "Error");

    }
  }


  public class GenerateCard extends AsyncTask<Void, Void, Void> {

    /**
     * Starts false and becomes true only when the whole try block completes.
     */
    private boolean loaded;

    @Override
    public Void doInBackground(Void... params) {

      bitmap = null;
      try {
        // Decodes the full cropped image; an IOException skips the rest of the block, so loaded
        // stays false.
        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Canvas.getInstance().getUri());
        Canvas.getInstance().setBitmap(bitmap);

        Uri uri = null;
        if (bitmap != null) {
          // The saved copy's URI is used below as both the image URI and the thumbnail URI.
          uri = SaveImage.storeImageGetUri(bitmap, CanvasAndPosterPreview.this);
          Log.d("Path", uri.getPath());
        } else {
          Log.d("Bitmap", " Null");
          return null;
        }

        image = new SourceImage();
        // Produces an id from 1 to 1000.
        int random = new Random().nextInt(1000) + 1;
        image.sourceType = SourceImage.SourceType.Gallery;
        image.imageId = "" + random;
        image.setImageUri(uri);
        image.setThumbnailUrl(uri);
        image.width = bitmap.getWidth();
        image.height = bitmap.getHeight();
        // The image is stored under key 0, and that map is what Next adds to the cart.
        Canvas.getInstance().setSourceImageHashMap(0, image);
        loaded = true;

        Log.d("Card Preview:", "Width : " + image.width + "  Height : " + image.height);


      } catch (IOException e) {
        e.printStackTrace();
      }
      return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
      super.onPostExecute(aVoid);
      // onPostExecute runs even when doInBackground caught an IOException, so this is true only
      // when the image was stored.
      doneLoading = loaded;
    }
  }

  private Size getSize() {
    return size;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_canvas_and_poster_preview);

    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    toolbar.setLogo(R.mipmap.ic_launcher);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    doneLoading = false;

    iv = findViewById(R.id.iv_canvas_poster_preview);
    CanvasAndPosterPreview.LoadPreviewAsync loadPreviewAsync = new CanvasAndPosterPreview.LoadPreviewAsync();
    loadPreviewAsync.execute();

  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.menu_testing_tabbed, menu);
    return true;
  }


  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    // Menu ids are mapped to NavItem values; items other than UP and NEXT fall through to the
    // default handling.
    NavItem navItem = NavItemMapper.fromId(item.getItemId());

    switch (navItem) {

      case UP:
        // Returns to the picker screen in a cleared task, which opens the gallery picker again.
        Intent upIntent = new Intent(this, CanvasAndPoster.class);
        upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(upIntent);
        return true;

      case NEXT:
        // The tap is consumed but ignored until the card has been generated.
        if (!doneLoading) {
          return true;
        }

        Cart.getInstance().addPhoto(Canvas.getInstance().getSourceImageHashMap(), this);
        Intent intent = new Intent(this, SizeQuantityActivity.class);
        startActivity(intent);
        return true;
    }

    return super.onOptionsItemSelected(item);
  }
}
