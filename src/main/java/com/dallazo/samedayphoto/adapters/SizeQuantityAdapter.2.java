package com.dallazo.samedayphoto.adapters;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.dallazo.samedayphoto.R;
import com.dallazo.samedayphoto.activities.ActivityUtils;
import com.dallazo.samedayphoto.activities.ImageClickListener;
import com.dallazo.samedayphoto.imagesources.CartPhoto;
import com.dallazo.samedayphoto.imagesources.SizeQuantityButton;
import com.dallazo.samedayphoto.imagesources.SourceImage;
import com.dallazo.samedayphoto.orders.Product;
import com.dallazo.samedayphoto.stores.VendorFactory;

import java.util.List;

/**
 * Each row is a FrameLayout holding the product layout at child 0 and, for PHOTO, a toggle. Expand
 * state is keyed by list position, not by photo, so it stays with the position if the list
 * changes.
 */
public class SizeQuantityAdapter extends BaseAdapter {
    private final Context context;
    private final int layoutId;
    private final int layoutId_singleLine;
    private final List<CartPhoto> photos;
    /**
     * Positions never stored read as collapsed, because every lookup passes false as the default.
     */
    private final SparseBooleanArray expandedPositions = new SparseBooleanArray();
    private final ImageClickListener imageClickListener;

    /**
     * Determines the layout ID based on the product type.
     */
    private int getLayoutIdForProduct(CartPhoto cartPhoto) {
        // Decide which layout you want based on cartPhoto type
        String type = cartPhoto.getType();
        // Switching on a String throws NullPointerException when getType() returns null, so every
        // CartPhoto needs a type.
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
                return layoutId_singleLine;

            // These two types always get a fixed layout, whatever layouts the constructor was
            // given.
            case "MATTEPRINTS":
            case "METALLICPRINTS":
                return R.layout.size_quantity_row_8;

            case "PHOTO":
            {
                // CVS is checked before Walmart. Any other vendor gets row_11.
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
                return R.layout.size_quantity_row_5;

            case "BAMBOO":
                return layoutId_singleLine;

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
     * This needs holder.toggleView to be set, because it is used without a null check. It runs on
     * every bind, so each recycled row gets a listener for its current position.
     */
    private void initExpandButton(ViewHolder holder, ViewGroup parent, int position) {
        // ─────────────────────────────────────────────────────────
        // PROGRAMMATIC EXPAND/COLLAPSE LOGIC
        // ─────────────────────────────────────────────────────────

        // 1) Measure the height of the content as if expanded
        //    The width is limited to the parent's width, the height is unconstrained
        int contentRowWidth = parent.getWidth(); // parent is the ListView
        // The width is capped at the list width and the height is unbounded, so the measured
        // height is the content's full natural height.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(contentRowWidth, View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(
                0,
                View.MeasureSpec.UNSPECIFIED
        );

        holder.contentRow.measure(widthSpec, heightSpec);
        // The 60 is in raw pixels, not dp, so this margin looks smaller on denser screens.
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
        // The height is set without animation, so a recycled row shows its stored state at once.
        // At density 3.0 a collapsed row is 200dp = 600px.
        contentParams.height = isExpanded ? expandedHeight : collapsedHeight;
        holder.contentRow.setLayoutParams(contentParams);
        holder.toggleView.setText(isExpanded ? "Collapse" : "Expand");

        // 5) Handle Expand/Collapse click
        holder.toggleView.setOnClickListener(v -> {
            // The state is read again at click time instead of using isExpanded, because
            // setAllItemsExpanded or an earlier click may have changed it since binding.
            boolean expanded = expandedPositions.get(position, false);
            expanded = !expanded;

            // The animation starts from the height on screen, so a click during a running
            // animation starts from the last laid-out frame.
            final int startHeight = holder.contentRow.getHeight();
            final int endHeight = expanded ? expandedHeight : collapsedHeight;
            // When both heights match, nothing is stored or relabelled, so the state and the label
            // still agree.
            if (startHeight == endHeight)
                return;

            // Animate height from startHeight to endHeight
            ValueAnimator anim = ValueAnimator.ofInt(startHeight, endHeight);
            // Each frame writes the height back through setLayoutParams, which makes the row lay
            // out again at that height.
            anim.addUpdateListener(valueAnimator -> {
                int animatedValue = (int) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams lp = holder.contentRow.getLayoutParams();
                lp.height = animatedValue;
                holder.contentRow.setLayoutParams(lp);
            });

            anim.setDuration(300);
            anim.start();

            // Update button text after toggling
            holder.toggleView.setText(expanded ? "Collapse" : "Expand");

            // Store expanded state
            expandedPositions.put(position, expanded);
        });

    }

    private void bindDataToViewClick(CartPhoto cartPhoto, View view) {
        // Pass the first SourceImage of the photo to the click listener
        if (imageClickListener != null && cartPhoto.image != null && !cartPhoto.image.isEmpty()) {
            SourceImage first = cartPhoto.image.get(0);
            imageClickListener.imageClicked(first);
        }
    }

    private void setupSizeQuantityButton(
            View view,
            int imageId,
            int quantityTextViewId,
            Product.ProductSize size,
            int direction,
            CartPhoto cartPhoto)
    {
        // A layout without this id is skipped without error. When present, its parent must be a
        // RelativeLayout, or the cast below throws ClassCastException.
        SizeQuantityButton sizeQuantityButton = view.findViewById(imageId);
        if (sizeQuantityButton != null) {
            sizeQuantityButton.direction = direction;
            sizeQuantityButton.cartPhoto = cartPhoto;
            sizeQuantityButton.size = size;
            sizeQuantityButton.quantityLabel = view.findViewById(quantityTextViewId);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sizeQuantityButton.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            sizeQuantityButton.setLayoutParams(layoutParams);
        }
    }

    private void setupQuantityLabel(View view, int quantityTextViewId, Product.ProductSize size, CartPhoto cartPhoto) {
        // As with the button, a missing id is skipped. The label's parent must be a
        // RelativeLayout.
        TextView quantityTextView = view.findViewById(quantityTextViewId);
        if (quantityTextView != null) {
            String quantityText = String.valueOf(cartPhoto.quantityForSize(size));
            quantityTextView.setText(quantityText);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) quantityTextView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            quantityTextView.setLayoutParams(layoutParams);
        }
    }

