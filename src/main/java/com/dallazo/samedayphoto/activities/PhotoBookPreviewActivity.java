/*
 * Previews the pages of a multi-photo cart item one image at a time and lets the user step between
 * pages, crop the current photo, or swap it onto another page number. onCreate picks the cart item
 * from the "Index" extra, sets the page count from its type or size, and loads the first image.
 * rightClicked, leftClicked and moveButtonClicked change selectedIndex and reload through
 * loadIVWithImage. Cropping goes out to the cropper activity with request code 203 and returns in
 * onActivityResult, which writes the new URI into the item's image map. Edits set changedImage,
 * and leaving by the back button then runs GenerateCustomePhotos to rebuild the product image
 * before opening the cart.
 */
package com.dallazo.samedayphoto.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.canhub.cropper.CropImage;
import com.canhub.cropper.CropImageActivity;
import com.canhub.cropper.CropImageOptions;
import com.canhub.cropper.CropImageView;
import com.dallazo.samedayphoto.ImageOperations;
import com.dallazo.samedayphoto.R;
import com.dallazo.samedayphoto.cart.Cart;
import com.dallazo.samedayphoto.cart.CartItem;
import com.dallazo.samedayphoto.imagesources.SourceImage;
import com.dallazo.samedayphoto.orders.Product;
import com.otaliastudios.zoom.ZoomLayout;

import java.util.Map;

import ui.CropImageHelper;

public class PhotoBookPreviewActivity extends AppCompatActivity {
    /**
     * Page being shown. It starts at 0 and is -1 while the cover of a CUSTOMCOVERPHOTOBOOK is
     * displayed.
     */
    int selectedIndex = 0;
    /**
     * Number of pages for the item, set in onCreate from its type or size; it stays 0 when no
     * branch matches.
     */
    int totalPhotoCount = 0;

    ImageView iv;
    ImageView iv1;
    TextView etv;

    Button cropBtn;
    Button moveBtn;

    TextView lblMoveTo;

    EditText etvPageNo;

    int totalWidth;
    int totalHeight;
    CartItem ci;
    TextView warningTV;
    View progressOverlay;
    ZoomLayout zoomLayout;
    /**
     * Set when a crop or a move changes the item's images; backButtonClicked checks it to decide
     * whether the product image must be rebuilt.
     */
    boolean changedImage = false;

    /**
     * Subtracted from selectedIndex to turn a page position into a key of the item's image map.
     */
    int offset = 0;

