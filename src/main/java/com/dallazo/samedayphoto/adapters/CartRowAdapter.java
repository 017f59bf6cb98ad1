/*
 * Binds each cart entry from the shared Cart singleton to a list row with a thumbnail, quantity,
 * title, price and warning markers, and wires the row's crop and preview buttons. getCount and
 * getView both read Cart.getInstance().getItems() by position, so the list mirrors the cart's
 * current order. A crop tap starts the cropper library's activity from the cart activity with
 * request code 203. A preview tap opens one of two preview screens depending on the item type.
 * Before either screen is launched, the tapped cart item is stored on CartActivity through
 * setClickedItem.
 */
package com.dallazo.samedayphoto.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.canhub.cropper.CropImageActivity;
import com.canhub.cropper.CropImageOptions;
import com.canhub.cropper.CropImageView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dallazo.samedayphoto.R;
import com.dallazo.samedayphoto.Size;
import com.dallazo.samedayphoto.activities.ActivityUtils;
import com.dallazo.samedayphoto.activities.CartActivity;
import com.dallazo.samedayphoto.activities.PhotoBookPreviewActivity;
import com.dallazo.samedayphoto.activities.PrintPreview;
import com.dallazo.samedayphoto.cards.LayoutsAll;
import com.dallazo.samedayphoto.cart.Cart;
import com.dallazo.samedayphoto.cart.CartItem;
import com.dallazo.samedayphoto.cart.CartItemButton;
import com.dallazo.samedayphoto.imagesources.SourceImage;
import com.dallazo.samedayphoto.orders.Product;
import com.dallazo.samedayphoto.stores.VendorFactory;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Map;

public class CartRowAdapter extends BaseAdapter {
    /**
     * Owning activity, used as the context for inflation, Glide and analytics, and as the caller
     * that starts the crop and preview screens.
     */
    private CartActivity cartActivity;
    private int layoutId;

    private static final String TAG = "CartRowAdapter";


    public CartRowAdapter(CartActivity context, int layoutId) {
        this.cartActivity = context;
        this.layoutId = layoutId;
    }