    private void setupProductNameText(View view, int textViewId, String text) {
        TextView productNameTextView = view.findViewById(textViewId);
        if (productNameTextView != null) {
            productNameTextView.setText(text);
        }
    }

    private void setupProductNameText(View view, int textViewId, String text, float textSize) {
        TextView productNameTextView = view.findViewById(textViewId);
        if (productNameTextView != null) {
            productNameTextView.setText(text);
            // The size is in sp, so it follows the user's font scale.
            productNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public CartPhoto getItem(int i) {
        return photos.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids are not stable when items are added or removed.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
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
            // The inflated layout id is kept so that a recycled row can tell whether its content
            // row must be replaced.
            holder.layoutResourceId = desiredLayoutId;
            holder.container.addView(holder.contentRow);

            // 3) Conditionally add the toggle row (child 1) if product is PHOTO
            if (VendorFactory.getInstance().getProductType().equals("PHOTO")) {
                addExpandButton(holder);
            }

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
                // The new row is added at index 0 so that a toggle, if present, stays at child 1.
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

        // This runs on every bind, recycled or new, so the height and listener always match this
        // position.
        if (ActivityUtils.isProductType("PHOTO")) {
            initExpandButton(holder, parent, position);
        }

        return convertView;
    }

    // Holds the views of one row
    public static class ViewHolder {
        // The parent container for this row
        FrameLayout container;
        // The child 0 is the "product-specific content row"
        View contentRow;
        // The child 1 is the toggle row (only if product is PHOTO)
        TextView toggleView;
        // Keep track of which product-layout is inflated
        int layoutResourceId;

        private ViewHolder() {}
    }

    /**
     * Only positions 0 to getCount()-1 are written. notifyDataSetChanged makes the visible rows
     * rebind, and initExpandButton then applies the new heights without animation.
     */
    public void setAllItemsExpanded(boolean expanded) {
        for (int i = 0; i < getCount(); i++) {
            expandedPositions.put(i, expanded);
        }
        notifyDataSetChanged();
    }
}