    /**
     * With edits, the rebuild task is started and the cart is opened right away, without waiting
     * for the task to finish.
     */
    public void backButtonClicked(View view) {
        if (changedImage) {
            new GenerateCustomePhotos().execute("");
            Intent intent = new Intent(this, CartActivity.class);
            startActivity(intent);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        //disabled, only the back button leaves this screen
    }

    /**
     * Rebuilds the composite product image for the current item on a background thread, behind a
     * progress dialog that touches outside cannot close.
     */
    public class GenerateCustomePhotos extends AsyncTask<String, Void, String> {
        ProgressDialog dialog = new ProgressDialog(PhotoBookPreviewActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setMessage("Please wait...");
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                // Only the types listed here are regenerated; any other type falls through and
                // still returns "Done". The calendar builders also receive selectedIndex.
                if (ci.type.equals("PHOTOCUBE")) {
                        ci.createPhotoCubeImage(ci.size);
                }
                else if (ci.type.equals("CUBEORNAMENT")) {
                        ci.createCubeOrnamentImage(ci.size);
                }
                else if (ci.type.equals("BAMBOO")) {
                        ci.createBambooOrnamentImage(ci.size);
                }
                else if (ci.type.equals("WALLETPRINT")) {
                        ci.createWalletPrint(ci.size);
                }
                else if (ci.type.equals("WOODBLOCKCALENDAR")) {
                    ci.generateWoodblockCalendar(ci.size, selectedIndex);
                }
                else if (ci.type.equals("SLIDEINCALENDARS")) {
                    ci.generateSlideInCalendar(ci.size, selectedIndex);
                }
                else if (ci.type.equals("COASTERS")) {
                    ci.generateCoasters(ci.size);
                }
                else if (ci.type.equals("ACRYLICBLOCK")) {
                    ci.createAcrylicBlockImage(ci.size);
                }

            } catch (Exception e) {
                // Any exception from a builder ends up only as the "error" result, which
                // onPostExecute does not inspect.
                return "error";
            }
            return "Done";
        }

        @Override
        protected void onPostExecute(String result) {

            // The preview reloads only if the dialog is still showing; otherwise the result is
            // dropped.
            if (dialog.isShowing()) {
                loadPreviewImage(PhotoBookPreviewActivity.this, ci, selectedIndex, iv);
                dialog.dismiss();
            }
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_book_preview);

        iv = (ImageView) findViewById(R.id.iv_printPreview);
        iv1 = (ImageView) findViewById(R.id.iv_printPreview1);
        etv = (TextView) findViewById(R.id.txtCurIdx);
        warningTV = (TextView) findViewById(R.id.txtWarning);
        etvPageNo = (EditText) findViewById(R.id.etvPageNo);
        cropBtn = (Button) findViewById(R.id.btnCrop);
        moveBtn = (Button) findViewById(R.id.btnMoveTo);
        lblMoveTo = (TextView) findViewById(R.id.lblMoveTo);

        // Screen size in pixels, used later to size the preview to 80% of the swapped screen
        // dimensions.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        totalWidth = displayMetrics.widthPixels;
        totalHeight = displayMetrics.heightPixels;

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Get data via the key
            int index = (int) extras.getSerializable("Index");
            CartItem cartItem = Cart.getInstance().getItems().get(index);
            ci = cartItem;
            // This first load writes the counter while totalPhotoCount is still 0; the counter
            // text is set again below once the count is known.
            loadIVWithImage(ci, selectedIndex, iv);
            // Type strings are checked first, and the size checks further down run only when no
            // type branch matches; for example, PHOTOCUBE gives 5 pages.
            if (ci.type.equals("PHOTOBOOK4x6")) {
                warningTV.setVisibility(View.VISIBLE);
                totalPhotoCount = 10;
            }

            else if (ci.type.equals("PHOTOCUBE")) {
                totalPhotoCount = 5;
            }

            else if (ci.type.equals("CUBEORNAMENT")) {
                totalPhotoCount = 4;
            }

            else if (ci.type.equals("BAMBOO") || ci.type.equals("ACRYLICBLOCK")) {
                totalPhotoCount = 2;
            }

            else if (ci.type.equals("LAYFLATPHOTOBOOK") || ci.type.equals("CUSTOMCOVERPHOTOBOOK")) {
                warningTV.setVisibility(View.VISIBLE);
                totalPhotoCount = 20;

                // For a custom cover book, the cover (the subItem's first image) is shown in place
                // of page 1 and selectedIndex drops to -1, so the first right tap lands on index
                // 0.
                if (ci.type.equals("CUSTOMCOVERPHOTOBOOK")) {
                    loadIVWithImage(ci.subItem, 0, iv);
                    selectedIndex--;
                    offset = 0;
                }


            }

            else if (ci.type.equals("WSTATIONERYCARD4x8")) {
                totalPhotoCount = 2;
            }
            else if (ci.size.equals(Product.ProductSize.FoldedCard5x7)) {
                totalPhotoCount = 4;
            }
            else if (ci.size.equals(Product.ProductSize.DoubleSidedCard5x7)) {
                totalPhotoCount = 2;
            }
            else if (ci.size.equals(Product.ProductSize.WStationeryRound5x7)) {
                totalPhotoCount = 2;
            }
            else if (ci.size.equals(Product.ProductSize.SlideInCalendar8x10)) {
                totalPhotoCount = 13;
            }
            else if (ci.size.equals(Product.ProductSize.WoodblockCalendar5x7) ||
                ci.size.equals(Product.ProductSize.PhotoCoasters12Pc)) {
                totalPhotoCount = 12;
            }
            // Shows the 1-based page, for example "1 / 12" for a woodblock calendar at index 0.
            etv.setText(""+(selectedIndex+1)+" / "+totalPhotoCount);

            if (ci.type.equals("WSTATIONERYCARD4x8") ||
                    ci.type.equals("WSTATIONERYCARD") ||
                    ci.type.equals("CARDS")) {
                // Card types get no crop button at all.
                cropBtn.setVisibility(View.GONE);
            }

            // While the cover of these types is on display, the page actions are disabled and the
            // counter reads "Cover"; rightClicked turns cropping and moving back on.
            if (ci.image != null && (ci.type.equals("CUSTOMCOVERPHOTOBOOK") ||
                ci.type.equals("SLIDEINCALENDARS"))) {
                cropBtn.setEnabled(false);
                moveBtn.setEnabled(false);
                etvPageNo.setEnabled(false);
                etv.setText("Cover");
            }
            else if (ci.image != null && ci.type.equals("WOODBLOCKCALENDAR")) {
                // Woodblock calendar pages can be cropped but not reordered.
                lblMoveTo.setEnabled(false);
                moveBtn.setEnabled(false);
                etvPageNo.setEnabled(false);
            }

            if (savedInstanceState != null) {
                // Reads back the page stored by onSaveInstanceState after the activity is
                // recreated.
                selectedIndex = savedInstanceState.getInt("SelectedIndex", selectedIndex);
            }
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("SelectedIndex", selectedIndex);
    }



