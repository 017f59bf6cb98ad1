/*
 * Builds one list row per cart photo, showing the photo's thumbnail and letting the user step
 * quantities up or down for each size that the photo's product type offers. getView picks a layout
 * resource through getLayoutIdForProduct, from the photo type and for some types the current
 * vendor. It inflates that layout into a new FrameLayout container, or swaps it into a recycled
 * one, and then hands it to bindDataToView. That method wires each size slot through three
 * helpers: a label, a minus and a plus SizeQuantityButton carrying size and photo, and a count
 * read from the photo. When the product type is PHOTO, a bottom toggle lets the row switch between
 * a fixed 200dp height and its measured height, with state held in expandedPositions and set in
 * bulk by setAllItemsExpanded.
 */
package com.dallazo.samedayphoto.adapters;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dallazo.samedayphoto.R;
import com.dallazo.samedayphoto.activities.ActivityUtils;
import com.dallazo.samedayphoto.activities.ImageClickListener;
import com.dallazo.samedayphoto.canvas.Canvas;
import com.dallazo.samedayphoto.cards.Cards;
import com.dallazo.samedayphoto.imagesources.CartPhoto;
import com.dallazo.samedayphoto.imagesources.SizeQuantityButton;
import com.dallazo.samedayphoto.imagesources.SourceImage;
import com.dallazo.samedayphoto.orders.Product;
import com.dallazo.samedayphoto.stores.VendorFactory;

import java.util.List;

/**
 * List adapter that binds each cart photo to a size and quantity row. The product type of the
 * photo, and for some types the vendor, decide which rows get which sizes. *
 * Each row is a FrameLayout holding the product layout at child 0 and, for PHOTO, a toggle. Expand
 * state is keyed by list position, not by photo, so it stays with the position if the list
 * changes.
 */
public class SizeQuantityAdapter extends BaseAdapter {

    /**
     * Crash reporter singleton held by each adapter. The catch block at the end of bindDataToView
     * sends every exception raised while binding a row here, in addition to writing it to Log
     * under TAG.
     */
    private final crashreporting.CrashReporter Crashlytics = crashreporting.CrashReporter.getInstance();

    /**
     * Static entry point used by the thumbnail click lambda built in bindDataToView. It forwards
     * to the private onPhotoClick of the adapter it is given, so a thumbnail tap ends up reporting
     * the first SourceImage of the photo bound at that moment.
     */
    public static void bindDataToViewClick(SizeQuantityAdapter sizeQuantityAdapter, CartPhoto photo, View view){
        sizeQuantityAdapter.onPhotoClick(photo, view);
    }

    /**
     * Per-row state kept as the container's tag, so a recycled convertView can be rebound without
     * new lookups. getView compares layoutResourceId with the layout the next photo needs, to
     * decide whether the inflated content must be replaced.
     */
    public static class ViewHolder {
        /**
         * Card definition's layout resource id.
         */
        int layoutResourceId;

        /**
         * Product layout currently inflated for this row. bindDataToView fills it, and
         * initExpandButton overwrites its height param on every bind of a PHOTO list.
         */
        View contentRow;

        /**
         * Outer view handed back to the list from getView; it is what the list recycles, so it
         * outlives any one contentRow.
         */
        FrameLayout container;

        /**
         * Set only by addExpandButton, so it stays null on any container that was built while the
         * vendor's product type was not PHOTO. initExpandButton dereferences it without a check
         * and must only run on rows that have it.
         */
        TextView toggleView;

        public ViewHolder(int i) {
            this();
        }

        /**
         * Used by getView for new rows; every field starts at its default and is filled right
         * after construction.
         */
        private ViewHolder() {}
    }

    /**
     * Expanded flag per list position. A position that was never written reads as false, so rows
     * start collapsed. Entries are only added or overwritten, never removed, so a flag stays with
     * its index when photos are added or removed.
     */
    private final SparseBooleanArray expandedPositions = new SparseBooleanArray();

    /**
     * Used to reach the inflater service, build the toggle TextView, start Glide loads, and
     * convert the 200 dp collapsed height into pixels.
     */
    private final Context context;
    /**
     * Backing list read directly by getCount and getItem. The field holds the caller's list
     * object, so changes the caller makes show up only after notifyDataSetChanged makes the list
     * call getView again.
     */
    private final List<CartPhoto> photos;

    /**
     * Default row layout. getLayoutIdForProduct returns it for the two- and three-row types and
     * for any type its switch does not list.
     */
    private final int layoutId;

    /**
     * Layout returned for the single-slot types. Their bindings look up the textView_card_4x8
     * label and the card_4x8 minus, plus and quantity ids.
     */
    private final int layoutId_singleLine;

    /**
     * May be null, in which case onPhotoClick ignores thumbnail taps.
     */
    private final ImageClickListener imageClickListener;

    /**
     * Constructor
     *
     * @param context application context
     * @param layoutId layout id
     * @param layoutId_singleLine layout id of the alternate layout
     * @param photos     photos to show
     * @param imageClickListener listener for image click
     */
    public SizeQuantityAdapter(Context context, final int layoutId, final int layoutId_singleLine,
                               List<CartPhoto> photos, ImageClickListener imageClickListener) {
        // Only stores the arguments; no view is built or measured until the list first calls
        // getView.
        this.context = context;
        this.photos = photos;
        this.layoutId = layoutId;
        this.layoutId_singleLine = layoutId_singleLine;
        this.imageClickListener = imageClickListener;
    }

    /**
     * Builds the toggle as a full-width, wrap-height TextView pinned by Gravity.BOTTOM to the
     * container's lower edge. It therefore overlays the bottom of contentRow rather than sitting
     * below it, which is why initExpandButton adds a margin to the expanded height. getView calls
     * this once per new container, after contentRow has been added.
     */
    private void addExpandButton(ViewHolder holder) {
        holder.toggleView = new TextView(context);
        // Starting text only; initExpandButton replaces it with Expand or Collapse on every bind,
        // to match the stored state of the position being shown.
        holder.toggleView.setText("Expand");
        holder.toggleView.setTextColor(Color.BLACK);
        holder.toggleView.setGravity(Gravity.CENTER);
        // The float overload of Color.rgb takes components from 0 to 1, so 0.9 for each channel
        // gives a light gray behind the black text.
        holder.toggleView.setBackgroundColor(Color.rgb(0.9f, 0.9f, 0.9f));
        // Padding is given in raw pixels, 20 above and 20 below, so the toggle's height in dp
        // varies with screen density.
        holder.toggleView.setPadding(0, 20, 0, 20);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        // Added after contentRow, so FrameLayout draws it on top of the content. The recycled path
        // in getView inserts new content at index 0 to keep this order.
        holder.container.addView(holder.toggleView, params);
    }

