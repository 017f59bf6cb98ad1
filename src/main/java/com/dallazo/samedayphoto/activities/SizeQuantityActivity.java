/*
 * Screen where the user sets print sizes and quantities for each photo in the cart before
 * checkout. onCreate wires the views, the grid adapter over the Cart's photo list and the
 * navigation titles. For PHOTO products it also shows a strip that sets one size and quantity on
 * every photo at once. The Next button runs GenerateCustomPhotos, which appends the photos to the
 * cart in the background and then opens the cart or shows a quantity alert. The Back button clears
 * the cart photos and returns to either the card preview or the photo picker, depending on the
 * product type. The Cart and VendorFactory singletons hold the shared state.
 */
package com.dallazo.samedayphoto.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dallazo.samedayphoto.R;
import com.dallazo.samedayphoto.Util;
import com.dallazo.samedayphoto.adapters.SizeQuantityAdapter;
import com.dallazo.samedayphoto.cards.Cards;
import com.dallazo.samedayphoto.cards.Variables;
import com.dallazo.samedayphoto.cart.Cart;
import com.dallazo.samedayphoto.fragments.NavFragment;
import com.dallazo.samedayphoto.imagesources.CartPhoto;
import com.dallazo.samedayphoto.imagesources.SourceImage;
import com.dallazo.samedayphoto.orders.Product;
import com.dallazo.samedayphoto.stores.VendorFactory;

import java.util.ArrayList;
import java.util.List;

public class SizeQuantityActivity extends BaseActivity implements ImageClickListener {
    private GridView gv;
    private SizeQuantityAdapter mAdapter;
    private EditText quantityEditText;
    private Button applyAllButton;
    private Spinner productSizeSpinner;
    private LinearLayout applyAllStrip;
    /**
     * Index 0 holds a null placeholder, so each index matches the spinner position of the same
     * entry.
     */
    private List<Product.ProductSize> availableSizes;
    private Button expandAllButton;
    /**
     * Tracks whether all grid rows are expanded; it starts false and flips on each toggle.
     */
    private boolean isExpanded;
    NavFragment nav;

    /**
     * The system Back key does nothing here, so this screen is left only through backButtonClicked
     * or nextButtonClicked.
     */
    @Override
    public void onBackPressed() { }

    public static void showQuantityAlert(SizeQuantityActivity s)
    {
        String title = "";
        String message = "Please choose quantity before proceeding to the cart.";
        s.showAlert(title, message);
    }