    /**
     * The parameter selectedIndex shadows the field and is used as a key into cItem.image.
     * Coasters get a framed overlay drawn in iv1 above the photo, and every other type loads only
     * iv. Exceptions are printed, and then the counter text is not updated.
     */
    private void loadIVWithImage(CartItem cItem, int selectedIndex, ImageView iv) {
        try {
            if (cItem.type.equals("COASTERS")) {

                // Both frame dimensions are 2.1 * 2 = 4.2, with 0.275 as the last argument; the
                // pixel size of the resulting bitmap becomes the Glide target size.
                Bitmap bmp = ImageOperations.getOverlayFrameWithPhysicalWidth(this, 2.1f*2, 2.1f*2, 0.275f, cItem.image.get(selectedIndex).getImageUri());

                iv1.setImageBitmap(bmp);
                iv1.setVisibility(View.VISIBLE);

                //set heights
                int rqHeight = bmp.getHeight();
                int rqWidth = bmp.getWidth();

                    // Width comes from screen height and height from screen width, each times 0.8;
                    // for example, a 1080 x 2340 screen gives a 1872 x 864 view.
                    iv.getLayoutParams().width = (int) (totalHeight * 0.8);
                    iv.getLayoutParams().height = (int) (totalWidth * 0.8);
                    iv1.getLayoutParams().width = (int) (totalHeight * 0.8);
                    iv1.getLayoutParams().height = (int) (totalWidth * 0.8);

                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions = requestOptions.apply(RequestOptions.placeholderOf(R.drawable.loading)
                            .error(R.drawable.cross));

                    requestOptions.override(rqWidth,rqHeight)
                            .centerCrop();


                    Glide.with(this)
                            .asDrawable()
                            .load(cItem.image.get(selectedIndex).getImageUri())
                            .thumbnail(Product.aspectForProductSize(cItem.size))
                            .apply(requestOptions)
                            .into(iv);


            }

            else {
                // 400 x 400 is kept only for BAMBOO and ACRYLICBLOCK; every other type takes the
                // product's max size.
                int rqHeight = 400;
                int rqWidth = 400;

                if (!cItem.type.equals("BAMBOO") && !cItem.type.equals("ACRYLICBLOCK")) {
                    rqWidth = Product.maxSizeForProduct(cItem.size).getWidth();
                }

                if (!cItem.type.equals("BAMBOO") && !cItem.type.equals("ACRYLICBLOCK")) {
                    rqHeight = Product.maxSizeForProduct(cItem.size).getHeight();
                }


                iv.getLayoutParams().width = (int) (totalHeight * 0.8);
                iv.getLayoutParams().height = (int) (totalWidth * 0.8);

                //this is required(as conflict with layout)
                if (!cItem.type.equals("WSTATIONERYCARD4x8") &&
                        !cItem.type.equals("CARDS") &&
                        !cItem.type.equals("WSTATIONERYCARD") &&
                        !cItem.type.equals("SLIDEINCALENDARS")) {

                    //Get switched
                    int tmp = rqWidth;
                    // For all types outside the list, the requested width and height trade places
                    // to match the rotated view, so a max size of 1200 wide by 1800 high is
                    // requested as 1800 x 1200.
                    rqWidth = rqHeight;
                    rqHeight = tmp;
                }
                // The layout params were changed in place, so a layout request is needed for the
                // new size to take effect.
                iv.requestLayout();


                RequestOptions requestOptions = new RequestOptions();
                requestOptions = requestOptions.apply(RequestOptions.placeholderOf(R.drawable.loading)
                        .error(R.drawable.cross));


                // centerCrop fills the requested size exactly and cuts off whatever falls outside
                // its aspect.
                requestOptions.override(rqWidth,rqHeight)
                        .centerCrop();


                Glide.with(this)
                        .asDrawable()
                        .load(cItem.image.get(selectedIndex).getImageUri())
                        .thumbnail(Product.aspectForProductSize(cItem.size))
                        .apply(requestOptions)
                        .into(iv);

            }

            etv.setText(""+(selectedIndex+1)+" / "+totalPhotoCount);

        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);

        // 203 is the request code that cropImageAtIndex starts the cropper with.
        if (requestCode == 203) {
            CropImage.ActivityResult cropResult = CropImageHelper.getCropResult(result);

            if (resultCode == RESULT_OK) {
                changedImage = true;
                Uri savedUri = cropResult.getUriContent();
                // The cropped file replaces the image at key selectedIndex, while ogImage keeps
                // the original, so later crops start from the uncropped photo.
                ci.image.get(selectedIndex).setImageUri(savedUri);

                //calendars are regenerated as soon as a sub image got cropped
                if (ci.type.equals("WOODBLOCKCALENDAR") || ci.type.equals("SLIDEINCALENDARS")) {
                    // Calendars are rebuilt right away and changedImage is cleared, so the back
                    // button does not rebuild them a second time.
                    new GenerateCustomePhotos().execute("");
                    changedImage = false;
                }

            } else if (resultCode == 204) {
                // Result code 204 is treated as a crop failure, and its error is only logged.
                Log.d("Crop Image Error", cropResult.getError().toString());
            }

            //reload the image
            loadIVWithImage(ci, selectedIndex, iv);


        } else {
            Log.d("Request Code", "Error");
        }

    }