    /**
     * Fills one inflated product layout for a photo. A switch on the photo type chooses which size
     * slots to bind and with which ProductSize values, and after it the thumbnail is loaded. Every
     * helper looks its ids up in sizeQtyView and does nothing for an id the layout lacks, which
     * lets layouts with fewer slots share the same calls. A findViewById(...).setVisibility call
     * on a missing row id throws instead, and the catch then records it. Any exception ends
     * binding for that row at that point but leaves the list running.
     */
    private void bindDataToView(final View sizeQtyView, final CartPhoto photo) {
        // Built before the try so the thumbnail can receive it after the switch. It captures this
        // call's photo, so a recycled row reports the photo it was most recently bound to, not the
        // one it was created for.
        View.OnClickListener cartPhoto_clickListener = v -> bindDataToViewClick(this, photo, v);
        try {

            ImageView iv = (ImageView) sizeQtyView.findViewById(R.id.sq_image);

            // card layouts use a different image view id
            if(null == iv){
                iv = (ImageView) sizeQtyView.findViewById(R.id.sq_image_card);
            }

            // A type matched by no case reaches default and binds no quantity controls, but the
            // thumbnail below is still loaded. A null type makes the string switch throw
            // NullPointerException, which the catch records. The photo's own type decides the
            // branch here, while a few branches below also read the vendor's product type or card
            // size.
            switch (photo.getType()) {

                // Vendor choice here must agree with ActivityUtils.isVendor in
                // getLayoutIdForProduct. The vendor in the if gets size_quantity_row_21, the one
                // in the else-if gets size_quantity_row_12, and others get size_quantity_row_11.
                // Each branch looks up the tv_sz_21, tv_sz_12 or tv_sz_11 label ids respectively,
                // and if layout and branch disagree, the labels are skipped as missing.
                case "PHOTO": {

                    // getVendor() is fetched again for each comparison. equals is case-sensitive,
                    // so any vendor string that is not exactly one of the two literals takes the
                    // final else.
                    if (VendorFactory.getInstance().getVendor().equals("CVS")) {

                        // Each slot is four calls: the label forced to 16 sp, the minus button
                        // with direction -1, the plus button with direction 1, and the count text.
                        // Example: for a photo whose quantityForSize(Size4x6) is 2, sq_4x6_qty
                        // shows "2".
                        setupProductNameText(sizeQtyView, R.id.tv_sz_21_qty_4x6, Product.sizeStringForSizeQty(Product.ProductSize.Size4x6), 16.0f);
                        // Both buttons of a slot get the same size, photo and quantity TextView
                        // and differ only in direction. Pairing a button with another slot's
                        // quantity id would attach that other slot's TextView to it.
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_4x6_minus, R.id.sq_4x6_qty,
                                Product.ProductSize.Size4x6, -1, photo);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_4x6_plus, R.id.sq_4x6_qty,
                                Product.ProductSize.Size4x6, 1, photo);
                        setupQuantityLabel(sizeQtyView, R.id.sq_4x6_qty, Product.ProductSize.Size4x6, photo);

                        // Matte variants occupy their own slots beside the glossy ones. A glossy
                        // 4x6 count and a matte 4x6 count are kept under different ProductSize
                        // values for the same photo.
                        setupProductNameText(sizeQtyView, R.id.tv_sz_21_qty_matte_4x6, Product.sizeStringForSizeQty(Product.ProductSize.MattePrint4x6), 16.0f);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_matte_4x6_minus, R.id.sq_matte_4x6_qty,
                                Product.ProductSize.MattePrint4x6, -1, photo);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_matte_4x6_plus, R.id.sq_matte_4x6_qty,
                                Product.ProductSize.MattePrint4x6, 1, photo);
                        setupQuantityLabel(sizeQtyView, R.id.sq_matte_4x6_qty, Product.ProductSize.MattePrint4x6, photo);

                        setupProductNameText(sizeQtyView, R.id.tv_sz_21_qty_5x7, Product.sizeStringForSizeQty(Product.ProductSize.Size5x7), 16.0f);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_5x7_minus, R.id.sq_5x7_qty,
                                Product.ProductSize.Size5x7, -1, photo);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_5x7_plus, R.id.sq_5x7_qty,
                                Product.ProductSize.Size5x7, 1, photo);
                        setupQuantityLabel(sizeQtyView, R.id.sq_5x7_qty, Product.ProductSize.Size5x7, photo);

                        setupProductNameText(sizeQtyView, R.id.tv_sz_21_qty_matte_5x7, Product.sizeStringForSizeQty(Product.ProductSize.MattePrint5x7), 16.0f);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_matte_5x7_minus, R.id.sq_matte_5x7_qty,
                                Product.ProductSize.MattePrint5x7, -1, photo);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_matte_5x7_plus, R.id.sq_matte_5x7_qty,
                                Product.ProductSize.MattePrint5x7, 1, photo);
                        setupQuantityLabel(sizeQtyView, R.id.sq_matte_5x7_qty, Product.ProductSize.MattePrint5x7, photo);

                        setupProductNameText(sizeQtyView, R.id.tv_sz_21_qty_8x10, Product.sizeStringForSizeQty(Product.ProductSize.Size8x10), 16.0f);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_8x10_minus, R.id.sq_8x10_qty,
                                Product.ProductSize.Size8x10, -1, photo);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_8x10_plus, R.id.sq_8x10_qty,
                                Product.ProductSize.Size8x10, 1, photo);
                        setupQuantityLabel(sizeQtyView, R.id.sq_8x10_qty, Product.ProductSize.Size8x10, photo);

                        setupProductNameText(sizeQtyView, R.id.tv_sz_21_qty_matte_8x10, Product.sizeStringForSizeQty(Product.ProductSize.MattePrint8x10), 16.0f);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_matte_8x10_minus, R.id.sq_matte_8x10_qty,
                                Product.ProductSize.MattePrint8x10, -1, photo);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_matte_8x10_plus, R.id.sq_matte_8x10_qty,
                                Product.ProductSize.MattePrint8x10, 1, photo);
                        setupQuantityLabel(sizeQtyView, R.id.sq_matte_8x10_qty, Product.ProductSize.MattePrint8x10, photo);

                        setupProductNameText(sizeQtyView, R.id.tv_sz_21_qty_wallet_print, Product.sizeStringForSizeQty(Product.ProductSize.WalletPrint4x6), 16.0f);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_wallet_print_minus, R.id.sq_wallet_print_qty,
                                Product.ProductSize.WalletPrint4x6, -1, photo);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_wallet_print_plus, R.id.sq_wallet_print_qty,
                                Product.ProductSize.WalletPrint4x6, 1, photo);
                        setupQuantityLabel(sizeQtyView, R.id.sq_wallet_print_qty, Product.ProductSize.WalletPrint4x6, photo);

                        setupProductNameText(sizeQtyView, R.id.tv_sz_21_qty_matte_wallet_print, Product.sizeStringForSizeQty(Product.ProductSize.MattePrintWallet4x6), 16.0f);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_matte_wallet_print_minus, R.id.sq_matte_wallet_print_qty,
                                Product.ProductSize.MattePrintWallet4x6, -1, photo);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_matte_wallet_print_plus, R.id.sq_matte_wallet_print_qty,
                                Product.ProductSize.MattePrintWallet4x6, 1, photo);
                        setupQuantityLabel(sizeQtyView, R.id.sq_matte_wallet_print_qty, Product.ProductSize.MattePrintWallet4x6, photo);

                        setupProductNameText(sizeQtyView, R.id.tv_sz_21_qty_5x5, Product.sizeStringForSizeQty(Product.ProductSize.Size5x5), 16.0f);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_5x5_minus, R.id.sq_5x5_qty,
                                Product.ProductSize.Size5x5, -1, photo);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_5x5_plus, R.id.sq_5x5_qty,
                                Product.ProductSize.Size5x5, 1, photo);
                        setupQuantityLabel(sizeQtyView, R.id.sq_5x5_qty, Product.ProductSize.Size5x5, photo);

                        setupProductNameText(sizeQtyView, R.id.tv_sz_21_qty_matte_5x5, Product.sizeStringForSizeQty(Product.ProductSize.MattePrint5x5), 16.0f);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_matte_5x5_minus, R.id.sq_matte_5x5_qty,
                                Product.ProductSize.MattePrint5x5, -1, photo);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_matte_5x5_plus, R.id.sq_matte_5x5_qty,
                                Product.ProductSize.MattePrint5x5, 1, photo);
                        setupQuantityLabel(sizeQtyView, R.id.sq_matte_5x5_qty, Product.ProductSize.MattePrint5x5, photo);

                        setupProductNameText(sizeQtyView, R.id.tv_sz_21_qty_6x6, Product.sizeStringForSizeQty(Product.ProductSize.Size6x6), 16.0f);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_6x6_minus, R.id.sq_6x6_qty,
                                Product.ProductSize.Size6x6, -1, photo);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_6x6_plus, R.id.sq_6x6_qty,
                                Product.ProductSize.Size6x6, 1, photo);
                        setupQuantityLabel(sizeQtyView, R.id.sq_6x6_qty, Product.ProductSize.Size6x6, photo);

                        setupProductNameText(sizeQtyView, R.id.tv_sz_21_qty_matte_6x6, Product.sizeStringForSizeQty(Product.ProductSize.MattePrint6x6), 16.0f);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_matte_6x6_minus, R.id.sq_matte_6x6_qty,
                                Product.ProductSize.MattePrint6x6, -1, photo);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_matte_6x6_plus, R.id.sq_matte_6x6_qty,
                                Product.ProductSize.MattePrint6x6, 1, photo);
                        setupQuantityLabel(sizeQtyView, R.id.sq_matte_6x6_qty, Product.ProductSize.MattePrint6x6, photo);

                        setupProductNameText(sizeQtyView, R.id.tv_sz_21_qty_matte_6x8, Product.sizeStringForSizeQty(Product.ProductSize.MattePrint6x8), 16.0f);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_matte_6x8_minus, R.id.sq_matte_6x8_qty,
                                Product.ProductSize.MattePrint6x8, -1, photo);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_matte_6x8_plus, R.id.sq_matte_6x8_qty,
                                Product.ProductSize.MattePrint6x8, 1, photo);
                        setupQuantityLabel(sizeQtyView, R.id.sq_matte_6x8_qty, Product.ProductSize.MattePrint6x8, photo);

                        setupProductNameText(sizeQtyView, R.id.tv_sz_21_qty_8x8, Product.sizeStringForSizeQty(Product.ProductSize.Size8x8), 16.0f);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_8x8_minus, R.id.sq_8x8_qty,
                                Product.ProductSize.Size8x8, -1, photo);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_8x8_plus, R.id.sq_8x8_qty,
                                Product.ProductSize.Size8x8, 1, photo);
                        setupQuantityLabel(sizeQtyView, R.id.sq_8x8_qty, Product.ProductSize.Size8x8, photo);

                        setupProductNameText(sizeQtyView, R.id.tv_sz_21_qty_matte_8x8, Product.sizeStringForSizeQty(Product.ProductSize.MattePrint8x8), 16.0f);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_matte_8x8_minus, R.id.sq_matte_8x8_qty,
                                Product.ProductSize.MattePrint8x8, -1, photo);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_matte_8x8_plus, R.id.sq_matte_8x8_qty,
                                Product.ProductSize.MattePrint8x8, 1, photo);
                        setupQuantityLabel(sizeQtyView, R.id.sq_matte_8x8_qty, Product.ProductSize.MattePrint8x8, photo);

                        // Magnet sizes are offered inside the PHOTO layout for this vendor as
                        // well, in the magnet_4x6 and magnet_5x7 slots.
                        setupProductNameText(sizeQtyView, R.id.tv_sz_21_qty_magnet_4x6, Product.sizeStringForSizeQty(Product.ProductSize.Magnet4x6), 16.0f);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_magnet_4x6_minus, R.id.sq_magnet_4x6_qty,
                                Product.ProductSize.Magnet4x6, -1, photo);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_magnet_4x6_plus, R.id.sq_magnet_4x6_qty,
                                Product.ProductSize.Magnet4x6, 1, photo);
                        setupQuantityLabel(sizeQtyView, R.id.sq_magnet_4x6_qty, Product.ProductSize.Magnet4x6, photo);

                        setupProductNameText(sizeQtyView, R.id.tv_sz_21_qty_magnet_5x7, Product.sizeStringForSizeQty(Product.ProductSize.Magnet5x7), 16.0f);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_magnet_5x7_minus, R.id.sq_magnet_5x7_qty,
                                Product.ProductSize.Magnet5x7, -1, photo);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_magnet_5x7_plus, R.id.sq_magnet_5x7_qty,
                                Product.ProductSize.Magnet5x7, 1, photo);
                        setupQuantityLabel(sizeQtyView, R.id.sq_magnet_5x7_qty, Product.ProductSize.Magnet5x7, photo);

                        // The 11x14 and 16x20 slots carry PhotoPrint11x14 and PosterPrint16x20,
                        // two different ProductSize families in neighbouring rows.
                        setupProductNameText(sizeQtyView, R.id.tv_sz_21_qty_11x14, Product.sizeStringForSizeQty(Product.ProductSize.PhotoPrint11x14), 16.0f);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_11x14_minus, R.id.sq_11x14_qty,
                                Product.ProductSize.PhotoPrint11x14, -1, photo);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_11x14_plus, R.id.sq_11x14_qty,
                                Product.ProductSize.PhotoPrint11x14, 1, photo);
                        setupQuantityLabel(sizeQtyView, R.id.sq_11x14_qty, Product.ProductSize.PhotoPrint11x14, photo);

                        setupProductNameText(sizeQtyView, R.id.tv_sz_21_qty_16x20, Product.sizeStringForSizeQty(Product.ProductSize.PosterPrint16x20), 16.0f);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_16x20_minus, R.id.sq_16x20_qty,
                                Product.ProductSize.PosterPrint16x20, -1, photo);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_16x20_plus, R.id.sq_16x20_qty,
                                Product.ProductSize.PosterPrint16x20, 1, photo);
                        setupQuantityLabel(sizeQtyView, R.id.sq_16x20_qty, Product.ProductSize.PosterPrint16x20, photo);

                        // Slot ids name a position in the layout, not the size sold. Here the
                        // 12x12 slot carries PosterPrint20x24, and the 20x30 slot below carries
                        // PosterPrint24x36. Counts always go to the ProductSize argument, whatever
                        // the id says.
                        setupProductNameText(sizeQtyView, R.id.tv_sz_21_qty_12x12, Product.sizeStringForSizeQty(Product.ProductSize.PosterPrint20x24), 16.0f);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_12x12_minus, R.id.sq_12x12_qty,
                                Product.ProductSize.PosterPrint20x24, -1, photo);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_12x12_plus, R.id.sq_12x12_qty,
                                Product.ProductSize.PosterPrint20x24, 1, photo);
                        setupQuantityLabel(sizeQtyView, R.id.sq_12x12_qty, Product.ProductSize.PosterPrint20x24, photo);

                        setupProductNameText(sizeQtyView, R.id.tv_sz_21_qty_20x30, Product.sizeStringForSizeQty(Product.ProductSize.PosterPrint24x36), 16.0f);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_20x30_minus, R.id.sq_20x30_qty,
                                Product.ProductSize.PosterPrint24x36, -1, photo);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_20x30_plus, R.id.sq_20x30_qty,
                                Product.ProductSize.PosterPrint24x36, 1, photo);
                        setupQuantityLabel(sizeQtyView, R.id.sq_20x30_qty, Product.ProductSize.PosterPrint24x36, photo);
                    } else if (VendorFactory.getInstance().getVendor().equals("Walmart")) {

                        // Labels in this branch use the two-argument setupProductNameText, so text
                        // size comes from the layout instead of being forced to 16 sp. The slot
                        // ids are positions again: the 4x6 slot binds Size4x4, the 5x5 slot
                        // TruMobilePrint4x5_3, the 5x7 slot Size4x6, and so on down to the wallet
                        // slot, which holds PosterPrint20x30.
                        setupProductNameText(sizeQtyView, R.id.tv_sz_12_qty_4x6, Product.sizeStringForSizeQty(Product.ProductSize.Size4x4));
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_4x6_minus, R.id.sq_4x6_qty,
                                Product.ProductSize.Size4x4, -1, photo);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_4x6_plus, R.id.sq_4x6_qty,
                                Product.ProductSize.Size4x4, 1, photo);
                        setupQuantityLabel(sizeQtyView, R.id.sq_4x6_qty, Product.ProductSize.Size4x4, photo);

                        setupProductNameText(sizeQtyView, R.id.tv_sz_12_qty_5x5, Product.sizeStringForSizeQty(Product.ProductSize.TruMobilePrint4x5_3));
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_5x5_minus, R.id.sq_5x5_qty,
                                Product.ProductSize.TruMobilePrint4x5_3, -1, photo);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_5x5_plus, R.id.sq_5x5_qty,
                                Product.ProductSize.TruMobilePrint4x5_3, 1, photo);
                        setupQuantityLabel(sizeQtyView, R.id.sq_5x5_qty, Product.ProductSize.TruMobilePrint4x5_3, photo);

                        setupProductNameText(sizeQtyView, R.id.tv_sz_12_qty_5x7, Product.sizeStringForSizeQty(Product.ProductSize.Size4x6));
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_5x7_minus, R.id.sq_5x7_qty,
                                Product.ProductSize.Size4x6, -1, photo);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_5x7_plus, R.id.sq_5x7_qty,
                                Product.ProductSize.Size4x6, 1, photo);
                        setupQuantityLabel(sizeQtyView, R.id.sq_5x7_qty, Product.ProductSize.Size4x6, photo);

                        setupProductNameText(sizeQtyView, R.id.tv_sz_12_qty_6x6, Product.sizeStringForSizeQty(Product.ProductSize.Size5x5));
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_6x6_minus, R.id.sq_6x6_qty,
                                Product.ProductSize.Size5x5, -1, photo);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_6x6_plus, R.id.sq_6x6_qty,
                                Product.ProductSize.Size5x5, 1, photo);
                        setupQuantityLabel(sizeQtyView, R.id.sq_6x6_qty, Product.ProductSize.Size5x5, photo);

                        setupProductNameText(sizeQtyView, R.id.tv_sz_12_qty_8x8, Product.sizeStringForSizeQty(Product.ProductSize.Size5x7));
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_8x8_minus, R.id.sq_8x8_qty,
                                Product.ProductSize.Size5x7, -1, photo);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_8x8_plus, R.id.sq_8x8_qty,
                                Product.ProductSize.Size5x7, 1, photo);
                        setupQuantityLabel(sizeQtyView, R.id.sq_8x8_qty, Product.ProductSize.Size5x7, photo);

                        setupProductNameText(sizeQtyView, R.id.tv_sz_12_qty_8x10, Product.sizeStringForSizeQty(Product.ProductSize.TruMobilePrint6x8));
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_8x10_minus, R.id.sq_8x10_qty,
                                Product.ProductSize.TruMobilePrint6x8, -1, photo);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_8x10_plus, R.id.sq_8x10_qty,
                                Product.ProductSize.TruMobilePrint6x8, 1, photo);
                        setupQuantityLabel(sizeQtyView, R.id.sq_8x10_qty, Product.ProductSize.TruMobilePrint6x8, photo);

                        setupProductNameText(sizeQtyView, R.id.tv_sz_12_qty_11x14, Product.sizeStringForSizeQty(Product.ProductSize.Size8x8));
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_11x14_minus, R.id.sq_11x14_qty,
                                Product.ProductSize.Size8x8, -1, photo);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_11x14_plus, R.id.sq_11x14_qty,
                                Product.ProductSize.Size8x8, 1, photo);
                        setupQuantityLabel(sizeQtyView, R.id.sq_11x14_qty, Product.ProductSize.Size8x8, photo);

                        setupProductNameText(sizeQtyView, R.id.tv_sz_12_qty_12x12, Product.sizeStringForSizeQty(Product.ProductSize.Size8x10));
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_12x12_minus, R.id.sq_12x12_qty,
                                Product.ProductSize.Size8x10, -1, photo);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_12x12_plus, R.id.sq_12x12_qty,
                                Product.ProductSize.Size8x10, 1, photo);
                        setupQuantityLabel(sizeQtyView, R.id.sq_12x12_qty, Product.ProductSize.Size8x10, photo);

                        // This branch's wallet size is WalletPrint2_5x3_5, the same value the
                        // WALLETPRINT case below picks for the vendor in its if, placed here in
                        // the 16x20 slot.
                        setupProductNameText(sizeQtyView, R.id.tv_sz_12_qty_16x20, Product.sizeStringForSizeQty(Product.ProductSize.WalletPrint2_5x3_5));
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_16x20_minus, R.id.sq_16x20_qty,
                                Product.ProductSize.WalletPrint2_5x3_5, -1, photo);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_16x20_plus, R.id.sq_16x20_qty,
                                Product.ProductSize.WalletPrint2_5x3_5, 1, photo);
                        setupQuantityLabel(sizeQtyView, R.id.sq_16x20_qty, Product.ProductSize.WalletPrint2_5x3_5, photo);

                        setupProductNameText(sizeQtyView, R.id.tv_sz_12_qty_20x30, Product.sizeStringForSizeQty(Product.ProductSize.PhotoPrint11x14));
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_20x30_minus, R.id.sq_20x30_qty,
                                Product.ProductSize.PhotoPrint11x14, -1, photo);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_20x30_plus, R.id.sq_20x30_qty,
                                Product.ProductSize.PhotoPrint11x14, 1, photo);
                        setupQuantityLabel(sizeQtyView, R.id.sq_20x30_qty, Product.ProductSize.PhotoPrint11x14, photo);

                        setupProductNameText(sizeQtyView, R.id.tv_sz_12_qty_magnet_4x6, Product.sizeStringForSizeQty(Product.ProductSize.PosterPrint16x20));
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_magnet_4x6_minus, R.id.sq_magnet_4x6_qty,
                                Product.ProductSize.PosterPrint16x20, -1, photo);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_magnet_4x6_plus, R.id.sq_magnet_4x6_qty,
                                Product.ProductSize.PosterPrint16x20, 1, photo);
                        setupQuantityLabel(sizeQtyView, R.id.sq_magnet_4x6_qty, Product.ProductSize.PosterPrint16x20, photo);

                        setupProductNameText(sizeQtyView, R.id.tv_sz_12_qty_wallet_print, Product.sizeStringForSizeQty(Product.ProductSize.PosterPrint20x30));
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_wallet_print_minus, R.id.sq_wallet_print_qty,
                                Product.ProductSize.PosterPrint20x30, -1, photo);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_wallet_print_plus, R.id.sq_wallet_print_qty,
                                Product.ProductSize.PosterPrint20x30, 1, photo);
                        setupQuantityLabel(sizeQtyView, R.id.sq_wallet_print_qty, Product.ProductSize.PosterPrint20x30, photo);
                    } else {

                        // Any other vendor gets eleven slots at 16 sp. The last two slots use the
                        // 5x7_magnet and truDigital ids, for PosterPrint20x30 and
                        // PosterPrint24x36.
                        setupProductNameText(sizeQtyView, R.id.tv_sz_11_qty_4x6, Product.sizeStringForSizeQty(Product.ProductSize.Size4x6), 16.0f);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_4x6_minus, R.id.sq_4x6_qty,
                                Product.ProductSize.Size4x6, -1, photo);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_4x6_plus, R.id.sq_4x6_qty,
                                Product.ProductSize.Size4x6, 1, photo);
                        setupQuantityLabel(sizeQtyView, R.id.sq_4x6_qty, Product.ProductSize.Size4x6, photo);

                        setupProductNameText(sizeQtyView, R.id.tv_sz_11_qty_5x5, Product.sizeStringForSizeQty(Product.ProductSize.Size5x7), 16.0f);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_5x5_minus, R.id.sq_5x5_qty,
                                Product.ProductSize.Size5x7, -1, photo);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_5x5_plus, R.id.sq_5x5_qty,
                                Product.ProductSize.Size5x7, 1, photo);
                        setupQuantityLabel(sizeQtyView, R.id.sq_5x5_qty, Product.ProductSize.Size5x7, photo);

                        setupProductNameText(sizeQtyView, R.id.tv_sz_11_qty_5x7, Product.sizeStringForSizeQty(Product.ProductSize.Size8x10), 16.0f);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_5x7_minus, R.id.sq_5x7_qty,
                                Product.ProductSize.Size8x10, -1, photo);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_5x7_plus, R.id.sq_5x7_qty,
                                Product.ProductSize.Size8x10, 1, photo);
                        setupQuantityLabel(sizeQtyView, R.id.sq_5x7_qty, Product.ProductSize.Size8x10, photo);

                        // This list carries WalletPrint2x3 in the 6x6 slot and Size4x4 in the 8x8
                        // slot, again by position rather than by id name.
                        setupProductNameText(sizeQtyView, R.id.tv_sz_11_qty_6x6, Product.sizeStringForSizeQty(Product.ProductSize.WalletPrint2x3), 16.0f);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_6x6_minus, R.id.sq_6x6_qty,
                                Product.ProductSize.WalletPrint2x3, -1, photo);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_6x6_plus, R.id.sq_6x6_qty,
                                Product.ProductSize.WalletPrint2x3, 1, photo);
                        setupQuantityLabel(sizeQtyView, R.id.sq_6x6_qty, Product.ProductSize.WalletPrint2x3, photo);

                        setupProductNameText(sizeQtyView, R.id.tv_sz_11_qty_8x8, Product.sizeStringForSizeQty(Product.ProductSize.Size4x4), 16.0f);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_8x8_minus, R.id.sq_8x8_qty,
                                Product.ProductSize.Size4x4, -1, photo);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_8x8_plus, R.id.sq_8x8_qty,
                                Product.ProductSize.Size4x4, 1, photo);
                        setupQuantityLabel(sizeQtyView, R.id.sq_8x8_qty, Product.ProductSize.Size4x4, photo);

                        setupProductNameText(sizeQtyView, R.id.tv_sz_11_qty_8x10, Product.sizeStringForSizeQty(Product.ProductSize.Size8x8), 16.0f);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_8x10_minus, R.id.sq_8x10_qty,
                                Product.ProductSize.Size8x8, -1, photo);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_8x10_plus, R.id.sq_8x10_qty,
                                Product.ProductSize.Size8x8, 1, photo);
                        setupQuantityLabel(sizeQtyView, R.id.sq_8x10_qty, Product.ProductSize.Size8x8, photo);

                        setupProductNameText(sizeQtyView, R.id.tv_sz_11_qty_11x14, Product.sizeStringForSizeQty(Product.ProductSize.TruMobilePrint4x5_3), 16.0f);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_11x14_minus, R.id.sq_11x14_qty,
                                Product.ProductSize.TruMobilePrint4x5_3, -1, photo);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_11x14_plus, R.id.sq_11x14_qty,
                                Product.ProductSize.TruMobilePrint4x5_3, 1, photo);
                        setupQuantityLabel(sizeQtyView, R.id.sq_11x14_qty, Product.ProductSize.TruMobilePrint4x5_3, photo);

                        setupProductNameText(sizeQtyView, R.id.tv_sz_11_qty_12x12, Product.sizeStringForSizeQty(Product.ProductSize.PhotoPrint11x14), 16.0f);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_12x12_minus, R.id.sq_12x12_qty,
                                Product.ProductSize.PhotoPrint11x14, -1, photo);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_12x12_plus, R.id.sq_12x12_qty,
                                Product.ProductSize.PhotoPrint11x14, 1, photo);
                        setupQuantityLabel(sizeQtyView, R.id.sq_12x12_qty, Product.ProductSize.PhotoPrint11x14, photo);

                        setupProductNameText(sizeQtyView, R.id.tv_sz_11_qty_16x20, Product.sizeStringForSizeQty(Product.ProductSize.PosterPrint16x20), 16.0f);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_16x20_minus, R.id.sq_16x20_qty,
                                Product.ProductSize.PosterPrint16x20, -1, photo);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_16x20_plus, R.id.sq_16x20_qty,
                                Product.ProductSize.PosterPrint16x20, 1, photo);
                        setupQuantityLabel(sizeQtyView, R.id.sq_16x20_qty, Product.ProductSize.PosterPrint16x20, photo);

                        setupProductNameText(sizeQtyView, R.id.tv_sz_11_qty_5x7_magnet, Product.sizeStringForSizeQty(Product.ProductSize.PosterPrint20x30), 16.0f);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_5x7_magnet_minus, R.id.sq_5x7_magnet_qty,
                                Product.ProductSize.PosterPrint20x30, -1, photo);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_5x7_magnet_plus, R.id.sq_5x7_magnet_qty,
                                Product.ProductSize.PosterPrint20x30, 1, photo);
                        setupQuantityLabel(sizeQtyView, R.id.sq_5x7_magnet_qty, Product.ProductSize.PosterPrint20x30, photo);

                        setupProductNameText(sizeQtyView, R.id.tv_sz_11_qty_truDigital, Product.sizeStringForSizeQty(Product.ProductSize.PosterPrint24x36), 16.0f);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_truDigital_minus, R.id.sq_truDigital_qty,
                                Product.ProductSize.PosterPrint24x36, -1, photo);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_truDigital_plus, R.id.sq_truDigital_qty,
                                Product.ProductSize.PosterPrint24x36, 1, photo);
                        setupQuantityLabel(sizeQtyView, R.id.sq_truDigital_qty, Product.ProductSize.PosterPrint24x36, photo);
                    }

                } break;

                // The vendor in the if gets one PhotoPuzzle11x13 slot on the card_4x8 ids. Others
                // get PhotoPuzzle10x14_48pc in the first row of the three-row ids, with the other
                // two rows hidden. getLayoutIdForProduct returns layoutId for this type in both
                // cases.
                case "PHOTOPUZZLE": {
                    if (VendorFactory.getInstance().getVendor().equals("CVS")) {
                        setupProductNameText(sizeQtyView, R.id.textView_card_4x8, Product.sizeStringForSizeQty(Product.ProductSize.PhotoPuzzle11x13));

                        setupSizeQuantityButton(sizeQtyView, R.id.card_4x8_minus, R.id.card_4x8_qty,
                                Product.ProductSize.PhotoPuzzle11x13, -1, photo);
                        setupSizeQuantityButton(sizeQtyView, R.id.card_4x8_plus, R.id.card_4x8_qty,
                                Product.ProductSize.PhotoPuzzle11x13, 1, photo);
                        setupQuantityLabel(sizeQtyView, R.id.card_4x8_qty, Product.ProductSize.PhotoPuzzle11x13, photo);
                    } else {
                        // The label here uses the tv_sz_qty ids at 17 sp, the size used by every
                        // two- and three-row type bound against layoutId.
                        setupProductNameText(sizeQtyView, R.id.tv_sz_qty_4x6, Product.sizeStringForSizeQty(Product.ProductSize.PhotoPuzzle10x14_48pc), 17.0f);

                        setupSizeQuantityButton(sizeQtyView, R.id.sq_4x6_minus, R.id.sq_4x6_qty,
                                Product.ProductSize.PhotoPuzzle10x14_48pc, -1, photo);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_4x6_plus, R.id.sq_4x6_qty,
                                Product.ProductSize.PhotoPuzzle10x14_48pc, 1, photo);
                        setupQuantityLabel(sizeQtyView, R.id.sq_4x6_qty, Product.ProductSize.PhotoPuzzle10x14_48pc, photo);

                        // INVISIBLE rather than GONE, so the unused rows still take up their space
                        // and the row keeps the height of the three-row layout. If the inflated
                        // layout has no such row id, findViewById returns null and this line
                        // throws into the catch.
                        sizeQtyView.findViewById(R.id.sq_row_5x7).setVisibility(View.INVISIBLE);
                        sizeQtyView.findViewById(R.id.sq_row_8x10).setVisibility(View.INVISIBLE);
                    }
                } break;

                // POSTER and CANVAS share one slot whose size is the one Canvas has selected when
                // the row is bound. It is read four times, so label, buttons and count match only
                // while that selection stays fixed during the bind. A later change shows only
                // after the list calls getView again.
                case "POSTER":
                case "CANVAS": {
                    setupProductNameText(sizeQtyView, R.id.textView_card_4x8, Product.sizeStringForSizeQty(Canvas.getInstance().getSelectedSize()));
                    setupSizeQuantityButton(sizeQtyView, R.id.card_4x8_minus, R.id.card_4x8_qty, Canvas.getInstance().getSelectedSize(), -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.card_4x8_plus, R.id.card_4x8_qty, Canvas.getInstance().getSelectedSize(), 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.card_4x8_qty, Canvas.getInstance().getSelectedSize(), photo);
                }
                break;
                // Single-slot cases from here on bind the textView_card_4x8 label at the layout's
                // own text size and one fixed ProductSize to the card_4x8 buttons and count.
                case "ACRYLIC": {
                    setupProductNameText(sizeQtyView, R.id.textView_card_4x8, Product.sizeStringForSizeQty(Product.ProductSize.AcrylicPanel));
                    setupSizeQuantityButton(sizeQtyView, R.id.card_4x8_minus, R.id.card_4x8_qty, Product.ProductSize.AcrylicPanel, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.card_4x8_plus, R.id.card_4x8_qty, Product.ProductSize.AcrylicPanel, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.card_4x8_qty, Product.ProductSize.AcrylicPanel, photo);
                }
                break;
                // The acrylic block is offered only in its 2x2 size; a photo of this type cannot
                // order any other block size from this row.
                case "ACRYLICBLOCK": {
                    setupProductNameText(sizeQtyView, R.id.textView_card_4x8, Product.sizeStringForSizeQty(Product.ProductSize.AcrylicBlock2x2));
                    setupSizeQuantityButton(sizeQtyView, R.id.card_4x8_minus, R.id.card_4x8_qty, Product.ProductSize.AcrylicBlock2x2, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.card_4x8_plus, R.id.card_4x8_qty, Product.ProductSize.AcrylicBlock2x2, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.card_4x8_qty, Product.ProductSize.AcrylicBlock2x2, photo);
                }
                break;
                // BAMBOO is sent to layoutId_singleLine by its own case at the end of
                // getLayoutIdForProduct's switch, not by the long single-line group.
                case "BAMBOO": {
                    setupProductNameText(sizeQtyView, R.id.textView_card_4x8, Product.sizeStringForSizeQty(Product.ProductSize.BambooOrnament));
                    setupSizeQuantityButton(sizeQtyView, R.id.card_4x8_minus, R.id.card_4x8_qty, Product.ProductSize.BambooOrnament, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.card_4x8_plus, R.id.card_4x8_qty, Product.ProductSize.BambooOrnament, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.card_4x8_qty, Product.ProductSize.BambooOrnament, photo);
                }
                break;
                case "BAMBOOPANEL": {
                    setupProductNameText(sizeQtyView, R.id.textView_card_4x8, Product.sizeStringForSizeQty(Product.ProductSize.BambooPanel8x10));
                    setupSizeQuantityButton(sizeQtyView, R.id.card_4x8_minus, R.id.card_4x8_qty, Product.ProductSize.BambooPanel8x10, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.card_4x8_plus, R.id.card_4x8_qty, Product.ProductSize.BambooPanel8x10, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.card_4x8_qty, Product.ProductSize.BambooPanel8x10, photo);
                }
                break;
                case "BANNER": {
                    setupProductNameText(sizeQtyView, R.id.textView_card_4x8, Product.sizeStringForSizeQty(Product.ProductSize.Banner8x36));
                    setupSizeQuantityButton(sizeQtyView, R.id.card_4x8_minus, R.id.card_4x8_qty, Product.ProductSize.Banner8x36, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.card_4x8_plus, R.id.card_4x8_qty, Product.ProductSize.Banner8x36, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.card_4x8_qty, Product.ProductSize.Banner8x36, photo);
                }
                break;
                case "CANCOOLER": {
                    setupProductNameText(sizeQtyView, R.id.textView_card_4x8, Product.sizeStringForSizeQty(Product.ProductSize.CanCooler11oz));
                    setupSizeQuantityButton(sizeQtyView, R.id.card_4x8_minus, R.id.card_4x8_qty, Product.ProductSize.CanCooler11oz, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.card_4x8_plus, R.id.card_4x8_qty, Product.ProductSize.CanCooler11oz, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.card_4x8_qty, Product.ProductSize.CanCooler11oz, photo);
                }
                break;
                case "COASTERS": {
                    // Uses TextCoasters12Pc only when the vendor's current card size is exactly
                    // that value. Any other card size, including an unrelated product size, falls
                    // back to PhotoCoasters12Pc.
                    Product.ProductSize coaster = VendorFactory.getInstance().getCardSize().equals(Product.ProductSize.TextCoasters12Pc) ? Product.ProductSize.TextCoasters12Pc : Product.ProductSize.PhotoCoasters12Pc;
                    setupProductNameText(sizeQtyView, R.id.textView_card_4x8, Product.sizeStringForSizeQty(coaster));
                    setupSizeQuantityButton(sizeQtyView, R.id.card_4x8_minus, R.id.card_4x8_qty, coaster, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.card_4x8_plus, R.id.card_4x8_qty, coaster, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.card_4x8_qty, coaster, photo);
                }
                break;
                case "FLOATINGFRAME": {
                    setupProductNameText(sizeQtyView, R.id.textView_card_4x8, Product.sizeStringForSizeQty(Product.ProductSize.FloatingFrame11x14));
                    setupSizeQuantityButton(sizeQtyView, R.id.card_4x8_minus, R.id.card_4x8_qty, Product.ProductSize.FloatingFrame11x14, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.card_4x8_plus, R.id.card_4x8_qty, Product.ProductSize.FloatingFrame11x14, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.card_4x8_qty, Product.ProductSize.FloatingFrame11x14, photo);
                }
                break;
                case "FRAMEDCANVAS": {
                    setupProductNameText(sizeQtyView, R.id.textView_card_4x8, Product.sizeStringForSizeQty(Product.ProductSize.FramedWrapCanvas11x14));
                    setupSizeQuantityButton(sizeQtyView, R.id.card_4x8_minus, R.id.card_4x8_qty, Product.ProductSize.FramedWrapCanvas11x14, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.card_4x8_plus, R.id.card_4x8_qty, Product.ProductSize.FramedWrapCanvas11x14, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.card_4x8_qty, Product.ProductSize.FramedWrapCanvas11x14, photo);
                }
                break;
                case "HANGINGCANVAS": {
                    setupProductNameText(sizeQtyView, R.id.textView_card_4x8, Product.sizeStringForSizeQty(Product.ProductSize.HangingCanvas11x14));
                    setupSizeQuantityButton(sizeQtyView, R.id.card_4x8_minus, R.id.card_4x8_qty, Product.ProductSize.HangingCanvas11x14, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.card_4x8_plus, R.id.card_4x8_qty, Product.ProductSize.HangingCanvas11x14, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.card_4x8_qty, Product.ProductSize.HangingCanvas11x14, photo);
                }
                break;
                case "LAYFLATPHOTOBOOK": {
                    setupProductNameText(sizeQtyView, R.id.textView_card_4x8, Product.sizeStringForSizeQty(Product.ProductSize.LayFlatPhotobook8x10));
                    setupSizeQuantityButton(sizeQtyView, R.id.card_4x8_minus, R.id.card_4x8_qty, Product.ProductSize.LayFlatPhotobook8x10, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.card_4x8_plus, R.id.card_4x8_qty, Product.ProductSize.LayFlatPhotobook8x10, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.card_4x8_qty, Product.ProductSize.LayFlatPhotobook8x10, photo);
                }
                break;
                // Eight slots on the tv_sz_8 ids, the family getLayoutIdForProduct pairs with
                // size_quantity_row_8. They step through the metallic sizes from 11x14 to 24x36 in
                // slot order, with the layout's default text size.
                case "METALLICPRINTS": {
                    setupProductNameText(sizeQtyView, R.id.tv_sz_8_qty_4x6, Product.sizeStringForSizeQty(Product.ProductSize.MetallicPrint11x14));
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_4x6_minus, R.id.sq_4x6_qty, Product.ProductSize.MetallicPrint11x14, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_4x6_plus, R.id.sq_4x6_qty, Product.ProductSize.MetallicPrint11x14, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.sq_4x6_qty, Product.ProductSize.MetallicPrint11x14, photo);

                    setupProductNameText(sizeQtyView, R.id.tv_sz_8_qty_5x5, Product.sizeStringForSizeQty(Product.ProductSize.MetallicPrint12x16));
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_5x5_minus, R.id.sq_5x5_qty, Product.ProductSize.MetallicPrint12x16, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_5x5_plus, R.id.sq_5x5_qty, Product.ProductSize.MetallicPrint12x16, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.sq_5x5_qty, Product.ProductSize.MetallicPrint12x16, photo);

                    setupProductNameText(sizeQtyView, R.id.tv_sz_8_qty_5x7, Product.sizeStringForSizeQty(Product.ProductSize.MetallicPrint12x18));
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_5x7_minus, R.id.sq_5x7_qty, Product.ProductSize.MetallicPrint12x18, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_5x7_plus, R.id.sq_5x7_qty, Product.ProductSize.MetallicPrint12x18, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.sq_5x7_qty, Product.ProductSize.MetallicPrint12x18, photo);

                    setupProductNameText(sizeQtyView, R.id.tv_sz_8_qty_6x6, Product.sizeStringForSizeQty(Product.ProductSize.MetallicPrint16x20));
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_6x6_minus, R.id.sq_6x6_qty, Product.ProductSize.MetallicPrint16x20, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_6x6_plus, R.id.sq_6x6_qty, Product.ProductSize.MetallicPrint16x20, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.sq_6x6_qty, Product.ProductSize.MetallicPrint16x20, photo);

                    setupProductNameText(sizeQtyView, R.id.tv_sz_8_qty_8x8, Product.sizeStringForSizeQty(Product.ProductSize.MetallicPrint18x24));
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_8x8_minus, R.id.sq_8x8_qty, Product.ProductSize.MetallicPrint18x24, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_8x8_plus, R.id.sq_8x8_qty, Product.ProductSize.MetallicPrint18x24, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.sq_8x8_qty, Product.ProductSize.MetallicPrint18x24, photo);

                    setupProductNameText(sizeQtyView, R.id.tv_sz_8_qty_8x10, Product.sizeStringForSizeQty(Product.ProductSize.MetallicPrint20x24));
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_8x10_minus, R.id.sq_8x10_qty, Product.ProductSize.MetallicPrint20x24, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_8x10_plus, R.id.sq_8x10_qty, Product.ProductSize.MetallicPrint20x24, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.sq_8x10_qty, Product.ProductSize.MetallicPrint20x24, photo);

                    setupProductNameText(sizeQtyView, R.id.tv_sz_8_qty_11x14, Product.sizeStringForSizeQty(Product.ProductSize.MetallicPrint20x30));
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_11x14_minus, R.id.sq_11x14_qty, Product.ProductSize.MetallicPrint20x30, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_11x14_plus, R.id.sq_11x14_qty, Product.ProductSize.MetallicPrint20x30, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.sq_11x14_qty, Product.ProductSize.MetallicPrint20x30, photo);

                    setupProductNameText(sizeQtyView, R.id.tv_sz_8_qty_12x12, Product.sizeStringForSizeQty(Product.ProductSize.MetallicPrint24x36));
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_12x12_minus, R.id.sq_12x12_qty, Product.ProductSize.MetallicPrint24x36, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_12x12_plus, R.id.sq_12x12_qty, Product.ProductSize.MetallicPrint24x36, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.sq_12x12_qty, Product.ProductSize.MetallicPrint24x36, photo);
                }
                break;
                // Same eight-slot layout as METALLICPRINTS, with matte sizes in slot order 4x6,
                // 5x7, 8x10, wallet, 5x5, 6x6, 6x8 and 8x8. The slot ids again do not match the
                // sizes they hold.
                case "MATTEPRINTS": {

                    setupProductNameText(sizeQtyView, R.id.tv_sz_8_qty_4x6, Product.sizeStringForSizeQty(Product.ProductSize.MattePrint4x6));
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_4x6_minus, R.id.sq_4x6_qty, Product.ProductSize.MattePrint4x6, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_4x6_plus, R.id.sq_4x6_qty, Product.ProductSize.MattePrint4x6, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.sq_4x6_qty, Product.ProductSize.MattePrint4x6, photo);

                    setupProductNameText(sizeQtyView, R.id.tv_sz_8_qty_5x5, Product.sizeStringForSizeQty(Product.ProductSize.MattePrint5x7));
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_5x5_minus, R.id.sq_5x5_qty, Product.ProductSize.MattePrint5x7, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_5x5_plus, R.id.sq_5x5_qty, Product.ProductSize.MattePrint5x7, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.sq_5x5_qty, Product.ProductSize.MattePrint5x7, photo);

                    setupProductNameText(sizeQtyView, R.id.tv_sz_8_qty_5x7, Product.sizeStringForSizeQty(Product.ProductSize.MattePrint8x10));
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_5x7_minus, R.id.sq_5x7_qty, Product.ProductSize.MattePrint8x10, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_5x7_plus, R.id.sq_5x7_qty, Product.ProductSize.MattePrint8x10, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.sq_5x7_qty, Product.ProductSize.MattePrint8x10, photo);

                    setupProductNameText(sizeQtyView, R.id.tv_sz_8_qty_6x6, Product.sizeStringForSizeQty(Product.ProductSize.MattePrintWallet4x6));
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_6x6_minus, R.id.sq_6x6_qty, Product.ProductSize.MattePrintWallet4x6, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_6x6_plus, R.id.sq_6x6_qty, Product.ProductSize.MattePrintWallet4x6, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.sq_6x6_qty, Product.ProductSize.MattePrintWallet4x6, photo);

                    setupProductNameText(sizeQtyView, R.id.tv_sz_8_qty_8x8, Product.sizeStringForSizeQty(Product.ProductSize.MattePrint5x5));
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_8x8_minus, R.id.sq_8x8_qty, Product.ProductSize.MattePrint5x5, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_8x8_plus, R.id.sq_8x8_qty, Product.ProductSize.MattePrint5x5, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.sq_8x8_qty, Product.ProductSize.MattePrint5x5, photo);

                    setupProductNameText(sizeQtyView, R.id.tv_sz_8_qty_8x10, Product.sizeStringForSizeQty(Product.ProductSize.MattePrint6x6));
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_8x10_minus, R.id.sq_8x10_qty, Product.ProductSize.MattePrint6x6, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_8x10_plus, R.id.sq_8x10_qty, Product.ProductSize.MattePrint6x6, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.sq_8x10_qty, Product.ProductSize.MattePrint6x6, photo);

                    setupProductNameText(sizeQtyView, R.id.tv_sz_8_qty_11x14, Product.sizeStringForSizeQty(Product.ProductSize.MattePrint6x8));
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_11x14_minus, R.id.sq_11x14_qty, Product.ProductSize.MattePrint6x8, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_11x14_plus, R.id.sq_11x14_qty, Product.ProductSize.MattePrint6x8, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.sq_11x14_qty, Product.ProductSize.MattePrint6x8, photo);

                    setupProductNameText(sizeQtyView, R.id.tv_sz_8_qty_12x12, Product.sizeStringForSizeQty(Product.ProductSize.MattePrint8x8));
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_12x12_minus, R.id.sq_12x12_qty, Product.ProductSize.MattePrint8x8, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_12x12_plus, R.id.sq_12x12_qty, Product.ProductSize.MattePrint8x8, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.sq_12x12_qty, Product.ProductSize.MattePrint8x8, photo);
                }
                break;
                // Five slots on the tv_sz_5 ids, the family getLayoutIdForProduct pairs with
                // size_quantity_row_5 for this type. Each label is the size string with " Mounted
                // Print" appended.
                case "MOUNTED": {
                    setupProductNameText(sizeQtyView, R.id.tv_sz_5_qty_4x6, Product.sizeStringForSizeQty(Product.ProductSize.MountedPrint5x5) + " Mounted Print");
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_4x6_minus, R.id.sq_4x6_qty, Product.ProductSize.MountedPrint5x5, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_4x6_plus, R.id.sq_4x6_qty, Product.ProductSize.MountedPrint5x5, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.sq_4x6_qty, Product.ProductSize.MountedPrint5x5, photo);

                    setupProductNameText(sizeQtyView, R.id.tv_sz_5_qty_5x5, Product.sizeStringForSizeQty(Product.ProductSize.MountedPrint5x7) + " Mounted Print");
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_5x5_minus, R.id.sq_5x5_qty, Product.ProductSize.MountedPrint5x7, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_5x5_plus, R.id.sq_5x5_qty, Product.ProductSize.MountedPrint5x7, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.sq_5x5_qty, Product.ProductSize.MountedPrint5x7, photo);

                    setupProductNameText(sizeQtyView, R.id.tv_sz_5_qty_5x7, Product.sizeStringForSizeQty(Product.ProductSize.MountedPrint8x8) + " Mounted Print");
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_5x7_minus, R.id.sq_5x7_qty, Product.ProductSize.MountedPrint8x8, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_5x7_plus, R.id.sq_5x7_qty, Product.ProductSize.MountedPrint8x8, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.sq_5x7_qty, Product.ProductSize.MountedPrint8x8, photo);

                    setupProductNameText(sizeQtyView, R.id.tv_sz_5_qty_6x6, Product.sizeStringForSizeQty(Product.ProductSize.MountedPrint8x10) + " Mounted Print");
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_6x6_minus, R.id.sq_6x6_qty, Product.ProductSize.MountedPrint8x10, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_6x6_plus, R.id.sq_6x6_qty, Product.ProductSize.MountedPrint8x10, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.sq_6x6_qty, Product.ProductSize.MountedPrint8x10, photo);

                    setupProductNameText(sizeQtyView, R.id.tv_sz_5_qty_8x8, Product.sizeStringForSizeQty(Product.ProductSize.MountedPrint8x20) + " Mounted Print");
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_8x8_minus, R.id.sq_8x8_qty, Product.ProductSize.MountedPrint8x20, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_8x8_plus, R.id.sq_8x8_qty, Product.ProductSize.MountedPrint8x20, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.sq_8x8_qty, Product.ProductSize.MountedPrint8x20, photo);
                }
                break;
                // Single-slot form of the 8x10 mounted size. Its label ends in " Mounted Panel",
                // while the count is kept under the same MountedPrint8x10 value used by the
                // MOUNTED case.
                case "MOUNTED8x10": {
                    setupProductNameText(sizeQtyView, R.id.textView_card_4x8, Product.sizeStringForSizeQty(Product.ProductSize.MountedPrint8x10) + " Mounted Panel");
                    setupSizeQuantityButton(sizeQtyView, R.id.card_4x8_minus, R.id.card_4x8_qty, Product.ProductSize.MountedPrint8x10, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.card_4x8_plus, R.id.card_4x8_qty, Product.ProductSize.MountedPrint8x10, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.card_4x8_qty, Product.ProductSize.MountedPrint8x10, photo);
                }
                break;
                case "METALPANEL": {
                    setupProductNameText(sizeQtyView, R.id.textView_card_4x8, Product.sizeStringForSizeQty(Product.ProductSize.MetalPanel11x14));
                    setupSizeQuantityButton(sizeQtyView, R.id.card_4x8_minus, R.id.card_4x8_qty, Product.ProductSize.MetalPanel11x14, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.card_4x8_plus, R.id.card_4x8_qty, Product.ProductSize.MetalPanel11x14, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.card_4x8_qty, Product.ProductSize.MetalPanel11x14, photo);
                }
                break;
                case "MOUSEPAD": {
                    setupProductNameText(sizeQtyView, R.id.textView_card_4x8, Product.sizeStringForSizeQty(Product.ProductSize.MousePadProd));
                    setupSizeQuantityButton(sizeQtyView, R.id.card_4x8_minus, R.id.card_4x8_qty, Product.ProductSize.MousePadProd, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.card_4x8_plus, R.id.card_4x8_qty, Product.ProductSize.MousePadProd, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.card_4x8_qty, Product.ProductSize.MousePadProd, photo);
                }
                break;
                // Three-row layout with all three rows in use, so nothing is hidden. Labels keep
                // the layout's text size, unlike most other layoutId types, which force 17 sp.
                case "PANEL": {

                    setupProductNameText(sizeQtyView, R.id.tv_sz_qty_4x6, Product.sizeStringForSizeQty(Product.ProductSize.PrintPanel4x6));
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_4x6_minus, R.id.sq_4x6_qty, Product.ProductSize.PrintPanel4x6, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_4x6_plus, R.id.sq_4x6_qty, Product.ProductSize.PrintPanel4x6, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.sq_4x6_qty, Product.ProductSize.PrintPanel4x6, photo);

                    setupProductNameText(sizeQtyView, R.id.tv_sz_qty_5x7, Product.sizeStringForSizeQty(Product.ProductSize.PrintPanel6x8));
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_5x7_minus, R.id.sq_5x7_qty, Product.ProductSize.PrintPanel6x8, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_5x7_plus, R.id.sq_5x7_qty, Product.ProductSize.PrintPanel6x8, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.sq_5x7_qty, Product.ProductSize.PrintPanel6x8, photo);

                    setupProductNameText(sizeQtyView, R.id.tv_sz_qty_8x10, Product.sizeStringForSizeQty(Product.ProductSize.PrintPanel8x10));
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_8x10_minus, R.id.sq_8x10_qty, Product.ProductSize.PrintPanel8x10, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_8x10_plus, R.id.sq_8x10_qty, Product.ProductSize.PrintPanel8x10, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.sq_8x10_qty, Product.ProductSize.PrintPanel8x10, photo);
                }
                break;
                case "PHCANVAS": {
                    setupProductNameText(sizeQtyView, R.id.tv_sz_qty_4x6, Product.sizeStringForSizeQty(Product.ProductSize.PhotoPrint11x14) + " Photo Canvas", 17.0f);
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_4x6_minus, R.id.sq_4x6_qty, Product.ProductSize.PhotoCanvas11x14, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_4x6_plus, R.id.sq_4x6_qty, Product.ProductSize.PhotoCanvas11x14, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.sq_4x6_qty, Product.ProductSize.PhotoCanvas11x14, photo);

                    setupProductNameText(sizeQtyView, R.id.tv_sz_qty_5x7, Product.sizeStringForSizeQty(Product.ProductSize.PosterPrint16x20) + " Photo Canvas", 17.0f);
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_5x7_minus, R.id.sq_5x7_qty, Product.ProductSize.PhotoCanvas16x20, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_5x7_plus, R.id.sq_5x7_qty, Product.ProductSize.PhotoCanvas16x20, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.sq_5x7_qty, Product.ProductSize.PhotoCanvas16x20, photo);

                    // Two sizes only, so the third row is hidden in the same way as in
                    // PHOTOPUZZLE, keeping its space.
                    sizeQtyView.findViewById(R.id.sq_row_8x10).setVisibility(View.INVISIBLE);
                }
                break;
                case "PHOTOCUBE": {
                    setupProductNameText(sizeQtyView, R.id.textView_card_4x8, Product.sizeStringForSizeQty(Product.ProductSize.PhotoCube3x3));
                    setupSizeQuantityButton(sizeQtyView, R.id.card_4x8_minus, R.id.card_4x8_qty, Product.ProductSize.PhotoCube3x3, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.card_4x8_plus, R.id.card_4x8_qty, Product.ProductSize.PhotoCube3x3, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.card_4x8_qty, Product.ProductSize.PhotoCube3x3, photo);
                }
                break;
                // Same single-slot binding as PHOTOCUBE with the 2x2 cube size. The two types
                // differ only in which ProductSize their counts are stored under.
                case "CUBEORNAMENT": {
                    setupProductNameText(sizeQtyView, R.id.textView_card_4x8, Product.sizeStringForSizeQty(Product.ProductSize.PhotoCube2x2));
                    setupSizeQuantityButton(sizeQtyView, R.id.card_4x8_minus, R.id.card_4x8_qty, Product.ProductSize.PhotoCube2x2, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.card_4x8_plus, R.id.card_4x8_qty, Product.ProductSize.PhotoCube2x2, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.card_4x8_qty, Product.ProductSize.PhotoCube2x2, photo);
                }
                break;
                // The two-row pattern used here is shared with MAGNET, WRAPPED1114, WOODPANEL and
                // YARDSIGN: the first two rows at 17 sp and the 8x10 row made INVISIBLE.
                case "PHOTOMUG": {

                    setupProductNameText(sizeQtyView, R.id.tv_sz_qty_4x6, Product.sizeStringForSizeQty(Product.ProductSize.PhotoMug11oz), 17.0f);
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_4x6_minus, R.id.sq_4x6_qty, Product.ProductSize.PhotoMug11oz, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_4x6_plus, R.id.sq_4x6_qty, Product.ProductSize.PhotoMug11oz, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.sq_4x6_qty, Product.ProductSize.PhotoMug11oz, photo);

                    setupProductNameText(sizeQtyView, R.id.tv_sz_qty_5x7, Product.sizeStringForSizeQty(Product.ProductSize.PhotoMug15oz), 17.0f);
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_5x7_minus, R.id.sq_5x7_qty, Product.ProductSize.PhotoMug15oz, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_5x7_plus, R.id.sq_5x7_qty, Product.ProductSize.PhotoMug15oz, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.sq_5x7_qty, Product.ProductSize.PhotoMug15oz, photo);

                    sizeQtyView.findViewById(R.id.sq_row_8x10).setVisibility(View.INVISIBLE);
                }
                break;
                case "MAGNET": {

                    // 4x6 and 5x7 magnets, bound to the first two rows of layoutId;
                    // getLayoutIdForProduct lists MAGNET beside BOARDPRINT.
                    setupProductNameText(sizeQtyView, R.id.tv_sz_qty_4x6, Product.sizeStringForSizeQty(Product.ProductSize.Magnet4x6), 17.0f);
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_4x6_minus, R.id.sq_4x6_qty, Product.ProductSize.Magnet4x6, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_4x6_plus, R.id.sq_4x6_qty, Product.ProductSize.Magnet4x6, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.sq_4x6_qty, Product.ProductSize.Magnet4x6, photo);

                    setupProductNameText(sizeQtyView, R.id.tv_sz_qty_5x7, Product.sizeStringForSizeQty(Product.ProductSize.Magnet5x7), 17.0f);
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_5x7_minus, R.id.sq_5x7_qty, Product.ProductSize.Magnet5x7, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_5x7_plus, R.id.sq_5x7_qty, Product.ProductSize.Magnet5x7, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.sq_5x7_qty, Product.ProductSize.Magnet5x7, photo);

                    sizeQtyView.findViewById(R.id.sq_row_8x10).setVisibility(View.INVISIBLE);
                }
                break;
                case "WRAPPED1114": {

                    // Labels append " Wrapped Canvas" to the size string for both canvas sizes.
                    setupProductNameText(sizeQtyView, R.id.tv_sz_qty_4x6, Product.sizeStringForSizeQty(Product.ProductSize.WrappedCanvas11x14) + " Wrapped Canvas", 17.0f);
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_4x6_minus, R.id.sq_4x6_qty, Product.ProductSize.WrappedCanvas11x14, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_4x6_plus, R.id.sq_4x6_qty, Product.ProductSize.WrappedCanvas11x14, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.sq_4x6_qty, Product.ProductSize.WrappedCanvas11x14, photo);

                    setupProductNameText(sizeQtyView, R.id.tv_sz_qty_5x7, Product.sizeStringForSizeQty(Product.ProductSize.WrappedCanvas16x20) + " Wrapped Canvas", 17.0f);
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_5x7_minus, R.id.sq_5x7_qty, Product.ProductSize.WrappedCanvas16x20, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_5x7_plus, R.id.sq_5x7_qty, Product.ProductSize.WrappedCanvas16x20, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.sq_5x7_qty, Product.ProductSize.WrappedCanvas16x20, photo);

                    sizeQtyView.findViewById(R.id.sq_row_8x10).setVisibility(View.INVISIBLE);
                }
                break;
                case "SLIDEINCALENDARS": {
                    setupProductNameText(sizeQtyView, R.id.textView_card_4x8, Product.sizeStringForSizeQty(Product.ProductSize.SlideInCalendar8x10));
                    setupSizeQuantityButton(sizeQtyView, R.id.card_4x8_minus, R.id.card_4x8_qty, Product.ProductSize.SlideInCalendar8x10, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.card_4x8_plus, R.id.card_4x8_qty, Product.ProductSize.SlideInCalendar8x10, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.card_4x8_qty, Product.ProductSize.SlideInCalendar8x10, photo);
                }
                break;
                case "TUMBLERS": {
                    setupProductNameText(sizeQtyView, R.id.textView_card_4x8, Product.sizeStringForSizeQty(Product.ProductSize.Tumbler22oz));
                    setupSizeQuantityButton(sizeQtyView, R.id.card_4x8_minus, R.id.card_4x8_qty, Product.ProductSize.Tumbler22oz, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.card_4x8_plus, R.id.card_4x8_qty, Product.ProductSize.Tumbler22oz, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.card_4x8_qty, Product.ProductSize.Tumbler22oz, photo);
                }
                break;
                // Same rule as COASTERS: VinylBanner24x72 only when the vendor's card size equals
                // it, otherwise VinylBanner24x96.
                case "VINYLBANNER": {
                    Product.ProductSize vinylSize = VendorFactory.getInstance().getCardSize().equals(Product.ProductSize.VinylBanner24x72) ? Product.ProductSize.VinylBanner24x72 : Product.ProductSize.VinylBanner24x96;
                    setupProductNameText(sizeQtyView, R.id.textView_card_4x8, Product.sizeStringForSizeQty(vinylSize));
                    setupSizeQuantityButton(sizeQtyView, R.id.card_4x8_minus, R.id.card_4x8_qty, vinylSize, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.card_4x8_plus, R.id.card_4x8_qty, vinylSize, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.card_4x8_qty, vinylSize, photo);
                }
                break;
                case "WALLTILES": {
                    setupProductNameText(sizeQtyView, R.id.textView_card_4x8, Product.sizeStringForSizeQty(Product.ProductSize.WallTile8x8));
                    setupSizeQuantityButton(sizeQtyView, R.id.card_4x8_minus, R.id.card_4x8_qty, Product.ProductSize.WallTile8x8, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.card_4x8_plus, R.id.card_4x8_qty, Product.ProductSize.WallTile8x8, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.card_4x8_qty, Product.ProductSize.WallTile8x8, photo);
                }
                break;
                case "WOODBLOCKCALENDAR": {
                    setupProductNameText(sizeQtyView, R.id.textView_card_4x8, Product.sizeStringForSizeQty(Product.ProductSize.WoodblockCalendar5x7));
                    setupSizeQuantityButton(sizeQtyView, R.id.card_4x8_minus, R.id.card_4x8_qty, Product.ProductSize.WoodblockCalendar5x7, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.card_4x8_plus, R.id.card_4x8_qty, Product.ProductSize.WoodblockCalendar5x7, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.card_4x8_qty, Product.ProductSize.WoodblockCalendar5x7, photo);
                }
                break;
                case "WOODHANGERBOARD": {
                    setupProductNameText(sizeQtyView, R.id.textView_card_4x8, Product.sizeStringForSizeQty(Product.ProductSize.WoodHangerBoard11x14));
                    setupSizeQuantityButton(sizeQtyView, R.id.card_4x8_minus, R.id.card_4x8_qty, Product.ProductSize.WoodHangerBoard11x14, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.card_4x8_plus, R.id.card_4x8_qty, Product.ProductSize.WoodHangerBoard11x14, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.card_4x8_qty, Product.ProductSize.WoodHangerBoard11x14, photo);
                }
                break;
                case "WOODPANEL": {

                    setupProductNameText(sizeQtyView, R.id.tv_sz_qty_4x6, Product.sizeStringForSizeQty(Product.ProductSize.WoodPanel5x7), 17.0f);
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_4x6_minus, R.id.sq_4x6_qty, Product.ProductSize.WoodPanel5x7, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_4x6_plus, R.id.sq_4x6_qty, Product.ProductSize.WoodPanel5x7, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.sq_4x6_qty, Product.ProductSize.WoodPanel5x7, photo);

                    setupProductNameText(sizeQtyView, R.id.tv_sz_qty_5x7, Product.sizeStringForSizeQty(Product.ProductSize.WoodPanel8x10), 17.0f);
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_5x7_minus, R.id.sq_5x7_qty, Product.ProductSize.WoodPanel8x10, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_5x7_plus, R.id.sq_5x7_qty, Product.ProductSize.WoodPanel8x10, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.sq_5x7_qty, Product.ProductSize.WoodPanel8x10, photo);

                    sizeQtyView.findViewById(R.id.sq_row_8x10).setVisibility(View.INVISIBLE);
                }
                break;
                // Single-sided and double-sided signs of the same 18x24 size are separate
                // ProductSize values, so their counts are kept apart on the same photo.
                case "YARDSIGN": {

                    setupProductNameText(sizeQtyView, R.id.tv_sz_qty_4x6, Product.sizeStringForSizeQty(Product.ProductSize.SingleSideYardSign18x24), 17.0f);
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_4x6_minus, R.id.sq_4x6_qty, Product.ProductSize.SingleSideYardSign18x24, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_4x6_plus, R.id.sq_4x6_qty, Product.ProductSize.SingleSideYardSign18x24, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.sq_4x6_qty, Product.ProductSize.SingleSideYardSign18x24, photo);

                    setupProductNameText(sizeQtyView, R.id.tv_sz_qty_5x7, Product.sizeStringForSizeQty(Product.ProductSize.DoubleSideYardSign18x24), 17.0f);
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_5x7_minus, R.id.sq_5x7_qty, Product.ProductSize.DoubleSideYardSign18x24, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_5x7_plus, R.id.sq_5x7_qty, Product.ProductSize.DoubleSideYardSign18x24, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.sq_5x7_qty, Product.ProductSize.DoubleSideYardSign18x24, photo);

                    sizeQtyView.findViewById(R.id.sq_row_8x10).setVisibility(View.INVISIBLE);
                }
                break;
                // The size comes from the card currently selected in Cards, mapped through
                // Product.getProdcutSizeByLayoutname. Every collage row bound at the same time
                // therefore shows the single size that selection yields.
                case "COLLAGEPRINT": {
                    Product.ProductSize size = Product.getProdcutSizeByLayoutname(Cards.getInstance().getSelectedCard());
                    setupProductNameText(sizeQtyView, R.id.textView_card_4x8, Product.sizeStringForSizeQty(size));
                    setupSizeQuantityButton(sizeQtyView, R.id.card_4x8_minus, R.id.card_4x8_qty, size, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.card_4x8_plus, R.id.card_4x8_qty, size, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.card_4x8_qty, size, photo);
                }
                break;
                // Both branches share the first two slots, 11x14 and 16x20 with a " Board Print"
                // suffix at 17 sp. The vendor in the if adds BoardPrint20x30 in the third row, and
                // other vendors hide that row instead.
                case "BOARDPRINT": {
                    if (VendorFactory.getInstance().getVendor().equals("Walgreens")) {

                        setupProductNameText(sizeQtyView, R.id.tv_sz_qty_4x6, Product.sizeStringForSizeQty(Product.ProductSize.BoardPrint11x14) + " Board Print", 17.0f);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_4x6_minus, R.id.sq_4x6_qty,
                                Product.ProductSize.BoardPrint11x14, -1, photo);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_4x6_plus, R.id.sq_4x6_qty,
                                Product.ProductSize.BoardPrint11x14, 1, photo);
                        setupQuantityLabel(sizeQtyView, R.id.sq_4x6_qty, Product.ProductSize.BoardPrint11x14, photo);

                        setupProductNameText(sizeQtyView, R.id.tv_sz_qty_5x7, Product.sizeStringForSizeQty(Product.ProductSize.BoardPrint16x20) + " Board Print", 17.0f);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_5x7_minus, R.id.sq_5x7_qty,
                                Product.ProductSize.BoardPrint16x20, -1, photo);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_5x7_plus, R.id.sq_5x7_qty,
                                Product.ProductSize.BoardPrint16x20, 1, photo);
                        setupQuantityLabel(sizeQtyView, R.id.sq_5x7_qty, Product.ProductSize.BoardPrint16x20, photo);

                        setupProductNameText(sizeQtyView, R.id.tv_sz_qty_8x10, Product.sizeStringForSizeQty(Product.ProductSize.BoardPrint20x30) + " Board Print", 17.0f);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_8x10_minus, R.id.sq_8x10_qty,
                                Product.ProductSize.BoardPrint20x30, -1, photo);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_8x10_plus, R.id.sq_8x10_qty,
                                Product.ProductSize.BoardPrint20x30, 1, photo);
                        setupQuantityLabel(sizeQtyView, R.id.sq_8x10_qty,  Product.ProductSize.BoardPrint20x30, photo);
                    } else {

                        setupProductNameText(sizeQtyView, R.id.tv_sz_qty_4x6, Product.sizeStringForSizeQty(Product.ProductSize.BoardPrint11x14) + " Board Print", 17.0f);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_4x6_minus, R.id.sq_4x6_qty,
                                Product.ProductSize.BoardPrint11x14, -1, photo);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_4x6_plus, R.id.sq_4x6_qty,
                                Product.ProductSize.BoardPrint11x14, 1, photo);
                        setupQuantityLabel(sizeQtyView, R.id.sq_4x6_qty, Product.ProductSize.BoardPrint11x14, photo);

                        setupProductNameText(sizeQtyView, R.id.tv_sz_qty_5x7, Product.sizeStringForSizeQty(Product.ProductSize.BoardPrint16x20) + " Board Print", 17.0f);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_5x7_minus, R.id.sq_5x7_qty,
                                Product.ProductSize.BoardPrint16x20, -1, photo);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_5x7_plus, R.id.sq_5x7_qty,
                                Product.ProductSize.BoardPrint16x20, 1, photo);
                        setupQuantityLabel(sizeQtyView, R.id.sq_5x7_qty, Product.ProductSize.BoardPrint16x20, photo);

                        sizeQtyView.findViewById(R.id.sq_row_8x10).setVisibility(View.INVISIBLE);
                    }
                }
                break;
                // All three rows are used, for 11x14, 16x20 and 24x36 adhesive posters at 17 sp,
                // so no row is hidden.
                case "ADHESIVEPOSTERS": {

                    setupProductNameText(sizeQtyView, R.id.tv_sz_qty_4x6, Product.sizeStringForSizeQty(Product.ProductSize.AdhesivePoster11x14), 17.0f);
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_4x6_minus, R.id.sq_4x6_qty,
                            Product.ProductSize.AdhesivePoster11x14, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_4x6_plus, R.id.sq_4x6_qty,
                            Product.ProductSize.AdhesivePoster11x14, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.sq_4x6_qty, Product.ProductSize.AdhesivePoster11x14, photo);

                    setupProductNameText(sizeQtyView, R.id.tv_sz_qty_5x7, Product.sizeStringForSizeQty(Product.ProductSize.AdhesivePoster16x20), 17.0f);
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_5x7_minus, R.id.sq_5x7_qty,
                            Product.ProductSize.AdhesivePoster16x20, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_5x7_plus, R.id.sq_5x7_qty,
                            Product.ProductSize.AdhesivePoster16x20, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.sq_5x7_qty, Product.ProductSize.AdhesivePoster16x20, photo);

                    setupProductNameText(sizeQtyView, R.id.tv_sz_qty_8x10, Product.sizeStringForSizeQty(Product.ProductSize.AdhesivePoster24x36), 17.0f);
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_8x10_minus, R.id.sq_8x10_qty,
                            Product.ProductSize.AdhesivePoster24x36, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_8x10_plus, R.id.sq_8x10_qty,
                            Product.ProductSize.AdhesivePoster24x36, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.sq_8x10_qty, Product.ProductSize.AdhesivePoster24x36, photo);
                }
                break;
                // Five slots on the tv_sz_5 ids. Only the first label is left without the " Canvas
                // Print" suffix; the four larger sizes carry it.
                case "WGCANVAS": {

                    setupProductNameText(sizeQtyView, R.id.tv_sz_5_qty_4x6, Product.sizeStringForSizeQty(Product.ProductSize.WGCanvas4x6));
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_4x6_minus, R.id.sq_4x6_qty, Product.ProductSize.WGCanvas4x6, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_4x6_plus, R.id.sq_4x6_qty, Product.ProductSize.WGCanvas4x6, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.sq_4x6_qty, Product.ProductSize.WGCanvas4x6, photo);

                    setupProductNameText(sizeQtyView, R.id.tv_sz_5_qty_5x5, Product.sizeStringForSizeQty(Product.ProductSize.WGCanvas8x10) + " Canvas Print");
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_5x5_minus, R.id.sq_5x5_qty, Product.ProductSize.WGCanvas8x10, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_5x5_plus, R.id.sq_5x5_qty, Product.ProductSize.WGCanvas8x10, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.sq_5x5_qty, Product.ProductSize.WGCanvas8x10, photo);

                    setupProductNameText(sizeQtyView, R.id.tv_sz_5_qty_5x7, Product.sizeStringForSizeQty(Product.ProductSize.WGCanvas11x14) + " Canvas Print");
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_5x7_minus, R.id.sq_5x7_qty, Product.ProductSize.WGCanvas11x14, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_5x7_plus, R.id.sq_5x7_qty, Product.ProductSize.WGCanvas11x14, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.sq_5x7_qty, Product.ProductSize.WGCanvas11x14, photo);

                    setupProductNameText(sizeQtyView, R.id.tv_sz_5_qty_6x6, Product.sizeStringForSizeQty(Product.ProductSize.WGCanvas12x12) + " Canvas Print");
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_6x6_minus, R.id.sq_6x6_qty, Product.ProductSize.WGCanvas12x12, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_6x6_plus, R.id.sq_6x6_qty, Product.ProductSize.WGCanvas12x12, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.sq_6x6_qty, Product.ProductSize.WGCanvas12x12, photo);

                    setupProductNameText(sizeQtyView, R.id.tv_sz_5_qty_8x8, Product.sizeStringForSizeQty(Product.ProductSize.WGCanvas16x20) + " Canvas Print");
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_8x8_minus, R.id.sq_8x8_qty, Product.ProductSize.WGCanvas16x20, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_8x8_plus, R.id.sq_8x8_qty, Product.ProductSize.WGCanvas16x20, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.sq_8x8_qty, Product.ProductSize.WGCanvas16x20, photo);
                }
                break;
                // Five canvas sizes on the same five-slot ids as WGCANVAS and MOUNTED, labelled
                // with the bare size strings and no suffix.
                case "CVSCANVAS": {

                    setupProductNameText(sizeQtyView, R.id.tv_sz_5_qty_4x6, Product.sizeStringForSizeQty(Product.ProductSize.CVSCanvas5x7));
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_4x6_minus, R.id.sq_4x6_qty, Product.ProductSize.CVSCanvas5x7, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_4x6_plus, R.id.sq_4x6_qty, Product.ProductSize.CVSCanvas5x7, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.sq_4x6_qty, Product.ProductSize.CVSCanvas5x7, photo);

                    setupProductNameText(sizeQtyView, R.id.tv_sz_5_qty_5x5, Product.sizeStringForSizeQty(Product.ProductSize.CVSCanvas8x8));
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_5x5_minus, R.id.sq_5x5_qty, Product.ProductSize.CVSCanvas8x8, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_5x5_plus, R.id.sq_5x5_qty, Product.ProductSize.CVSCanvas8x8, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.sq_5x5_qty, Product.ProductSize.CVSCanvas8x8, photo);

                    setupProductNameText(sizeQtyView, R.id.tv_sz_5_qty_5x7, Product.sizeStringForSizeQty(Product.ProductSize.CVSCanvas8x10));
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_5x7_minus, R.id.sq_5x7_qty, Product.ProductSize.CVSCanvas8x10, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_5x7_plus, R.id.sq_5x7_qty, Product.ProductSize.CVSCanvas8x10, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.sq_5x7_qty, Product.ProductSize.CVSCanvas8x10, photo);

                    setupProductNameText(sizeQtyView, R.id.tv_sz_5_qty_6x6, Product.sizeStringForSizeQty(Product.ProductSize.CVSCanvas11x14));
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_6x6_minus, R.id.sq_6x6_qty, Product.ProductSize.CVSCanvas11x14, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_6x6_plus, R.id.sq_6x6_qty, Product.ProductSize.CVSCanvas11x14, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.sq_6x6_qty, Product.ProductSize.CVSCanvas11x14, photo);

                    setupProductNameText(sizeQtyView, R.id.tv_sz_5_qty_8x8, Product.sizeStringForSizeQty(Product.ProductSize.CVSCanvas16x20));
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_8x8_minus, R.id.sq_8x8_qty, Product.ProductSize.CVSCanvas16x20, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_8x8_plus, R.id.sq_8x8_qty, Product.ProductSize.CVSCanvas16x20, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.sq_8x8_qty, Product.ProductSize.CVSCanvas16x20, photo);
                }
                break;
                // The wallet size depends on the vendor: the one in the if gets
                // WalletPrint2_5x3_5, the one in the else-if gets WalletPrint2x3, and any other
                // gets WalletPrint4x6. Choosing once into sz keeps the label, both buttons and the
                // count on the same size.
                case "WALLETPRINT": {
                    Product.ProductSize sz;
                    if (VendorFactory.getInstance().getVendor().equals("Walmart")) {
                        sz = Product.ProductSize.WalletPrint2_5x3_5;
                    } else if (VendorFactory.getInstance().getVendor().equals("Walgreens")) {
                        sz = Product.ProductSize.WalletPrint2x3;
                    } else {
                        sz = Product.ProductSize.WalletPrint4x6;
                    }
                    setupProductNameText(sizeQtyView, R.id.textView_card_4x8, Product.sizeStringForSizeQty(sz));
                    setupSizeQuantityButton(sizeQtyView, R.id.card_4x8_minus, R.id.card_4x8_qty, sz, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.card_4x8_plus, R.id.card_4x8_qty, sz, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.card_4x8_qty, sz, photo);
                }
                break;
                // Branches on the vendor's product type rather than the photo's. A CARDS product
                // type binds the vendor's chosen card size, MAGNET binds Magnet4x6, and any other
                // product type leaves the slot unbound.
                case "CARDS": {
                    if (VendorFactory.getInstance().getProductType().equals("CARDS")) {
                        // The label uses the display name for the vendor's card size, with a
                        // set-of-20 suffix for one vendor and nothing for the rest. getCardSize()
                        // is read again for each button and the count, so all four must return the
                        // same size for the row to stay consistent.
                        String cardText = Product.getProductDisplayNameAsPerSize(VendorFactory.getInstance().getCardSize()) + (VendorFactory.getInstance().getVendor().equals("Walgreens") ? "(Set of 20)" : "");
                        setupProductNameText(sizeQtyView, R.id.textView_card_4x8, cardText);
                        setupSizeQuantityButton(sizeQtyView, R.id.card_4x8_minus, R.id.card_4x8_qty, VendorFactory.getInstance().getCardSize(), -1, photo);
                        setupSizeQuantityButton(sizeQtyView, R.id.card_4x8_plus, R.id.card_4x8_qty, VendorFactory.getInstance().getCardSize(), 1, photo);
                        setupQuantityLabel(sizeQtyView, R.id.card_4x8_qty, VendorFactory.getInstance().getCardSize(), photo);
                    } else if (VendorFactory.getInstance().getProductType().equals("MAGNET")) {
                        // This path names the label through getProductNamePerSize instead of the
                        // size string used in most other cases, so its text format follows that
                        // method.
                        setupProductNameText(sizeQtyView, R.id.textView_card_4x8, Product.getProductNamePerSize(Product.ProductSize.Magnet4x6));
                        setupSizeQuantityButton(sizeQtyView, R.id.card_4x8_minus, R.id.card_4x8_qty, Product.ProductSize.Magnet4x6, -1, photo);
                        setupSizeQuantityButton(sizeQtyView, R.id.card_4x8_plus, R.id.card_4x8_qty, Product.ProductSize.Magnet4x6, 1, photo);
                        setupQuantityLabel(sizeQtyView, R.id.card_4x8_qty, Product.ProductSize.Magnet4x6, photo);
                    }

                }
                break;
                case "REPOSBANNER": {
                    setupProductNameText(sizeQtyView, R.id.textView_card_4x8, Product.sizeStringForSizeQty(Product.ProductSize.ReposBanner24x72));
                    setupSizeQuantityButton(sizeQtyView, R.id.card_4x8_minus, R.id.card_4x8_qty, Product.ProductSize.ReposBanner24x72, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.card_4x8_plus, R.id.card_4x8_qty, Product.ProductSize.ReposBanner24x72, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.card_4x8_qty, Product.ProductSize.ReposBanner24x72, photo);
                }
                break;
                // Four slots on the sq_4 ids, the family size_quantity_row_4 is paired with in
                // getLayoutIdForProduct. Labels are forced to 16 sp for repositionable posters
                // from 11x14 to 24x36.
                case "REPOSPOSTER": {

                    setupProductNameText(sizeQtyView, R.id.tv_sz_4_qty_4x6, Product.sizeStringForSizeQty(Product.ProductSize.ReposPoster11x14), 16.0f);
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_4_4x6_minus, R.id.sq_4_4x6_qty,
                            Product.ProductSize.ReposPoster11x14, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_4_4x6_plus, R.id.sq_4_4x6_qty,
                            Product.ProductSize.ReposPoster11x14, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.sq_4_4x6_qty, Product.ProductSize.ReposPoster11x14, photo);

                    setupProductNameText(sizeQtyView, R.id.tv_sz_4_qty_5x7, Product.sizeStringForSizeQty(Product.ProductSize.ReposPoster12x18), 16.0f);
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_4_5x7_minus, R.id.sq_4_5x7_qty,
                            Product.ProductSize.ReposPoster12x18, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_4_5x7_plus, R.id.sq_4_5x7_qty,
                            Product.ProductSize.ReposPoster12x18, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.sq_4_5x7_qty, Product.ProductSize.ReposPoster12x18, photo);

                    setupProductNameText(sizeQtyView, R.id.tv_sz_4_qty_8x10, Product.sizeStringForSizeQty(Product.ProductSize.ReposPoster16x20), 16.0f);
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_4_8x10_minus, R.id.sq_4_8x10_qty,
                            Product.ProductSize.ReposPoster16x20, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_4_8x10_plus, R.id.sq_4_8x10_qty,
                            Product.ProductSize.ReposPoster16x20, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.sq_4_8x10_qty, Product.ProductSize.ReposPoster16x20, photo);

                    setupProductNameText(sizeQtyView, R.id.tv_sz_4_qty_24x36, Product.sizeStringForSizeQty(Product.ProductSize.ReposPoster24x36), 16.0f);
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_4_24x36_minus, R.id.sq_4_24x36_qty,
                            Product.ProductSize.ReposPoster24x36, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.sq_4_24x36_plus, R.id.sq_4_24x36_qty,
                            Product.ProductSize.ReposPoster24x36, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.sq_4_24x36_qty, Product.ProductSize.ReposPoster24x36, photo);
                }
                break;
                // This case and the next two bind one fixed poster or print size on the card ids,
                // each with a descriptive suffix appended to the size string.
                case "PPRINT1620": {
                    setupProductNameText(sizeQtyView, R.id.textView_card_4x8, Product.sizeStringForSizeQty(Product.ProductSize.PosterPrint16x20) + " Poster Print");
                    setupSizeQuantityButton(sizeQtyView, R.id.card_4x8_minus, R.id.card_4x8_qty, Product.ProductSize.PosterPrint16x20, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.card_4x8_plus, R.id.card_4x8_qty, Product.ProductSize.PosterPrint16x20, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.card_4x8_qty, Product.ProductSize.PosterPrint16x20, photo);
                }
                break;
                case "PPRINT2030":{
                    setupProductNameText(sizeQtyView, R.id.textView_card_4x8, Product.sizeStringForSizeQty(Product.ProductSize.PosterPrint20x30) + " Poster Print");
                    setupSizeQuantityButton(sizeQtyView, R.id.card_4x8_minus, R.id.card_4x8_qty, Product.ProductSize.PosterPrint20x30, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.card_4x8_plus, R.id.card_4x8_qty, Product.ProductSize.PosterPrint20x30, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.card_4x8_qty, Product.ProductSize.PosterPrint20x30, photo);
                }
                break;
                case "PRINT11x14": {
                    setupProductNameText(sizeQtyView, R.id.textView_card_4x8, Product.sizeStringForSizeQty(Product.ProductSize.PhotoPrint11x14) + " Photo Print");
                    setupSizeQuantityButton(sizeQtyView, R.id.card_4x8_minus, R.id.card_4x8_qty, Product.ProductSize.PhotoPrint11x14, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.card_4x8_plus, R.id.card_4x8_qty, Product.ProductSize.PhotoPrint11x14, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.card_4x8_qty, Product.ProductSize.PhotoPrint11x14, photo);
                }
                break;
                // Three branches. The first two bind four slots on the sq_4 ids: one with an "
                // Enlargement" suffix at 17 sp, the other with " Poster Print" at 16 sp and
                // PosterPrint20x24 in the third slot. The last binds three slots on the three-row
                // ids with " Enlargement" at 17 sp.
                case "LRGFORMAT":{
                    if (VendorFactory.getInstance().getVendor() == "Walgreens") {
                        setupProductNameText(sizeQtyView, R.id.tv_sz_4_qty_4x6, Product.sizeStringForSizeQty(Product.ProductSize.PhotoPrint11x14) + " Enlargement", 17.0f);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_4_4x6_minus, R.id.sq_4_4x6_qty,
                                Product.ProductSize.PhotoPrint11x14, -1, photo);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_4_4x6_plus, R.id.sq_4_4x6_qty,
                                Product.ProductSize.PhotoPrint11x14, 1, photo);
                        setupQuantityLabel(sizeQtyView, R.id.sq_4_4x6_qty, Product.ProductSize.PhotoPrint11x14, photo);

                        setupProductNameText(sizeQtyView, R.id.tv_sz_4_qty_5x7, Product.sizeStringForSizeQty(Product.ProductSize.PosterPrint16x20) + " Enlargement", 17.0f);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_4_5x7_minus, R.id.sq_4_5x7_qty,
                                Product.ProductSize.PosterPrint16x20, -1, photo);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_4_5x7_plus, R.id.sq_4_5x7_qty,
                                Product.ProductSize.PosterPrint16x20, 1, photo);
                        setupQuantityLabel(sizeQtyView, R.id.sq_4_5x7_qty, Product.ProductSize.PosterPrint16x20, photo);

                        setupProductNameText(sizeQtyView, R.id.tv_sz_4_qty_8x10, Product.sizeStringForSizeQty(Product.ProductSize.PosterPrint20x30) + " Enlargement", 17.0f);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_4_8x10_minus, R.id.sq_4_8x10_qty,
                                Product.ProductSize.PosterPrint20x30, -1, photo);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_4_8x10_plus, R.id.sq_4_8x10_qty,
                                Product.ProductSize.PosterPrint20x30, 1, photo);
                        setupQuantityLabel(sizeQtyView, R.id.sq_4_8x10_qty, Product.ProductSize.PosterPrint20x30, photo);

                        setupProductNameText(sizeQtyView, R.id.tv_sz_4_qty_24x36, Product.sizeStringForSizeQty(Product.ProductSize.PosterPrint24x36) + " Enlargement", 17.0f);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_4_24x36_minus, R.id.sq_4_24x36_qty,
                                Product.ProductSize.PosterPrint24x36, -1, photo);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_4_24x36_plus, R.id.sq_4_24x36_qty,
                                Product.ProductSize.PosterPrint24x36, 1, photo);
                        setupQuantityLabel(sizeQtyView, R.id.sq_4_24x36_qty, Product.ProductSize.PosterPrint24x36, photo);
                    }
                    else if (VendorFactory.getInstance().getVendor() == "CVS") {
                        setupProductNameText(sizeQtyView, R.id.tv_sz_4_qty_4x6, Product.sizeStringForSizeQty(Product.ProductSize.PhotoPrint11x14) + " Poster Print", 16.0f);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_4_4x6_minus, R.id.sq_4_4x6_qty,
                                Product.ProductSize.PhotoPrint11x14, -1, photo);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_4_4x6_plus, R.id.sq_4_4x6_qty,
                                Product.ProductSize.PhotoPrint11x14, 1, photo);
                        setupQuantityLabel(sizeQtyView, R.id.sq_4_4x6_qty, Product.ProductSize.PhotoPrint11x14, photo);

                        setupProductNameText(sizeQtyView, R.id.tv_sz_4_qty_5x7, Product.sizeStringForSizeQty(Product.ProductSize.PosterPrint16x20) + " Poster Print", 16.0f);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_4_5x7_minus, R.id.sq_4_5x7_qty,
                                Product.ProductSize.PosterPrint16x20, -1, photo);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_4_5x7_plus, R.id.sq_4_5x7_qty,
                                Product.ProductSize.PosterPrint16x20, 1, photo);
                        setupQuantityLabel(sizeQtyView, R.id.sq_4_5x7_qty, Product.ProductSize.PosterPrint16x20, photo);

                        setupProductNameText(sizeQtyView, R.id.tv_sz_4_qty_8x10, Product.sizeStringForSizeQty(Product.ProductSize.PosterPrint20x24) + " Poster Print", 16.0f);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_4_8x10_minus, R.id.sq_4_8x10_qty,
                                Product.ProductSize.PosterPrint20x24, -1, photo);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_4_8x10_plus, R.id.sq_4_8x10_qty,
                                Product.ProductSize.PosterPrint20x24, 1, photo);
                        setupQuantityLabel(sizeQtyView, R.id.sq_4_8x10_qty, Product.ProductSize.PosterPrint20x24, photo);

                        setupProductNameText(sizeQtyView, R.id.tv_sz_4_qty_24x36, Product.sizeStringForSizeQty(Product.ProductSize.PosterPrint24x36) + " Poster Print", 16.0f);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_4_24x36_minus, R.id.sq_4_24x36_qty,
                                Product.ProductSize.PosterPrint24x36, -1, photo);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_4_24x36_plus, R.id.sq_4_24x36_qty,
                                Product.ProductSize.PosterPrint24x36, 1, photo);
                        setupQuantityLabel(sizeQtyView, R.id.sq_4_24x36_qty, Product.ProductSize.PosterPrint24x36, photo);
                    }
                    else {

                        setupProductNameText(sizeQtyView, R.id.tv_sz_qty_4x6, Product.sizeStringForSizeQty(Product.ProductSize.PhotoPrint11x14) + " Enlargement", 17.0f);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_4x6_minus, R.id.sq_4x6_qty,
                                Product.ProductSize.PhotoPrint11x14, -1, photo);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_4x6_plus, R.id.sq_4x6_qty,
                                Product.ProductSize.PhotoPrint11x14, 1, photo);
                        setupQuantityLabel(sizeQtyView, R.id.sq_4x6_qty, Product.ProductSize.PhotoPrint11x14, photo);

                        setupProductNameText(sizeQtyView, R.id.tv_sz_qty_5x7, Product.sizeStringForSizeQty(Product.ProductSize.PosterPrint16x20) + " Enlargement", 17.0f);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_5x7_minus, R.id.sq_5x7_qty,
                                Product.ProductSize.PosterPrint16x20, -1, photo);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_5x7_plus, R.id.sq_5x7_qty,
                                Product.ProductSize.PosterPrint16x20, 1, photo);
                        setupQuantityLabel(sizeQtyView, R.id.sq_5x7_qty, Product.ProductSize.PosterPrint16x20, photo);

                        setupProductNameText(sizeQtyView, R.id.tv_sz_qty_8x10, Product.sizeStringForSizeQty(Product.ProductSize.PosterPrint20x30) + " Enlargement", 17.0f);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_8x10_minus, R.id.sq_8x10_qty,
                                Product.ProductSize.PosterPrint20x30, -1, photo);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_8x10_plus, R.id.sq_8x10_qty,
                                Product.ProductSize.PosterPrint20x30, 1, photo);
                        setupQuantityLabel(sizeQtyView, R.id.sq_8x10_qty,  Product.ProductSize.PosterPrint20x30, photo);
                    }
                }
                break;
                // The vendor in the if gets only the TruMobilePrint4x5_3 size on the single-slot
                // ids. Others get 4x5_3 and 6x8 on the first two rows, with the third row hidden.
                case "TRUMOBILEPRINT": {
                    if (VendorFactory.getInstance().getVendor().equals("Walgreens")) {
                        setupProductNameText(sizeQtyView, R.id.textView_card_4x8, Product.sizeStringForSizeQty(Product.ProductSize.TruMobilePrint4x5_3));
                        setupSizeQuantityButton(sizeQtyView, R.id.card_4x8_minus, R.id.card_4x8_qty,
                                Product.ProductSize.TruMobilePrint4x5_3, -1, photo);
                        setupSizeQuantityButton(sizeQtyView, R.id.card_4x8_plus, R.id.card_4x8_qty,
                                Product.ProductSize.TruMobilePrint4x5_3, 1, photo);
                        setupQuantityLabel(sizeQtyView, R.id.card_4x8_qty, Product.ProductSize.TruMobilePrint4x5_3, photo);
                    } else {
                        setupProductNameText(sizeQtyView, R.id.tv_sz_qty_4x6, Product.sizeStringForSizeQty(Product.ProductSize.TruMobilePrint4x5_3), 17.0f);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_4x6_minus, R.id.sq_4x6_qty,
                                Product.ProductSize.TruMobilePrint4x5_3, -1, photo);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_4x6_plus, R.id.sq_4x6_qty,
                                Product.ProductSize.TruMobilePrint4x5_3, 1, photo);
                        setupQuantityLabel(sizeQtyView, R.id.sq_4x6_qty, Product.ProductSize.TruMobilePrint4x5_3, photo);

                        setupProductNameText(sizeQtyView, R.id.tv_sz_qty_5x7, Product.sizeStringForSizeQty(Product.ProductSize.TruMobilePrint6x8), 17.0f);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_5x7_minus, R.id.sq_5x7_qty,
                                Product.ProductSize.TruMobilePrint6x8, -1, photo);
                        setupSizeQuantityButton(sizeQtyView, R.id.sq_5x7_plus, R.id.sq_5x7_qty,
                                Product.ProductSize.TruMobilePrint6x8, 1, photo);
                        setupQuantityLabel(sizeQtyView, R.id.sq_5x7_qty, Product.ProductSize.TruMobilePrint6x8, photo);

                        sizeQtyView.findViewById(R.id.sq_row_8x10).setVisibility(View.INVISIBLE);
                    }
                }
                break;
                case "PHOTOBOOK4x6": {
                    setupProductNameText(sizeQtyView, R.id.textView_card_4x8, Product.sizeStringForSizeQty(Product.ProductSize.Photobook4x6));
                    setupSizeQuantityButton(sizeQtyView, R.id.card_4x8_minus, R.id.card_4x8_qty, Product.ProductSize.Photobook4x6, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.card_4x8_plus, R.id.card_4x8_qty, Product.ProductSize.Photobook4x6, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.card_4x8_qty, Product.ProductSize.Photobook4x6, photo);

                }
                break;
                case "CUSTOMCOVERPHOTOBOOK": {
                    setupProductNameText(sizeQtyView, R.id.textView_card_4x8, Product.sizeStringForSizeQty(Product.ProductSize.CustomCoverPhotoBook8x10));
                    setupSizeQuantityButton(sizeQtyView, R.id.card_4x8_minus, R.id.card_4x8_qty, Product.ProductSize.CustomCoverPhotoBook8x10, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.card_4x8_plus, R.id.card_4x8_qty, Product.ProductSize.CustomCoverPhotoBook8x10, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.card_4x8_qty, Product.ProductSize.CustomCoverPhotoBook8x10, photo);
                }
                break;
                // Sets the label, then hides the whole content row with GONE and binds no quantity
                // buttons, so this type offers nothing to change. The LinearLayout params ask for
                // zero height with weight 1, and the container itself stays in the list.
                case "CUSTOMCOVER": {
                    setupProductNameText(sizeQtyView, R.id.textView_card_4x8, Product.sizeStringForSizeQty(Product.ProductSize.CustomCover8x10));
                    sizeQtyView.setVisibility(View.GONE);
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);
                    sizeQtyView.setLayoutParams(param);
                }
                break;
                case "WSTATIONERYCARD": {
                    setupProductNameText(sizeQtyView, R.id.textView_card_4x8, Product.sizeStringForSizeQty(Product.ProductSize.WStationeryRound5x7));
                    setupSizeQuantityButton(sizeQtyView, R.id.card_4x8_minus, R.id.card_4x8_qty, Product.ProductSize.WStationeryRound5x7, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.card_4x8_plus, R.id.card_4x8_qty, Product.ProductSize.WStationeryRound5x7, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.card_4x8_qty, Product.ProductSize.WStationeryRound5x7, photo);
                }
                break;
                // This case and the one above bind one stationery size each on the card ids,
                // differing only in the ProductSize used.
                case "WSTATIONERYCARD4x8": {
                    setupProductNameText(sizeQtyView, R.id.textView_card_4x8, Product.sizeStringForSizeQty(Product.ProductSize.StationeryCard4x8));
                    setupSizeQuantityButton(sizeQtyView, R.id.card_4x8_minus, R.id.card_4x8_qty, Product.ProductSize.StationeryCard4x8, -1, photo);
                    setupSizeQuantityButton(sizeQtyView, R.id.card_4x8_plus, R.id.card_4x8_qty, Product.ProductSize.StationeryCard4x8, 1, photo);
                    setupQuantityLabel(sizeQtyView, R.id.card_4x8_qty, Product.ProductSize.StationeryCard4x8, photo);
                }
                break;

                // An unknown type binds no size slots; execution continues to the thumbnail step
                // below.
                default:
                    break;
            }

            // The thumbnail loads only when an image view was found and the photo's image list is
            // non-null and non-empty. In that case the first image's URI goes to Glide and the tap
            // listener is attached, and with a null or empty list neither step runs.
            if(null != iv) {
                if (photo.image != null && !photo.image.isEmpty()) {
                    // Only image 0 is shown, even when the photo holds several SourceImage
                    // entries; onPhotoClick reports the same entry.
                    Glide.with(context)
                            .load(photo.image.get(0).getImageUri())
                            .into(iv);
                    iv.setOnClickListener(cartPhoto_clickListener);
                }
            }

        }
        catch (Exception e){
            // The photo type goes into the message so the log shows which switch case failed. The
            // same exception object is sent to the crash reporter and to Log.e.
            String loggingText = "SizeQuantityAdapter Exception binding data for product type " + photo.getType() + ": " + e.toString();
            Crashlytics.recordException(e);
            Log.e(TAG, loggingText, e);
        }
    }

    /**
     * Determines the layout ID based on the product type.
     */
    private int getLayoutIdForProduct(CartPhoto cartPhoto) {
        // Decide which layout you want based on cartPhoto type
        String type = cartPhoto.getType();
        // The returned layout must contain the ids that bindDataToView looks up for the same type,
        // or the helpers skip them silently. layoutId serves the two- and three-row types,
        // layoutId_singleLine the single-slot types, and fixed resources the four-, five-, eight-
        // and multi-slot rows. Any type not listed falls through to layoutId after the switch, and
        // a null type throws NullPointerException.
        switch (type) {
            case "BOARDPRINT":
            case "MAGNET":
                return layoutId;

            case "WRAPPED1114":
            case "PHOTOMUG":
            case "ADHESIVEPOSTERS":
            case "PANEL":
            case "WOODPANEL":
            case "YARDSIGN":
            case "PHOTOPUZZLE":
            case "PHCANVAS":
                return layoutId;

            case "METALPANEL":
            case "PRINT11x14":
            case "REPOSBANNER":
            case "CUBEORNAMENT":
            case "TUMBLERS":
            case "TRUMOBILEPRINT":
            case "CANCOOLER":
            case "BANNER":
            case "FRAMEDCANVAS":
            case "CANVAS":
            case "POSTER":
            case "BAMBOOPANEL":
            case "ACRYLIC":
            case "VINYLBANNER":
            case "HANGINGCANVAS":
            case "FLOATINGFRAME":
            case "WSTATIONERYCARD":
            case "WSTATIONERYCARD4x8":
            case "WALLTILES":
            case "WOODHANGERBOARD":
            case "SLIDEINCALENDARS":
            case "WOODBLOCKCALENDAR":
            case "PHOTOCUBE":
            case "CUSTOMCOVERPHOTOBOOK":
            case "CUSTOMCOVER":
            case "LAYFLATPHOTOBOOK":
            case "PHOTOBOOK4x6":
            case "ACRYLICBLOCK":
            case "COLLAGEPRINT":
            case "PPRINT1620":
            case "PPRINT2030":
            case "WALLETPRINT":
            case "MOUNTED8x10":
            case "COASTERS":
            case "CARDS":
            case "MOUSEPAD":
                // Every type in this group is bound on the card_4x8 ids in bindDataToView; BAMBOO
                // joins the group through its own case further down.
                return layoutId_singleLine;

            case "MATTEPRINTS":
            case "METALLICPRINTS":
                // Eight-slot resource for the tv_sz_8 ids that both of these types bind.
                return R.layout.size_quantity_row_8;

            // The vendor is tested here through ActivityUtils.isVendor, while bindDataToView tests
            // VendorFactory.getVendor(). Both must pick the same vendor for the bound ids to exist
            // in the inflated layout.
            case "PHOTO":
            {
                if (ActivityUtils.isVendor("CVS")) {
                    return R.layout.size_quantity_row_21;
                } else if (ActivityUtils.isVendor("Walmart")) {
                    return R.layout.size_quantity_row_12;
                }
                return R.layout.size_quantity_row_11;
            }

            case "CVSCANVAS":
            case "MOUNTED":
            case "WGCANVAS":
                // Five-slot resource for the tv_sz_5 ids bound by all three of these types.
                return R.layout.size_quantity_row_5;

            case "BAMBOO":
                return layoutId_singleLine;

            // Returns layoutId when both inequality tests hold, otherwise the four-slot
            // size_quantity_row_4 whose sq_4 ids bindDataToView uses for these types.
            case "REPOSPOSTER":
            case "LRGFORMAT":
                if (VendorFactory.getInstance().getVendor() != "Walgreens" &&
                    VendorFactory.getInstance().getVendor() != "CVS") {
                    return layoutId;
                }
                return R.layout.size_quantity_row_4;

        }
        // Fallback to the default layoutId
        return layoutId;
    }

    /**
     * Sets the content row's height from the stored state for this position and installs the
     * toggle's click handler. getView calls it after bindDataToView on every bind, so a recycled
     * row is resized for its new position each time. Both heights are computed once per bind and
     * captured by the listener, and holder.toggleView must not be null.
     */
    private void initExpandButton(ViewHolder holder, ViewGroup parent, int position) {
        // ─────────────────────────────────────────────────────────
        // PROGRAMMATIC EXPAND/COLLAPSE LOGIC
        // ─────────────────────────────────────────────────────────

        // 1) Measure the height of the content as if expanded
        //    The width is limited to the parent's width, the height is unconstrained
        int contentRowWidth = parent.getWidth(); // parent is the ListView
        // AT_MOST with the list's current width lets the content be narrower but never wider than
        // the list. The value comes from parent.getWidth() at the time getView runs.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(contentRowWidth, View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(
                0,
                View.MeasureSpec.UNSPECIFIED
        );

        // Calling measure directly with these specs ignores the row's current height param, so a
        // collapsed row still reports its full natural height.
        holder.contentRow.measure(widthSpec, heightSpec);
        // Example: content that measures 900 px gives an expanded height of 960 px. The 60 is raw
        // pixels, not dp.
        int expandedHeight = holder.contentRow.getMeasuredHeight() + 60;//+60 for some buffer space for button

        // 2) Define the collapsed height, e.g. 200dp
        int collapsedHeight = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                200,
                context.getResources().getDisplayMetrics()
        );

        // 3) Determine current expand/collapse state for this position
        boolean isExpanded = expandedPositions.get(position, false);

        // 4) Set initial state based on isExpanded
        ViewGroup.LayoutParams contentParams = holder.contentRow.getLayoutParams();
        // The collapsed height is 200 dp converted to pixels, so at density 2.625 it is 525 px.
        // With 900 px of content, the row shows at 960 expanded and at 525 collapsed. With short
        // content, say 300 px, the expanded 360 is smaller than the collapsed 525. The height is
        // set directly without animation, so rebinding after setAllItemsExpanded jumps straight to
        // the new height.
        contentParams.height = isExpanded ? expandedHeight : collapsedHeight;
        holder.contentRow.setLayoutParams(contentParams);
        // Text is reset on every bind because the same toggle serves whichever position the
        // container is recycled into.
        holder.toggleView.setText(isExpanded ? "Collapse" : "Expand");

        // 5) Handle Expand/Collapse click
        holder.toggleView.setOnClickListener(v -> {
            // State is read from expandedPositions at click time rather than captured at bind
            // time, so a setAllItemsExpanded call made in between is honoured.
            boolean expanded = expandedPositions.get(position, false);
            expanded = !expanded;

            // Starts from the laid-out height rather than the params, so a second click during an
            // animation begins from wherever the row currently is.
            final int startHeight = holder.contentRow.getHeight();
            final int endHeight = expanded ? expandedHeight : collapsedHeight;
            // When the row is already at the target height nothing happens: no animation, no text
            // change, and the state is not stored. The next click therefore tries the same
            // direction again. Example: 465 px of content gives 525 expanded, equal to 525
            // collapsed at density 2.625.
            if (startHeight == endHeight)
                return;

            // Animate height from startHeight to endHeight
            ValueAnimator anim = ValueAnimator.ofInt(startHeight, endHeight);
            // Each frame writes the animated height into the params. setLayoutParams requests a
            // new layout, so the list measures the row again and the rows below move with it.
            anim.addUpdateListener(valueAnimator -> {
                int animatedValue = (int) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams lp = holder.contentRow.getLayoutParams();
                lp.height = animatedValue;
                holder.contentRow.setLayoutParams(lp);
            });

            // 300 ms with ValueAnimator's default interpolator. The text change and the stored
            // state below take effect at once, not when the animation ends.
            anim.setDuration(300);
            anim.start();

            // Update button text after toggling
            holder.toggleView.setText(expanded ? "Collapse" : "Expand");

            // Store expanded state
            expandedPositions.put(position, expanded);
        });

    }

    /**
     * Reports only the first SourceImage of the photo. Nothing happens when no listener was given
     * or the photo's image list is null or empty.
     */
    private void onPhotoClick(CartPhoto cartPhoto, View view) {
        // Pass the first SourceImage of the photo to the click listener
        if (imageClickListener != null && cartPhoto.image != null && !cartPhoto.image.isEmpty()) {
            SourceImage first = cartPhoto.image.get(0);
            imageClickListener.imageClicked(first);
        }
    }

    /**
     * Prepares one minus or plus SizeQuantityButton by storing on it the step direction (-1 or 1),
     * the photo, the size, and the TextView found for quantityTextViewId. A layout without imageId
     * makes the call do nothing, and the stored quantityLabel is null when the layout lacks
     * quantityTextViewId.
     */
    private void setupSizeQuantityButton(
            View view,
            int imageId,
            int quantityTextViewId,
            Product.ProductSize size,
            int direction,
            CartPhoto cartPhoto)
    {
        SizeQuantityButton sizeQuantityButton = view.findViewById(imageId);
        if (sizeQuantityButton != null) {
            sizeQuantityButton.direction = direction;
            sizeQuantityButton.cartPhoto = cartPhoto;
            sizeQuantityButton.size = size;
            sizeQuantityButton.quantityLabel = view.findViewById(quantityTextViewId);

            // The cast requires the button's parent to lay out with RelativeLayout params; any
            // other kind throws ClassCastException, which bindDataToView's catch records. The
            // CENTER_VERTICAL rule is added again on each bind, with the same result each time.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sizeQuantityButton.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            sizeQuantityButton.setLayoutParams(layoutParams);
        }
    }

    /**
     * Shows the photo's current count for the size. For example, a quantityForSize result of 3
     * shows "3". It centres the label vertically under the same RelativeLayout requirement as the
     * buttons, and does nothing when the id is missing.
     */
    private void setupQuantityLabel(View view, int quantityTextViewId, Product.ProductSize size, CartPhoto cartPhoto) {
        TextView quantityTextView = view.findViewById(quantityTextViewId);
        if (quantityTextView != null) {
            String quantityText = String.valueOf(cartPhoto.quantityForSize(size));
            quantityTextView.setText(quantityText);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) quantityTextView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            quantityTextView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Sets only the label text, leaving the layout's own text size in place; a missing id makes it
     * do nothing.
     */
    private void setupProductNameText(View view, int textViewId, String text) {
        TextView productNameTextView = view.findViewById(textViewId);
        if (productNameTextView != null) {
            productNameTextView.setText(text);
        }
    }

    /**
     * Also sets the size in sp, so it scales with the user's font setting: 16 sp at a font scale
     * of 1.3 draws like 20.8 dp text.
     */
    private void setupProductNameText(View view, int textViewId, String text, float textSize) {
        TextView productNameTextView = view.findViewById(textViewId);
        if (productNameTextView != null) {
            productNameTextView.setText(text);
            productNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
    }

    /**
     * One row per photo; the count is read from the list on each call, so it follows changes once
     * the list asks again.
     */
    @Override
    public int getCount() {
        return photos.size();
    }

    /**
     * Positions outside the list throw IndexOutOfBoundsException, as List.get does.
     */
    @Override
    public CartPhoto getItem(int i) {
        return photos.get(i);
    }

    /**
     * The position doubles as the id, so ids follow position and do not stay with a photo when the
     * list changes.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Rows are recycled. A container is built only when convertView is null; otherwise the holder
     * comes from the tag, and the content child is replaced only when the photo needs a different
     * layout. Binding runs on every call. The toggle is created when VendorFactory reports product
     * type PHOTO, but initExpandButton runs when ActivityUtils reports PHOTO, so both must agree
     * for the toggle to exist when it is used.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The inflater is fetched from the system service on each call rather than kept in a
        // field.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        CartPhoto cartPhoto = getItem(position);

        // Figure out which layout we want:
        int desiredLayoutId = getLayoutIdForProduct(cartPhoto);

        // Each row is a single "FrameLayout" whose main content is in one child.
        // The toggle is conditionally included only if the ProductType is PHOTO.

        ViewHolder holder;

        if (convertView == null) {
            // 1) Create the holder and container
            holder = new ViewHolder();
            holder.container = new FrameLayout(context);

            // 2) Inflate the product-specific layout (child 0 in container)
            holder.contentRow = inflater.inflate(desiredLayoutId, holder.container, false);
            // Kept so the recycled path can compare it with the next photo's layout and skip a new
            // inflate when they match.
            holder.layoutResourceId = desiredLayoutId;
            // Added first, so it sits at index 0 under the toggle and stays in that position for
            // the container's whole life.
            holder.container.addView(holder.contentRow);

            // 3) Conditionally add the toggle row (child 1) if product is PHOTO
            if (VendorFactory.getInstance().getProductType().equals("PHOTO")) {
                // Decided only when the container is built; a container created without the toggle
                // never gains one when it is recycled later.
                addExpandButton(holder);
            }

            // The holder is found again through this tag when the list passes this container back
            // as convertView.
            holder.container.setTag(holder);
            convertView = holder.container;

        } else {
            // 1) Retrieve the holder
            holder = (ViewHolder) convertView.getTag();

            // 2) Check if the content row needs to be swapped (product changed)
            if (holder.layoutResourceId != desiredLayoutId) {
                // Remove old content row
                holder.container.removeView(holder.contentRow);

                // Inflate new content row
                View newContentRow = inflater.inflate(desiredLayoutId, holder.container, false);
                // Recorded before the swap, so the next recycle compares against the new layout.
                // The new child is inserted at index 0, which keeps the toggle after it and
                // therefore drawn on top.
                holder.layoutResourceId = desiredLayoutId;
                holder.contentRow = newContentRow;

                // Add it back at index 0
                holder.container.addView(newContentRow, 0);
            }

            // 3) The toggle row is child 1 (if present).
            //    Its state remains untouched; no addition/removal needed here.
        }

        // Now bind data to the content row
        bindDataToView(holder.contentRow, cartPhoto);

        // Runs after binding, so the measured expanded height includes the new photo's labels and
        // counts. It needs holder.toggleView, which addExpandButton set when this container was
        // first built.
        if (ActivityUtils.isProductType("PHOTO")) {
            initExpandButton(holder, parent, position);
        }

        // The container is returned rather than contentRow, so the list recycles the whole
        // FrameLayout together with its holder and toggle.
        return convertView;
    }

    /**
     * Overwrites the flag for positions 0 to getCount() - 1. notifyDataSetChanged then makes the
     * list call getView again, where initExpandButton applies the new heights without animation.
     * Example: with 4 photos, positions 0 to 3 are set, and a position added later reads whatever
     * it held before, or false.
     */
    public void setAllItemsExpanded(boolean expanded) {
        for (int i = 0; i < getCount(); i++) {
            expandedPositions.put(i, expanded);
        }
        notifyDataSetChanged();
    }

    /**
     * Log tag used by the Log.e call in bindDataToView's catch block.
     */
    private static final String TAG = "SizeQuantityAdapter";
}
