/*
 * Shows the shared Cart singleton as a grid. A row tap opens either a preview screen or a crop
 * screen, and checkout is held back by resolution, photo-count, order-value and enlargement limits
 * before StoreActivity opens. A row tap records the item in clickedItem. The crop result returns
 * through onActivityResult with request code 203, which rewrites that item's first image and its
 * pixel size, marks it processed, and starts GenerateCustomePhotos to rebuild wallet prints off
 * the main thread before the grid redraws. clickedItem is saved as its cart index so a crop result
 * that arrives after recreation still finds its item.
 */
package com.dallazo.samedayphoto.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.canhub.cropper.CropImage;
import com.canhub.cropper.CropImageActivity;
import com.canhub.cropper.CropImageOptions;
import com.canhub.cropper.CropImageView;
import com.dallazo.samedayphoto.R;
import com.dallazo.samedayphoto.Size;
import com.dallazo.samedayphoto.adapters.CartRowAdapter;
import com.dallazo.samedayphoto.cart.Cart;
import com.dallazo.samedayphoto.cart.CartItem;
import com.dallazo.samedayphoto.orders.Product;
import com.dallazo.samedayphoto.orders.Product.ProductSize;
import com.dallazo.samedayphoto.stores.VendorFactory;

import java.io.InputStream;
import java.util.ArrayList;

import ui.CropImageHelper;

public class CartActivity extends BaseActivity {
    /**
     * Created in onCreate; checkoutClicked and refresh dereference it, so neither can run before
     * onCreate.
     */
    CartRowAdapter cartRowAdapter;
    /**
     * Item the next crop result is applied to; onActivityResult and GenerateCustomePhotos both act
     * on it, so it must still be the tapped object when the result arrives.
     */
    CartItem clickedItem;