    /**
     * Opens the cropper on the original photo at indexCropped, with the aspect ratio locked to the
     * product's proportions.
     */
    private void cropImageAtIndex(CartItem cartItem, int indexCropped) {

        // Width and height are read crosswise, matching the rotated preview; the type branches
        // below replace both for calendars and square products.
        int mHeight = Product.maxSizeForProduct(cartItem.size).getWidth();
        int mWidth = Product.maxSizeForProduct(cartItem.size).getHeight();

        if (cartItem.type.equals("WOODBLOCKCALENDAR")) {
            mHeight = 1350;
            mWidth = 938;

        } else if (cartItem.type.equals("SLIDEINCALENDARS")) {
            mWidth = 7500;
            mHeight = 4375;

        }else if (cartItem.type.equals("BAMBOO") ||
                cartItem.type.equals("COASTERS") ||
                cartItem.type.equals("ACRYLICBLOCK"))
        {
            // A 1:1 ratio makes the crop square.
            mWidth = 1;
            mHeight = 1;
        }

        // The rectangle spans the original's full recorded width and height, and with padding
        // ratio 0 the crop window opens around the whole photo.
        Rect m = new Rect(0, 0, cartItem.ogImage.get(indexCropped).width, cartItem.ogImage.get(indexCropped).height);

        Uri uri = cartItem.ogImage.get(indexCropped).getImageUri();

        // guidelines, title, done label, fixed aspect ratio, rotation and initial crop window
        CropImageOptions opts = new CropImageOptions();
        opts.guidelines = CropImageView.Guidelines.ON;
        opts.activityTitle = Product.getProductNamePerSize(cartItem.size);
        opts.cropMenuCropButtonTitle = "Done";

        opts.fixAspectRatio = true;
        opts.aspectRatioX = mWidth;
        opts.aspectRatioY = mHeight;
        opts.fixAspectRatio = true;
        opts.initialCropWindowPaddingRatio = 0.0F;
        opts.initialCropWindowRectangle = m;


        Intent cropIntent = new Intent();
        cropIntent.setClass(this, CropImageActivity.class);

        Bundle cropBundle = new Bundle();

        // The source URI and the options travel together in one bundle, placed under the extra
        // keys the cropper activity reads.
        cropBundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", uri);
        cropBundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", opts);
        cropIntent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", cropBundle);

        // The result comes back in onActivityResult under request code 203.
        this.startActivityForResult(cropIntent, 203);
    }