    @Override
    public void imageClicked(SourceImage sourceImage) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_size_quantity);
        setToolbarTitle(R.string.toolbar_title_size_quantity, null);
        setBottomNavView();
        nav = (NavFragment) getSupportFragmentManager().findFragmentById(R.id.size_quantity_nav_fragment);
        gv = (GridView)findViewById(R.id.size_quantity_grid);
         productSizeSpinner = findViewById(R.id.spinner_product_size);
        quantityEditText = findViewById(R.id.edittext_quantity);
        applyAllButton = findViewById(R.id.button_apply_all);
        expandAllButton = findViewById(R.id.button_expand_collapse_all);
        applyAllStrip = findViewById(R.id.size_quantity_applyAll_strip);

        setupNavigation();
        setupAdapter();
        // The apply-all strip is set up only for PHOTO products; otherwise availableSizes stays
        // null and the strip keeps its layout visibility.
        if(ActivityUtils.isProductType("PHOTO")){setupApplyAllStrip();}
        if(ActivityUtils.isProductType("SLIDEINCALENDARS")){
            Util.showAlert(this,"","Please check each month's photo on next screen in the preview and crop/adjust accordingly.");
        }

        Log.i("Size QTY Activity", "Store Type" + VendorFactory.getInstance().getVendor());


    }

    private void setupAdapter() {
        // The adapter is given the Cart's photo list itself, so applyToAllPhotos can change the
        // photos through Cart and just call notifyDataSetChanged.
        mAdapter = new SizeQuantityAdapter(this, R.layout.size_quantity_row, R.layout.size_quantity_single_row, Cart.getInstance().getPhotos(), this);
        gv.setAdapter(mAdapter);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears Glide's in-memory image cache when the screen is no longer visible, to free the
        // grid's thumbnails.
        Glide.get(this).clearMemory();
    }

    private void setupApplyAllStrip() {
        applyAllStrip.setVisibility(View.VISIBLE);

        availableSizes = getAvailableSizesForProduct();

        ArrayList<String> sizeSpinnerArray = new ArrayList<String>();
        for (Product.ProductSize size : availableSizes) {
            sizeSpinnerArray.add(Product.sizeStringForSizeQty(size));
        }

        // The null entry and the label are inserted together at index 0, which keeps the two lists
        // aligned. For example, spinner position 2 maps to availableSizes.get(2), the second real
        // size.
        availableSizes.add(0, null);
        sizeSpinnerArray.add(0, "Product Size for All");

        ArrayAdapter<String> sizeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, sizeSpinnerArray) {

            // Greys out the placeholder row in the dropdown so it can't be picked as a size.
            @Override
            public boolean isEnabled(int position) {
                // Disable item at position 0
                if (position == 0) {
                    return false;
                }
                return true;
            }
        };
        sizeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        productSizeSpinner.setAdapter(sizeAdapter);

        // The same listener class serves both buttons; the code 0 or 1 passed with the activity
        // tells them apart, and the static dispatch methods below are its way into the private
        // handlers.
        applyAllButton.setOnClickListener(new SizeQuantityClickListener(this, 0));

        expandAllButton.setOnClickListener(new SizeQuantityClickListener(this, 1));
        expandAllButton.setBackgroundColor(Color.rgb(0.9f, 0.9f, 0.9f));
    }

    public static void dispatchExpandAllClick(SizeQuantityActivity activity, View view) {
        activity.onExpandAllClick(view);
    }

    public static void dispatchApplyAllClick(SizeQuantityActivity activity, View view) {
        activity.onApplyAllClick(view);
    }

    private void onApplyAllClick(View v) {
        applyToAllPhotos();
    }

    /**
     * Checks run in a fixed order: empty text, then a parseable int, then a real size. The first
     * failure shows a toast and returns before any photo is changed.
     */
    private void applyToAllPhotos() {
        String quantityString = quantityEditText.getText().toString();
        if (quantityString.isEmpty()) {
            Toast.makeText(this, "Please enter a quantity.", Toast.LENGTH_SHORT).show();
            return;
        }

        // Non-numeric text, or a number outside int range, is rejected here with a toast.
        int quantity;
        try {
            quantity = Integer.parseInt(quantityString);
        } catch (NumberFormatException e) {
            Toast.makeText(this, "Please enter a valid quantity.", Toast.LENGTH_SHORT).show();
            return;
        }
        int selectedIndex = productSizeSpinner.getSelectedItemPosition();
        // Position 0 is the "Product Size for All" placeholder and holds no size
        if (selectedIndex <= 0 || selectedIndex >= availableSizes.size()) {
            Toast.makeText(this, "Please select a product size.", Toast.LENGTH_SHORT).show();
            return;
        }

        Product.ProductSize selectedSize = availableSizes.get(selectedIndex);

        if (mAdapter != null){
            List<CartPhoto> photos = Cart.getInstance().getPhotos();
            // Every photo in the cart gets the same quantity for the selected size; other sizes on
            // each photo are not touched here.
            for(CartPhoto p : photos) {
                p.setQuantityForSize(selectedSize, quantity);
            }
            mAdapter.notifyDataSetChanged();
            // Forces all rows open so the new quantities are visible, and keeps isExpanded and the
            // button label in step with toggleExpandAll.
            isExpanded = true;
            mAdapter.setAllItemsExpanded(isExpanded);
            expandAllButton.setText("Collapse ALl");
            Toast.makeText(this, "Applied to all photos!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The size list depends on the vendor: CVS gets one set and every other vendor another. Any
     * product type other than PHOTO returns an empty list.
     */
    private List<Product.ProductSize> getAvailableSizesForProduct() {
        String store = VendorFactory.getInstance().getProductType();
        List<Product.ProductSize> list = new ArrayList<>();

        if (ActivityUtils.isVendor("CVS")) {
            if (store.equals("PHOTO")) {
                list.add(Product.ProductSize.Size4x6);
                list.add(Product.ProductSize.Size5x7);
                list.add(Product.ProductSize.Size8x10);
                list.add(Product.ProductSize.WalletPrint4x6);
                list.add(Product.ProductSize.Magnet4x6);
                list.add(Product.ProductSize.Magnet5x7);
                list.add(Product.ProductSize.Size5x5);
                list.add(Product.ProductSize.Size6x6);
                list.add(Product.ProductSize.Size8x8);
                list.add(Product.ProductSize.PhotoPrint11x14);
                list.add(Product.ProductSize.PosterPrint16x20);
                list.add(Product.ProductSize.PosterPrint20x24);
                list.add(Product.ProductSize.PosterPrint24x36);
            }

        } else {
            if (store.equals("PHOTO")) {
                list.add(Product.ProductSize.Size4x6);
                list.add(Product.ProductSize.Size5x7);
                list.add(Product.ProductSize.Size8x10);
                list.add(Product.ProductSize.WalletPrint2x3);
                list.add(Product.ProductSize.Size4x4);

                list.add(Product.ProductSize.Size8x8);
                list.add(Product.ProductSize.TruMobilePrint4x5_3);
                list.add(Product.ProductSize.PhotoPrint11x14);
                list.add(Product.ProductSize.PosterPrint16x20);
                list.add(Product.ProductSize.PosterPrint20x30);
                list.add(Product.ProductSize.PosterPrint24x36);

            }


        }
        return list;
    }


    private void onExpandAllClick(View v) {
        toggleExpandAll();
    }

    /**
     * Flips the shared isExpanded flag and pushes it to every row, with the label showing the
     * action the next tap will perform.
     */
    private void toggleExpandAll() {
        isExpanded = !isExpanded;
        mAdapter.setAllItemsExpanded(isExpanded);
        expandAllButton.setText(isExpanded ? "Collapse ALl" : "Expand All");
    }


    @Override
    public void backButtonClicked(View view) {
        // The cart's photos are reset before leaving, so selections made on this screen are
        // discarded whichever screen opens next.
        Cart.getInstance().resetCartPhotos();
        // Card-style product types go back to CardPreview and refresh the nav info; all other
        // types go back to PhotosActivity.
        if(VendorFactory.getInstance().getProductType().equals("CARDS") ||
                ActivityUtils.isProductType("WSTATIONERYCARD4x8") ||
                ActivityUtils.isProductType("WSTATIONERYCARD") ||
                ActivityUtils.isProductType("COLLAGEPRINT") ||
                ActivityUtils.isProductType("VINYLBANNER")||
                ActivityUtils.isProductType("CUSTOMCOVERPHOTOBOOK")
                ||ActivityUtils.isProductType("COASTERS")
                ||ActivityUtils.isProductType("SLIDEINCALENDARS")){
            startActivity(new Intent(this, CardPreview.class));
            nav.updateInfo();
        }
        else {
            startActivity(new Intent(this, PhotosActivity.class));

        }
    }

    @Override
    public void nextButtonClicked(View view) {
        // The empty string argument is not read by doInBackground.
        new GenerateCustomPhotos().execute("");
    }

    /**
     * Runs the cart append off the main thread while a non-cancellable progress dialog blocks the
     * screen. It reports "Done" or "error" to onPostExecute on the main thread.
     */
    public class GenerateCustomPhotos extends AsyncTask<String, Void, String> {
        ProgressDialog dialog = new ProgressDialog(SizeQuantityActivity.this);
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            dialog.setMessage("Please wait...");
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

        @Override
        public String doInBackground(String... strings) {
            String response = "Done";
            try {
                // appendPhotosToCart returning false and any exception it throws are both turned
                // into "error".
                if(Cart.getInstance().appendPhotosToCart()){
                   return response;

                }else {
                    response = "error";
                    return response;
                }
            } catch (Exception e) {
                return "error";
            }

        }

        @Override
        public void onPostExecute(String result) {
            String success = "Done";
            // The dialog is dismissed on both branches before the next screen or alert is shown.
            if (result.equals(success)) {
                if(dialog.isShowing()){
                    dialog.dismiss();
                }

                if (ActivityUtils.isProductType("CARDS") ||
                        ActivityUtils.isProductType("WSTATIONERYCARD4x8") ||
                        ActivityUtils.isProductType("COLLAGEPRINT") ||
                        ActivityUtils.isProductType("VINYLBANNER")||
                        ActivityUtils.isProductType("CUSTOMCOVERPHOTOBOOK")
                        ||ActivityUtils.isProductType("COASTERS")
                        ||ActivityUtils.isProductType("SLIDEINCALENDARS")){
                    // For card-style types, the selected card details and the generated image sets
                    // are cleared once their photos are in the cart.
                    Cards.getInstance().resetSelectedCardDetails();
                    Variables.getInstance().resetImagesSet();
                    Variables.getInstance().resetGeneratedSourceImages();

                }
                Intent intent = new Intent(SizeQuantityActivity.this, CartActivity.class);
                startActivity(intent);
            } else {
                if(dialog.isShowing()){
                    dialog.dismiss();
                }

                // Any failure, including an exception, is shown to the user as the
                // missing-quantity alert.
                showQuantityAlert(SizeQuantityActivity.this);
            }
        }
    }
    private void setupNavigation() {
        // Card vendors get card or collage wording on the photos button; the cart button title is
        // the same in every case.
        if (VendorFactory.getInstance().isCards()) {
            if(ActivityUtils.isProductType("COLLAGEPRINT")){
                nav.setButtonTitles(R.string.nav_photos_button_title_collage, R.string.nav_cart_button_title);
            }else {
                nav.setButtonTitles(R.string.nav_photos_button_title_card, R.string.nav_cart_button_title);
            }

        } else {
            nav.setButtonTitles(R.string.nav_photos_button_title, R.string.nav_cart_button_title);
        }
        nav.updateInfo();
    }

    /**
     * Shows a simple OK dialog that also closes itself after 4000 ms.
     */
    private void showAlert(String title,String message) {
        // Create an AlertDialog builder
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message);

        // Add positive button and its click listener
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Nothing to do; the button just closes the dialog
            }
        });

        // Create the AlertDialog object
        AlertDialog alert = builder.create();
        alert.show();

        // Create a Handler to dismiss the dialog after a delay
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Guards against dismissing a dialog the user already closed.
                if (alert.isShowing()) {
                    alert.dismiss();
                }
            }
        };

        // Set a listener to cancel the Handler when the dialog is dismissed manually
        alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Removing the pending runnable on any dismissal stops the delayed task from
                // firing on a dialog that is already gone.
                handler.removeCallbacks(runnable);
            }
        });

        // Set a Handler to dismiss the dialog after 4 seconds
        handler.postDelayed(runnable, 4000);
    }
}