    /**
     * Shown by checkoutClicked only when the one vendor matched by isVendor has more than five
     * LRGFORMAT photos; OK just closes it.
     */
    private void alertDialogEnlargementQty() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.cart_cart_size_title)
                .setMessage("You can order a maximum of 5 Enlargement items. Please remove some photos if you would like to add different ones.")

                .setNeutralButton(R.string.OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                    }
                }).show();
    }

    /**
     * The cap is printed with two decimals, so a limit of 150 reads as $150.00 next to the vendor
     * name.
     */
    private void alertDialogOrderTotal() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.cart_cart_order_total_title)
                .setMessage(String.format("%s allows up to $%.2f worth of prints per order.", VendorFactory.getInstance().vendorName(), VendorFactory.maxOrderValue()))
                .setNeutralButton(R.string.OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Used by both row-count checks in checkoutClicked; the %d always shows the image cap from
     * VendorFactory.
     */
    private void alertDialogPhotoQty() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.cart_cart_size_title)
                .setMessage(String.format("You can order a maximum of %d distinct photos. Please remove some photos if you would like to add different ones.", VendorFactory.maxNumberOfImages()))
                .setNeutralButton(R.string.OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                    }
                }).show();
    }


    /**
     * Same dialog as showResolutionWarning, opened from checkout instead of from a view click.
     */
    private void alertDialogResolution() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(LayoutInflater.from(this).inflate(R.layout.alertdialogresolutionwarning, null));
        builder.setTitle(R.string.item_resolution_warning_title);
        builder.setNeutralButton(R.string.OK, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        builder.show();


    }

    /**
     * Returns true only when both coarse and fine location are granted; otherwise it sends one
     * request with code 0 and returns false right away, because the user's answer comes back later
     * through onRequestPermissionsResult.
     */
    private boolean checkPermissions() {
        boolean coarseLocationAccess = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean fineLocationAccess = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;

        if (coarseLocationAccess && fineLocationAccess) {
            // Permission already granted
            return true;
        } else {
            // Permission not granted, request it
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
            }, 0);

            // Always return false as we are in the process of requesting permission
            return false;
        }
    }

    /**
     * Scans a copy of the cart items and returns true at the first item below its minimum size; an
     * empty cart or one where every item passes gives false.
     */
    private boolean checkResolutionWarning() {
        final ArrayList<CartItem> items = new ArrayList<CartItem>(Cart.getInstance().getItems());
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).isOverMinimumSize()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The tapped position is used directly as an index into Cart.getItems(), so the grid's row
     * order has to match the cart's list order.
     */
    protected AdapterView.OnItemClickListener rowClicked = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Any exception, such as an index out of range or an image list without a first entry,
            // is caught and only logged, so a failed tap does nothing visible.
            try {
                // Only the first image of an item is ever cropped from this screen.
                Integer index = 0;
                CartItem item = Cart.getInstance().getItems().get(position);

                clickedItem = item;

                // Items already cropped, the listed specialty product types and the wallet sizes
                // skip cropping and go to a preview; every other item is sent to the crop screen.
                if (item.processed || "BAMBOO".equals(item.type)
                        || "CARDS".equals(item.type) || "PHOTOBOOK4x6".equals(item.type) ||
                        "PHOTOCUBE".equals(item.type) || "CUBEORNAMENT".equals(item.type)
                        || "WALLETPRINT".equals(item.type) || item.size == ProductSize.WalletPrint4x6 ||
                        item.size == ProductSize.MattePrintWallet4x6
                        || "COLLAGEPRINT".equals(item.type)
                        || "LAYFLATPHOTOBOOK".equals(item.type) || "CUSTOMCOVERPHOTOBOOK".equals(item.type)
                        || "WSTATIONERYCARD4x8".equals(item.type)
                        || "WSTATIONERYCARD".equals(item.type) || "VINYLBANNER".equals(item.type) || "WOODBLOCKCALENDAR".equals(item.type) ||
                        ("SLIDEINCALENDARS".equals(item.type))
                        || ("COASTERS".equals(item.type)) || ("ACRYLICBLOCK".equals(item.type))) {

                    Bundle args = new Bundle();
                    Intent intent;

                    // Books, cubes, bamboo, stationery, calendars, coasters, acrylic blocks and
                    // the folded, double-sided and round 5x7 sizes open PhotoBookPreviewActivity;
                    // the rest, such as wallets, collages, banners or a processed print, open
                    // PrintPreview.
                    if ("PHOTOBOOK4x6".equals(item.type) || "LAYFLATPHOTOBOOK".equals(item.type)
                            || "CUSTOMCOVERPHOTOBOOK".equals(item.type) || "PHOTOCUBE".equals(item.type)
                            || "CUBEORNAMENT".equals(item.type) ||
                            "BAMBOO".equals(item.type) || "WSTATIONERYCARD4x8".equals(item.type) || "WSTATIONERYCARD".equals(item.type) ||
                            ((item.size == ProductSize.FoldedCard5x7) || (item.size == ProductSize.DoubleSidedCard5x7) ||
                                    item.size == ProductSize.WStationeryRound5x7) || "WOODBLOCKCALENDAR".equals(item.type) ||
                            ("SLIDEINCALENDARS".equals(item.type)) || ("COASTERS".equals(item.type)) || "ACRYLICBLOCK".equals(item.type)) {

                        intent = new Intent(CartActivity.this, PhotoBookPreviewActivity.class);
                        // This preview gets the cart position rather than the item, while
                        // PrintPreview below gets the serialized item.
                        args.putSerializable("Index", position);
                    } else {

                        intent = new Intent(CartActivity.this, PrintPreview.class);
                        args.putSerializable("CartItem", item);
                    }

                    intent.putExtras(args);
                    startActivity(intent);

                } else {

                    Product.ProductSize productSize = item.size;

                    // Asks the first image for its logical size against the product's maximum and
                    // keeps the first entry; a null size means there is nothing to crop to, so the
                    // tap is ignored.
                    Size logicalSize = item.image.get(index).getLogicalWidthAndHeight(CartActivity.this, Product.maxSizeForProduct(item.size))[0];
                    if (logicalSize == null) {
                        return;
                    }

                    Uri uri = item.image.get(index).getOgFullUri();

                    CropImageOptions options = new CropImageOptions();

                    options.guidelines = CropImageView.Guidelines.ON;
                    options.activityTitle = Product.getProductNamePerSize(productSize);
                    options.cropMenuCropButtonTitle = "Done";
                    options.fixAspectRatio = true;

                    // The logical width and height become the aspect ratio as they are, e.g. 1800
                    // by 1200 gives a locked 3:2 window that the user can move and resize but not
                    // reshape.
                    int requestWidth = logicalSize.getWidth();
                    int requestHeight = logicalSize.getHeight();
                    options.aspectRatioX = requestWidth;
                    options.aspectRatioY = requestHeight;

                    options.fixAspectRatio = true;
                    // Zero padding starts the crop window at the full extent the fixed ratio
                    // allows inside the image.
                    options.initialCropWindowPaddingRatio = 0;

                    Activity currentActivity = CartActivity.this;

                    // The intent is built by hand with the extra keys the cropper reads, wrapping
                    // source URI and options in one bundle under CROP_IMAGE_EXTRA_BUNDLE.
                    Intent intent = new Intent();
                    intent.setClass(currentActivity, CropImageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", uri);
                    bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options);
                    intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
                    // 203 is the crop screen's request code, handled in onActivityResult
                    currentActivity.startActivityForResult(intent, 203);
                }

            } catch (Exception ex) {
                Log.d("OnClickRow", "onItemClick: serializing error ");
            }
        }
    };


    /**
     * Checks run in order and the first failure shows its dialog and stops: a low-resolution item,
     * rows over the image cap, total over the value cap, rows over the print cap, then the
     * enlargement limit. Only when all pass does StoreActivity open.
     */
    public void checkoutClicked(View view) {
        if (checkResolutionWarning()) {
            alertDialogResolution();
            return;
        }

        if (cartRowAdapter.getCount() > VendorFactory.maxNumberOfImages()) {
            Log.d("Cart Activity", " Cart Size:" + Cart.getInstance().getPhotoCount());
            alertDialogPhotoQty();
            return;
        }
        if (Cart.getInstance().getOrderTotalAmount() > VendorFactory.maxOrderValue()) {
            Log.d("Cart Activity", " Cart Total:" + Cart.getInstance().getOrderTotalAmount());
            alertDialogOrderTotal();
            return;
        }
        if (cartRowAdapter.getCount() > VendorFactory.maxNumberOfPrints()) {
            Log.d("Cart Activity", " Cart Size:" + Cart.getInstance().getPhotoCount());
            alertDialogPhotoQty();
            return;
        }
        // Six or more LRGFORMAT photos trip this while exactly five pass, and only for the vendor
        // checked below.
        if (Cart.getInstance().getPhotoCountForType("LRGFORMAT") > 5) {

            if (ActivityUtils.isVendor("Walgreens")) {
                Log.d("Cart Activity", " Number of Enlargements : " + Cart.getInstance().getPhotoCountForType("LRGFORMAT"));
                alertDialogEnlargementQty();
                return;
            }
        }

        Intent intent = new Intent(this, StoreActivity.class);
        startActivity(intent);
    }

    public void continueShoppingClicked(View view) {
        Intent intent = new Intent(this, VendorFactory.nextActivityAfterHome());
        // CLEAR_TOP removes the screens above an existing instance of the target instead of
        // stacking another one on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Reacts only to request code 203 from the row tap; any other code is just logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {

        // Index 0 matches the image the row tap sent to the cropper.
        Integer index = 0;

        super.onActivityResult(requestCode, resultCode, result);

        if (requestCode == 203) {
            // The crop result is read before resultCode is checked because the error branch below
            // also needs it.
            CropImage.ActivityResult cropResult = CropImageHelper.getCropResult(result);
            if (resultCode == Activity.RESULT_OK) {

                try {
                    Uri newCropPhoto = cropResult.getUriContent();

                    clickedItem.image.get(index).setImageUri(newCropPhoto);

                    // inJustDecodeBounds makes decodeStream fill only outWidth and outHeight
                    // without allocating pixels, so the cropped file's size is read cheaply.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    InputStream stream = getContentResolver().openInputStream(newCropPhoto);
                    BitmapFactory.decodeStream(stream, null, options);
                    stream.close();
                    int height = options.outHeight;
                    int width = options.outWidth;

                    clickedItem.image.get(index).height = height;
                    clickedItem.image.get(index).width = width;
                    // Marking the item processed sends later taps on its row to the preview branch
                    // instead of cropping again.
                    clickedItem.processed = true;

                    // Started only after the new URI and dimensions are stored, since the task
                    // reads clickedItem.
                    new CartActivity.GenerateCustomePhotos().execute("");

                } catch (Exception e) {
                    // Failures are only logged; steps already done, such as the new image URI,
                    // stay in place.
                    Log.e("CropActivityResult", "onActivityResult: " + e.getMessage());
                }
            } else if (resultCode == 204) {
                // 204 is the crop screen's error result code
                Log.d("Crop Image Error", cropResult.getError().toString());
            }
        } else {

            Log.d("Request Code", "Error");
        }
    }

    /**
     * The empty body means the back button does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Restores the tapped item by its saved index; -1 or an index past the end, e.g. after
        // items were removed, leaves clickedItem null.
        if (savedInstanceState != null) {
            int clickedIndex = savedInstanceState.getInt("ClickedIndex", -1);
            if (clickedIndex >= 0 && clickedIndex < Cart.getInstance().getItems().size()) {
                clickedItem = Cart.getInstance().getItems().get(clickedIndex);
            }
        }
        setContentView(R.layout.activity_cart);
        setBottomNavView();
        // This hint closes itself after four seconds, and its dismissal is what triggers the
        // location permission request.
        showAlert("Preview and Edit", "Tap on the description to crop and/or preview you selection/s.");
        String total = String.format("%.2f", Cart.getInstance().getOrderTotalAmount());
        setToolbarTitle(R.string.toolbar_title_cart, total);

        // Resets the vendor API selection to NONE every time the cart opens.
        VendorFactory.getInstance().setAPIUsingAPIName("NONE");

        GridView gridView = (GridView) findViewById(R.id.cart_grid_view);

        cartRowAdapter = new CartRowAdapter(this, R.layout.cart_row);

        gridView.setAdapter(cartRowAdapter);
        gridView.setOnItemClickListener(rowClicked);

        Log.i("Cart Activity", "Store Type" + VendorFactory.getInstance().getVendor());

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // indexOf gives -1 when nothing was tapped or the item is no longer in the cart, which
        // onCreate treats as nothing to restore.
        outState.putInt("ClickedIndex", Cart.getInstance().getItems().indexOf(clickedItem));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Frees Glide's in-memory image cache whenever the screen stops being visible.
        Glide.get(this).clearMemory();
    }

    /**
     * Recomputes the toolbar total, redraws every row, and hides checkout once the cart is empty;
     * INVISIBLE keeps the button's layout space.
     */
    public void refresh() {
        String total = String.format("%.2f", Cart.getInstance().getOrderTotalAmount());
        setToolbarTitle(R.string.toolbar_title_cart, total);
        cartRowAdapter.notifyDataSetChanged();
        GridView gridView = (GridView) findViewById(R.id.cart_grid_view);
        gridView.invalidateViews();
        boolean hasGrid = Cart.getInstance().hasItems();
        findViewById(R.id.cart_checkout_button).setVisibility(hasGrid ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Public setter so code outside this class can choose which item the next crop result is
     * applied to.
     */
    public void setClickedItem(CartItem item) {
        clickedItem = item;
    }

    /**
     * Takes a View so it can be wired as a click handler from a layout; shows the same warning as
     * alertDialogResolution.
     */
    public void showResolutionWarning(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.alertdialogresolutionwarning, null);
        builder.setView(dialogView);

        builder.setTitle(R.string.item_resolution_warning_title);

        builder.setNeutralButton(R.string.OK, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });


        builder.show();
    }

    /**
     * Shows a message with an Ok button that closes it; a timer dismisses it after 4000 ms if it
     * is still open.
     */
    private void showAlert(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog alert = builder.create();
        alert.show();

        // Created on the main thread in onCreate, so the timed dismiss also runs on the UI thread.
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (alert.isShowing()) {
                    alert.dismiss();
                }
            }
        };

        // Every dismissal, by button or by timer, cancels the pending timer and calls
        // checkPermissions; its return value is not used.
        alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                handler.removeCallbacks(runnable);

                checkPermissions();
            }
        });

        handler.postDelayed(runnable, 4000);
    }

    /**
     * Rebuilds wallet prints for clickedItem on a background thread behind a modal progress
     * dialog. onPreExecute shows the dialog, doInBackground does the work, and onPostExecute
     * redraws the grid and closes the dialog.
     */
    public class GenerateCustomePhotos extends AsyncTask<String, Void, String> {

        /**
         * Built with the activity as context when the task object is created; onPreExecute is what
         * shows it.
         */
        ProgressDialog dialog = new ProgressDialog(CartActivity.this);

        private GenerateCustomePhotos() {
        }

        @Override
        public String doInBackground(String... strings) {

            try {
                // Only wallet types and sizes are rebuilt, and not when the vendor is the one
                // excluded by name; any exception, e.g. a null type or size, returns error, and
                // onPostExecute refreshes either way.
                if (((clickedItem.type.equals("WALLETPRINT")) || (clickedItem.size.equals(ProductSize.WalletPrint4x6)) ||
                        (clickedItem.size.equals(ProductSize.WalletPrint2x3)) || clickedItem.size.equals(ProductSize.MattePrintWallet4x6))
                        && (!VendorFactory.getInstance().getVendor().equals("Walmart"))) {

                    clickedItem.createWalletPrint(clickedItem.size);

                }
            } catch (Exception ex) {

                return "error";
            }
            return "Done";
        }

        @Override
        public void onPostExecute(String s) {

            try {
                // Redraws the rows so they show the new crop and any rebuilt wallet image; a
                // failure here is only printed.
                cartRowAdapter.notifyDataSetChanged();

            } catch (Exception ex) {

                ex.printStackTrace();
            }

            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            dialog.setMessage("Please wait...");
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

        }

    }
}