    /**
     * Static entry point that lets the inner task reload the preview through the given activity.
     */
    public static void loadPreviewImage(PhotoBookPreviewActivity photoBookPreviewActivity, CartItem ci, int selectedIndex, ImageView iv) {
        photoBookPreviewActivity.loadIVWithImage(ci, selectedIndex, iv);
    }

    public void rightClicked(View view) {

        // Stops at the last page; with 12 pages, index 11 stays 11, but the image is still
        // reloaded.
        if (selectedIndex < totalPhotoCount - 1) {
            selectedIndex += 1;
        }
        // Re-enables controls that the cover state may have turned off, though moving stays off
        // for woodblock calendars.
        cropBtn.setEnabled(true);
        boolean movable = !ci.type.equals("WOODBLOCKCALENDAR");
        moveBtn.setEnabled(movable);
        etvPageNo.setEnabled(movable);

        loadIVWithImage(ci, selectedIndex - offset, iv);


    }

    public void leftClicked(View view) {

        //cover
        if (selectedIndex == 0 && ci.type.equals("CUSTOMCOVERPHOTOBOOK")) {
            selectedIndex -= 1;
            cropBtn.setEnabled(false);
            moveBtn.setEnabled(false);
            etvPageNo.setEnabled(false);
            loadIVWithImage(ci.subItem, 0, iv);
            etv.setText("Cover");
            return;
        }

        // On a slide-in calendar, a left tap from index 1 or 0 reaches the cover, so the page
        // actions are disabled first.
        if (selectedIndex <= 1 && ci.type.equals("SLIDEINCALENDARS")) {
            cropBtn.setEnabled(false);
            moveBtn.setEnabled(false);
            etvPageNo.setEnabled(false);
        }
        if (selectedIndex > 0) {
            selectedIndex -= 1;
        }

        //For cover photo(skip first)
        int temp = Math.max(selectedIndex - offset, 0);
        loadIVWithImage(ci, temp, iv);


    }

    public void cropClicked(View view) {
        // Crops the image behind the current page position.
        cropImageAtIndex(ci, selectedIndex - offset);

    }

    public void moveButtonClicked(View view) {
        // Empty input is ignored.
        if (etvPageNo.getText().toString().equals("")) {
            return;
        }

        int n;
        try {
            // Parsing as a double accepts decimals truncated toward zero, so "3.7" gives 3; text
            // that is not a number sends the photo to the last page.
            n = (int) Double.parseDouble(etvPageNo.getText().toString());
        } catch (NumberFormatException e) {
            n = totalPhotoCount;
        }

        // Converts the 1-based page number to an index clamped into 0..totalPhotoCount-1; for
        // example, "0" becomes 0, and "99" with 12 pages becomes 11.
        n -= 1;
        if (n < 0) {
            n = 0;
        } else if (n > totalPhotoCount - 1) {
            n = totalPhotoCount - 1;
        }

        changeOrder(ci, selectedIndex - offset, n);

        // The view follows the moved photo to its new page.
        selectedIndex = n;

        loadIVWithImage(ci, selectedIndex, iv);
        etvPageNo.setText("");
    }

    /**
     * Swaps the images under keys n and m directly in the item's map, so the cart sees the new
     * order; the photo that was on page m ends up at n.
     */
    private void changeOrder(CartItem ci, int n, int m) {
        CartItem cartItem = ci;

        Map<Integer, SourceImage> myHashMap = cartItem.image;

        SourceImage sourceImage = myHashMap.get(n);
        myHashMap.put(n, myHashMap.get(m));
        myHashMap.put(m, sourceImage);

        changedImage = true;

        Toast.makeText(getApplicationContext(),"Photo is moved to Page #"+(m+1), Toast.LENGTH_LONG).show();

    }


    /**
     * Fades the view to toAlpha when toVisibility is VISIBLE, or to 0 otherwise, and applies
     * toVisibility at the end. The view is made visible first so either fade can be seen.
     */
    public static void animateView(final View view, final int toVisibility, float toAlpha, int duration) {
        boolean show = toVisibility == View.VISIBLE;
        if (show) {
            view.setAlpha(0);
        }
        view.setVisibility(View.VISIBLE);
        view.animate()
            .setDuration(duration)
            .alpha(show ? toAlpha : 0)
            .setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Visibility is set to the target at the end, so a hidden view goes GONE or
                    // INVISIBLE once the fade has finished.
                    view.setVisibility(toVisibility);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    view.setVisibility(View.VISIBLE);
                }
            });
    }

}