    private View.OnClickListener imageClicked = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    };

    CartItem clickedItem;
    Drawable  selectedImg;

    /**
     * Static accessor that the anonymous click listener uses to reach this adapter's activity
     * through CartRowAdapter.this.
     */
    public static CartActivity getCartActivity(CartRowAdapter k){
        return k.cartActivity;
    }

    /**
     * Attaches a click handler to a row button: caller "crop" opens the cropper and any other
     * value opens a preview. The index is fixed when the row is bound, but the cart item is
     * fetched again at click time, so the handler acts on whatever entry sits at that position
     * when tapped.
     */
    private void setOnClick(ImageView cell, int index, String caller){

        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                        CartItem item = Cart.getInstance().getItems().get(index);
                        ((CartActivity) cartActivity).setClickedItem(item);
                        if (caller.equals("crop")) {
                            // The crop aspect comes from the first image's logical size at the
                            // product's largest size, so the crop window is locked to the
                            // product's proportions; for example, a logical 1800 by 1200 size
                            // gives an aspect of 1800:1200.
                            Size sizeN  = item.image.get(0).getLogicalWidthAndHeight(((CartActivity) cartActivity), Product.maxSizeForProduct(item.size))[0];
                            Uri imgUri  = item.image.get(0).getOgFullUri();
                            CropImageOptions options = new CropImageOptions();

                            options.guidelines                             = CropImageView.Guidelines.ON;
                            options.activityTitle                            = Product.getProductNamePerSize(item.size);
                            options.cropMenuCropButtonTitle                            = "Done";
                            options.fixAspectRatio                             = true;
                            options.aspectRatioX                             = sizeN.getWidth();
                            options.aspectRatioY                             = sizeN.getHeight();
                            options.fixAspectRatio                             = true;
                            // A padding ratio of zero makes the initial crop window cover the
                            // whole image instead of starting inset.
                            options.initialCropWindowPaddingRatio = 0;

                            Activity act                          = ((CartRowAdapter.getCartActivity(CartRowAdapter.this)));
                            Intent intent;

                            // The options and the source URI travel in a nested bundle under the
                            // cropper's extra keys, which is the form CropImageActivity reads when
                            // it starts.
                            intent = new Intent();
                            intent.setClass(act, CropImageActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", imgUri);
                            bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options);
                            intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
                            // Started for result with request code 203, so the cropped output
                            // comes back to the cart activity's result callback tagged with that
                            // code.
                            act.startActivityForResult(intent, 203);
                        }
                        else {
                            Bundle b = new Bundle();

                            Intent i;
                            // Photobooks, cubes, ornaments, calendars, coasters, acrylic blocks,
                            // bamboo, certain stationery cards and the folded, double-sided and
                            // round 5x7 sizes go to PhotoBookPreviewActivity, which receives only
                            // the cart index. Every other item goes to PrintPreview with the whole
                            // CartItem serialized into the extras.
                            if ("PHOTOBOOK4x6".equals(item.type) || "LAYFLATPHOTOBOOK".equals(item.type) || "CUSTOMCOVERPHOTOBOOK".equals(item.type) || "PHOTOCUBE".equals(item.type) || "CUBEORNAMENT".equals(item.type) || "BAMBOO".equals(item.type) || "WSTATIONERYCARD4x8".equals(item.type) ||
                                    item.size == Product.ProductSize.FoldedCard5x7 || item.size == Product.ProductSize.DoubleSidedCard5x7 || item.size == Product.ProductSize.WStationeryRound5x7 || "WOODBLOCKCALENDAR".equals(item.type) || "SLIDEINCALENDARS".equals(item.type) || "COASTERS".equals(item.type) || "ACRYLICBLOCK".equals(item.type)) {
                                i = new Intent(((CartActivity) cartActivity), PhotoBookPreviewActivity.class);
                                b.putSerializable("Index", index);
                            }
                            else {
                                i = new Intent(((CartActivity) cartActivity), PrintPreview.class);
                                b.putSerializable("CartItem", item);
                            }
                            i.putExtras(b);

                                ((CartActivity) cartActivity).startActivity(i);
                        }
                    }
                catch(Exception e){
                    // Any failure while building or launching the intent is logged under the tag
                    // OnClickRow, and the tap then has no further effect.
                    Log.d("OnClickRow", "onItemClick: serializing error ");
                }
            }
        });
    }


    @Override
    public int getCount() {
        // The row count is the cart's item list size, read fresh on each call, so a
        // data-set-changed notification picks up additions and removals.
        return Cart.getInstance().getItems().size();
    }

    @Override
    public CartItem getItem(int i) {
        return Cart.getInstance().getItems().get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater)cartActivity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        View view;
        // A recycled row keeps the state of its previous item, so every field set below must be
        // reset for each bind; this is why the canvas warning is hidden before the item is
        // examined.
        if (convertView == null) {
             view = inflater.inflate(layoutId, null);
        } else {
            view = convertView;
        }

        LinearLayout          container = (LinearLayout)view.findViewById(R.id.row_base);
        container.bringToFront();
        ImageView             imageV    = (ImageView)view.findViewById(R.id.cart_row_image);

        TextView quantityView = (TextView)view.findViewById(R.id.cart_row_qty);
        TextView titleView    = (TextView)view.findViewById(R.id.cart_row_title);
        TextView priceView    = (TextView)view.findViewById(R.id.cart_row_price);
        CartItemButton         button = (CartItemButton)view.findViewById(R.id.cartrow_x_button);
        View warningButton    = view.findViewById(R.id.cartrow_warning_button);

        LinearLayout  canvasWarning = (LinearLayout)view.findViewById(R.id.cart_row_canvas_warning);
        canvasWarning.setVisibility(View.GONE);
        ImageView cropBtn = (ImageView)view.findViewById(R.id.cart_row_crop);
        ImageView previewBtn = (ImageView)view.findViewById(R.id.cart_row_preview);

        // Listeners are rebound on every call so that a recycled row points at its new position.
        setOnClick(cropBtn, position,"crop");
        setOnClick(previewBtn, position,"preview");

        CartItem item = Cart.getInstance().getItems().get(position);

        int itemCount = Cart.getInstance().getItemCount();
        // Rows at or past the cart's item count take the blank branch and return early without
        // binding any item data.
        if (position < itemCount) {
            Map<Integer, SourceImage> sourceImage = item.image;
            cropBtn.setVisibility(View.VISIBLE);
            // The crop button is shown by default. For unprocessed items of composite types such
            // as photobooks, cards, collages, calendars and banners, it is made invisible but
            // keeps its layout space.
            if (item.processed == false){
                if("BAMBOO".equals(item.type) || "CARDS".equals(item.type) || "PHOTOBOOK4x6".equals(item.type) || "LAYFLATPHOTOBOOK".equals(item.type) || "CUSTOMCOVERPHOTOBOOK".equals(item.type) || "PHOTOCUBE".equals(item.type) ||
                        "CUBEORNAMENT".equals(item.type) || "COLLAGEPRINT".equals(item.type) || "WSTATIONERYCARD4x8".equals(item.type) || "WSTATIONERYCARD".equals(item.type) || "VINYLBANNER".equals(item.type) || "WALLETPRINT".equals(item.type) || "WOODBLOCKCALENDAR".equals(item.type)|| "SLIDEINCALENDARS".equals(item.type) || "COASTERS".equals(item.type) || "ACRYLICBLOCK".equals(item.type)) {
                    cropBtn.setVisibility(View.INVISIBLE);
                }
            }
            if (sourceImage != null)
                try {
                    // The target size is the first image's logical size at the product's smallest
                    // size. Glide loads the image at that size and center-crops it, using the
                    // product's aspect value as the thumbnail multiplier, a loading drawable as
                    // placeholder and a cross drawable on error.
                    Size sizeN = sourceImage.get(0).getLogicalWidthAndHeight(((CartActivity) cartActivity), Product.minSizeForProduct(item.size))[0];
                    int imageWidth = sizeN.getWidth();
                    int imageHeight = sizeN.getHeight();
                    Glide.with(cartActivity).load(item.image.get(0).getImageUri())
                            .thumbnail(Product.aspectForProductSize(item.size))
                            .apply(new RequestOptions
                                    ().override(imageWidth, imageHeight)
                            .centerCrop()
                                    .placeholder(R.drawable.loading)
                                    .error(R.drawable.cross))
                            .into(imageV);
                    imageV.setOnClickListener(imageClicked);

                    // Processed canvas items, of type CVSCANVAS, show the canvas warning strip.
                    if ((item.type.equals("CVSCANVAS")) && item.processed) {
                        canvasWarning.setVisibility(View.VISIBLE);
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        } else {
            // Rows past the cart's item count are shown empty
            imageV.setVisibility(View.INVISIBLE);
            quantityView.setText("");
            titleView.setText("");
            priceView.setText("");
            button.setVisibility(View.INVISIBLE);
            warningButton.setVisibility(View.INVISIBLE);
            canvasWarning.setVisibility(View.GONE);
            return view;
        }

        // In cards mode, an add_to_cart analytics event is logged every time this row is bound,
        // carrying the layout category and name, the price and a fixed USD currency.
        if (VendorFactory.getInstance().isCards()){
            FirebaseAnalytics mFirebaseAnalytics;
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(cartActivity);
            //FIREBASE EVENT - ADD TO CART
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Greeting Card");
            params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, Product.sizeString(item.size));
            params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY2, LayoutsAll.getInstance().getLayout_catagory());
            params.putString(FirebaseAnalytics.Param.ITEM_ID, LayoutsAll.getInstance().getLayoutname());
            // BigDecimal.valueOf goes through Double.toString, so a price of 12.5 is sent as
            // "12.5" rather than as a two-decimal money string.
            params.putString(FirebaseAnalytics.Param.VALUE, BigDecimal.valueOf(item.getTotalPrice()).toString());
            params.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
            mFirebaseAnalytics.logEvent("add_to_cart", params);
        }

        // A quantity of zero or less leaves the quantity cell empty.
        String qty = (item.quantity > 0) ? (item.quantity + "") : "";
        quantityView.setText(qty);

        titleView.setText(item.getTitle());
        String tempStrTitle = "";
        // Walgreens card items get "(Set of 20)" appended to the title.
        if (item.type.equals("CARDS") && ActivityUtils.isVendor("Walgreens"))
            tempStrTitle = "(Set of 20)";
        titleView.append(tempStrTitle);
        // The format follows the device locale, so a comma decimal separator is swapped for a dot;
        // for example, 12.5 formats as "$12,50" under a German locale and is shown as "$12.50".
        priceView.setText(String.format("$%.2f", item.getTotalPrice()).replace(',', '.'));
        // The remove button carries this item and the activity so that its own click handling acts
        // on this entry.
        button.cartItem = item;
        button.cartActivity = cartActivity;

        // The warning icon is visible only when the item is not over the minimum size.
        warningButton.setVisibility(item.isOverMinimumSize() ? View.INVISIBLE : View.VISIBLE);
        // A custom cover row gets zero height with weight 1 and full width in its layout params.
        if (item.type.equals("CUSTOMCOVER")) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            params.weight = 1.0f;
            view.setLayoutParams(params);
        }

        // This rewrites the 12-piece text coaster size on the cart item itself to the photo
        // coaster size, so any later read of this item sees PhotoCoasters12Pc.
        if (item.size.equals(Product.ProductSize.TextCoasters12Pc))
            item.size = Product.ProductSize.PhotoCoasters12Pc;

        return view;
    }
}
