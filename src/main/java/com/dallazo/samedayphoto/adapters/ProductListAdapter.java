/*
 * Feeds a ListView with one row per product name taken from the VendorFactory singleton, and turns
 * a tap on a row into product setup followed by the start of the next screen. Each name is mapped
 * to a ProductSize, and that size decides the row's view type, the image Glide loads into it and
 * the branch its click takes. Rows have two view types: a real product row, and an empty
 * placeholder used for out-of-range positions, for the mug while showMug is false, and for
 * recycled rows that lack their views. A click writes the product type, the card flag and
 * sometimes a card size into VendorFactory, and for calendars writes the start month and year into
 * Product, before it starts the next activity. isMugAvailable flips showMug and refreshes the
 * list, so the mug row appears or disappears without rebuilding the adapter.
 */
package com.dallazo.samedayphoto.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dallazo.samedayphoto.R;
import com.dallazo.samedayphoto.activities.ActivityUtils;
import com.dallazo.samedayphoto.activities.CanvasAndPoster;
import com.dallazo.samedayphoto.activities.CardDesign;
import com.dallazo.samedayphoto.activities.CardType;
import com.dallazo.samedayphoto.activities.PhotosActivity;
import com.dallazo.samedayphoto.activities.ProductList;
import com.dallazo.samedayphoto.activities.SubProductTypeActivity;
import com.dallazo.samedayphoto.cards.LayoutsAll;
import com.dallazo.samedayphoto.orders.Product;
import com.dallazo.samedayphoto.orders.Product.ProductSize;
import com.dallazo.samedayphoto.stores.VendorFactory;

import java.util.Calendar;

/**
 * The products array is assigned only in the constructor and never reloaded. A change of vendor or
 * category therefore shows up only in a newly built adapter.
 */
public class ProductListAdapter extends BaseAdapter{

    /**
     * Starts false, so the mug row is drawn as an empty placeholder until isMugAvailable(true) is
     * called.
     */
    private boolean showMug;
    private LayoutInflater inflater = null;
    String[] result;
    String[] products;
    int[] imageId;
    /**
     * The ProductList activity passed to the constructor. It is used for inflating, for Glide's
     * lifecycle and for every startActivity call, so each screen opened from a row is launched
     * from that activity.
     */
    Context context;

    /**
     * View type values must lie in the range 0 to getViewTypeCount() - 1, so these two constants
     * are the only values getItemViewType may return.
     */
    private static final int TYPE_PRODUCT = 0;
    private static final int TYPE_EMPTY = 1;

    private OnMonthYearSetListener listener;

    /**
     * Reads the product name list once from VendorFactory. Which list it reads depends on the
     * current vendor, so VendorFactory must already hold the vendor and, for the filtered case,
     * the product category before this adapter is built.
     */
    public ProductListAdapter(ProductList prodListactivity) {

        context = prodListactivity;
        showMug = false;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // For this one vendor the list is narrowed to the current product category, whose name is
        // first translated through VendorFactory. Every other vendor gets its whole vendor product
        // list.
        if(ActivityUtils.isVendor("CVS"))
            products = VendorFactory.getInstance().getProductListPerCategory(
                    VendorFactory.getInstance().getFirebaseCategoryNameForProductCategory(
                    VendorFactory.getInstance().getProductCategory()));
        else {
            products = VendorFactory.getInstance().getProductListAsPerVendor();
        }
    }

    @Override
    public int getCount() {
        // A null product list yields zero rows instead of throwing, and getItemViewType and
        // getView are then never asked for a position.
        return products != null ? products.length : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, and not the product name. A caller
        // wanting the name has to index products.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two type constants. ListView recycles views only within one type, so a
        // placeholder view is not offered as convertView for a product row and the reverse.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {

        // Out-of-range positions and a null list are reported as placeholders rather than throwing
        // on the array access.
        if (products == null || position < 0 || position >= products.length)
            return TYPE_EMPTY;

        String product = products[position];
        // A null entry becomes the empty string, so the size lookup and the later setText never
        // receive null.
        String fName = product != null ? product : "";
        ProductSize size = Product.getProductSizeFromFirebaseProductName(fName);

        // The mug is hidden by turning its row into an empty placeholder rather than removing it
        // from the array, so getCount and the positions of the other products stay the same
        // whichever way showMug is set.
        if (size == ProductSize.PhotoMug11oz && !showMug)
            return TYPE_EMPTY;

        return TYPE_PRODUCT;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;

        // The inflater can be missing. It is recreated from this adapter's context before any
        // inflate.
        if (inflater == null && context != null) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        // Placeholder rows get no text, no image and no click listener, so tapping them does
        // nothing.
        if (getItemViewType(position) == TYPE_EMPTY) {
            // A non-null convertView is returned untouched. This relies on ListView recycling by
            // view type, which hands back a view that was itself built as a placeholder.
            if (convertView == null) {
                // If no inflater could be obtained, a bare View stands in for the empty layout, so
                // a placeholder is still returned.
                View emptyView = inflater != null
                        ? inflater.inflate(R.layout.empty_view, parent, false)
                        : new View(context);
                holder = new Holder();
                emptyView.setTag(holder);
                convertView = emptyView;
            }
            return convertView;
        }

        // A fresh product row: all three holder fields are looked up once and the holder is cached
        // in the view's tag for later binds.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.product_row, parent, false);
            holder = new Holder();
            holder.tv = convertView.findViewById(R.id.product_row_text);
            holder.img = convertView.findViewById(R.id.product_row_image);
            // The ribbon is attached to the inner product_row_parent view when it is a
            // RelativeLayout, otherwise to the row root when that is one. A null parentLayout
            // means this row never shows a ribbon.
            View parentView = convertView.findViewById(R.id.product_row_parent);
            if (parentView instanceof RelativeLayout) {
                holder.parentLayout = (RelativeLayout) parentView;
            } else if (convertView instanceof RelativeLayout) {
                holder.parentLayout = (RelativeLayout) convertView;
            } else {
                holder.parentLayout = null;
            }
            convertView.setTag(holder);
        } else {
            // A recycled view may carry a full Holder, a Holder with missing views, or some other
            // tag, and each case is handled below.
            Object tag = convertView.getTag();
            if (tag instanceof Holder) {
                holder = (Holder) tag;
                // A Holder with null views, for example the empty Holder set on a placeholder, or
                // a layout without the text view, cannot be rebound. A new product_row is inflated
                // and replaces the recycled view as convertView.
                if (holder.tv == null || holder.img == null ||
                        convertView.findViewById(R.id.product_row_text) == null) {
                    convertView = inflater.inflate(R.layout.product_row, parent, false);
                    holder = new Holder();
                    holder.tv = convertView.findViewById(R.id.product_row_text);
                    holder.img = convertView.findViewById(R.id.product_row_image);
                    View parentView = convertView.findViewById(R.id.product_row_parent);
                    if (parentView instanceof RelativeLayout) {
                        holder.parentLayout = (RelativeLayout) parentView;
                    } else if (convertView instanceof RelativeLayout) {
                        holder.parentLayout = (RelativeLayout) convertView;
                    } else {
                        holder.parentLayout = null;
                    }
                    convertView.setTag(holder);
                }
            } else {
                // The tag is null or not a Holder, so a Holder is built from the existing view
                // instead of re-inflating it. Views it cannot find stay null and are caught by the
                // check further down.
                holder = new Holder();
                holder.tv = convertView.findViewById(R.id.product_row_text);
                holder.img = convertView.findViewById(R.id.product_row_image);
                View parentView = convertView.findViewById(R.id.product_row_parent);
                if (parentView instanceof RelativeLayout) {
                    holder.parentLayout = (RelativeLayout) parentView;
                } else if (convertView instanceof RelativeLayout) {
                    holder.parentLayout = (RelativeLayout) convertView;
                } else {
                    holder.parentLayout = null;
                }
                convertView.setTag(holder);
            }
        }


        // Clear any existing coupon ribbon before setting up new content
        if (holder.parentLayout != null) {
            // The ribbon is found by its tag and removed on every bind. Without this, a recycled
            // row could keep a ribbon its new product should not have, or stack a second ribbon on
            // top of the old one.
            ImageView existingRibbon = holder.parentLayout.findViewWithTag("couponRibbon");
            if (existingRibbon != null) {
                holder.parentLayout.removeView(existingRibbon);
            }
        }

        // Ensure views are available
        holder.tv = holder.tv != null ? holder.tv : convertView.findViewById(R.id.product_row_text);
        // This fills only fields that are still null. It can still leave them null when the layout
        // truly lacks the views.
        holder.img = holder.img != null ? holder.img : convertView.findViewById(R.id.product_row_image);

        if (holder.tv == null || holder.img == null) {
            // Rows without their views are shown as an empty placeholder
            View emptyView = inflater != null
                    ? inflater.inflate(R.layout.empty_view, parent, false)
                    : new View(context);
            // The fresh empty Holder on this placeholder means that, if it is recycled into this
            // method later, the null-field check above re-inflates a real product row.
            emptyView.setTag(new Holder());
            return emptyView;
        }

        // The position is known to be in range and products non-null here, because getItemViewType
        // already returned TYPE_PRODUCT, and that type requires both.
        String product = products[position];
        String fName = product != null ? product : "";
        // sz is captured by the click listener below, so the branch a tap takes is fixed at bind
        // time for this position.
        ProductSize sz = Product.getProductSizeFromFirebaseProductName(fName);

        // The raw product name is shown as-is. Several click branches compare this exact text to
        // choose their next screen, so renaming a product in the source list changes where its row
        // leads.
        holder.tv.setText(fName);
        try{
            if(holder.img != null) {
                // Shows the loading drawable while the image loads, the size-specific fallback
                // when the URL for this size is null, and the cross drawable when the load fails.
                // DATA caches the downloaded original on disk rather than resized copies.
                Glide.with(context)
                        .load(Product.getProductImageURLAsPerSize(sz))
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.loading)
                                .fallback(Product.getProductFallbackImageAsPerSize(sz))
                                .error(R.drawable.cross)
                                .diskCacheStrategy(DiskCacheStrategy.DATA))
                        .into(holder.img);
            }
        }catch (Exception e){
            // A failure while starting the load is printed, and the row keeps its text with
            // whatever the image view already showed.
            e.printStackTrace();
        }

        // The ribbon is shown only for one vendor string, and only when both the product type and
        // the product category are set. A null in any of the three values skips the ribbon.
        String vendorType = VendorFactory.getInstance().getVendor();
        String productType = VendorFactory.getInstance().getProductType();
        String productCategory = VendorFactory.getInstance().getProductCategory();
        if (vendorType != null &&
                vendorType.equals("Walgreens") &&
                productType != null &&
                productCategory != null) {
            // Example: type "PHOTO" with category "PRINTS" gets no ribbon, while type "PHOTO" with
            // any other category, or any other type, gets one, provided a parent layout was found.
            boolean isPhotoPrints = productType.equals("PHOTO") &&
                    productCategory.equals("PRINTS");

            if (!isPhotoPrints && holder.parentLayout != null) {
                ImageView couponRibbon = new ImageView(context);
                // This tag is the key that the removal step near the top of the bind looks for, so
                // the two strings must stay identical.
                couponRibbon.setTag("couponRibbon");
                couponRibbon.setImageResource(R.drawable.couponribbon);

                // The ribbon height is three quarters of the product image height dimension, with
                // the cast truncating. For example, a 201 px dimension gives 150.75, which becomes
                // 150 px.
                int desiredImageHeight = (int) (context.getResources().getDimensionPixelSize(R.dimen.product_image_height) * 0.75);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        desiredImageHeight
                );
                // The ribbon sits at the right edge, centred vertically. Its width wraps, and
                // FIT_CENTER with adjustViewBounds keeps the drawable's aspect ratio inside the
                // fixed height.
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                couponRibbon.setLayoutParams(layoutParams);
                couponRibbon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                couponRibbon.setAdjustViewBounds(true);

                // It is added on every bind that qualifies, which is safe only because any
                // previous ribbon was removed first.
                holder.parentLayout.addView(couponRibbon);
            }
        }

        // holder is reassigned on several paths above, so it is not effectively final. The
        // anonymous listener needs this final copy to read the row text.
        Holder finalHolder1 = holder;
        // The listener is replaced on every bind, so a recycled row always acts for the product it
        // currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent galleryIntent;
                // Each case writes its VendorFactory state first and only then starts its
                // activity, so that state is already in place when the next screen launches. A
                // size with no case here makes the tap do nothing.
                switch (sz) {
                    // Most non-card branches share one shape: the card flag is set to false, a
                    // product type string is stored, and PhotosActivity is started to pick photos.
                    case Size4x6:
                        VendorFactory.getInstance().setCards(false);
                        VendorFactory.getInstance().setProductType("PHOTO");

                        galleryIntent = new Intent(context, PhotosActivity.class);
                        context.startActivity(galleryIntent);
                        break;

                    case PrintPanel4x6:
                        VendorFactory.getInstance().setCards(false);
                        VendorFactory.getInstance().setProductType("PANEL");

                        galleryIntent = new Intent(context, PhotosActivity.class);
                        context.startActivity(galleryIntent);
                        break;

                    // The two magnet sizes fall through to one branch and store the same product
                    // type. The size itself is not recorded here.
                    case Magnet5x7:
                    case Magnet4x6:
                        VendorFactory.getInstance().setCards(false);
                        VendorFactory.getInstance().setProductType("MAGNET");

                        galleryIntent = new Intent(context, PhotosActivity.class);
                        context.startActivity(galleryIntent);
                        break;

                    // Posters and canvases start CanvasAndPoster instead of the photo picker.
                    case Poster11x14:
                        VendorFactory.getInstance().setCards(false);
                        VendorFactory.getInstance().setProductType("POSTER");

                        galleryIntent = new Intent(context, CanvasAndPoster.class);
                        context.startActivity(galleryIntent);
                        break;

                    case Canvas11x14:
                        VendorFactory.getInstance().setCards(false);
                        VendorFactory.getInstance().setProductType("CANVAS");

                        galleryIntent = new Intent(context, CanvasAndPoster.class);
                        context.startActivity(galleryIntent);
                        break;

                    case AcrylicPanel:
                        VendorFactory.getInstance().setCards(false);
                        VendorFactory.getInstance().setProductType("ACRYLIC");

                        galleryIntent = new Intent(context, PhotosActivity.class);
                        context.startActivity(galleryIntent);
                        break;

                    case Banner8x36:
                        VendorFactory.getInstance().setCards(false);
                        VendorFactory.getInstance().setProductType("BANNER");

                        galleryIntent = new Intent(context, PhotosActivity.class);
                        context.startActivity(galleryIntent);
                        break;

                    case BambooOrnament:
                        VendorFactory.getInstance().setCards(false);
                        VendorFactory.getInstance().setProductType("BAMBOO");

                        galleryIntent = new Intent(context, PhotosActivity.class);
                        context.startActivity(galleryIntent);
                        break;

                    // The four large-format print sizes all store "LRGFORMAT" and set no card
                    // size, so this branch leaves no record of which of the four sizes was chosen.
                    case PhotoPrint11x14:
                        VendorFactory.getInstance().setCards(false);
                        VendorFactory.getInstance().setProductType("LRGFORMAT");

                        galleryIntent = new Intent(context, PhotosActivity.class);
                        context.startActivity(galleryIntent);
                        break;

                    case PosterPrint20x24:
                        VendorFactory.getInstance().setCards(false);
                        VendorFactory.getInstance().setProductType("LRGFORMAT");

                        galleryIntent = new Intent(context, PhotosActivity.class);
                        context.startActivity(galleryIntent);
                        break;

                    case PosterPrint20x30:
                        VendorFactory.getInstance().setCards(false);
                        VendorFactory.getInstance().setProductType("LRGFORMAT");

                        galleryIntent = new Intent(context, PhotosActivity.class);
                        context.startActivity(galleryIntent);
                        break;

                    case PosterPrint16x20:
                        VendorFactory.getInstance().setCards(false);
                        VendorFactory.getInstance().setProductType("LRGFORMAT");

                        galleryIntent = new Intent(context, PhotosActivity.class);
                        context.startActivity(galleryIntent);
                        break;

                    case MountedPrint8x10:
                        VendorFactory.getInstance().setCards(false);
                        VendorFactory.getInstance().setProductType("MOUNTED");

                        galleryIntent = new Intent(context, PhotosActivity.class);
                        context.startActivity(galleryIntent);
                        break;

                    case WrappedCanvas11x14:
                        VendorFactory.getInstance().setCards(false);
                        VendorFactory.getInstance().setProductType("WRAPPED1114");

                        galleryIntent = new Intent(context, PhotosActivity.class);
                        context.startActivity(galleryIntent);
                        break;

                    case WrappedCanvas16x20:
                        VendorFactory.getInstance().setCards(false);
                        VendorFactory.getInstance().setProductType("WRAPPED1114");

                        galleryIntent = new Intent(context, PhotosActivity.class);
                        context.startActivity(galleryIntent);
                        break;

                    case PhotoCanvas11x14:
                        VendorFactory.getInstance().setCards(false);
                        VendorFactory.getInstance().setProductType("PHCANVAS");

                        galleryIntent = new Intent(context, PhotosActivity.class);
                        context.startActivity(galleryIntent);
                        break;

                    case PhotoCanvas16x20:
                        VendorFactory.getInstance().setCards(false);
                        VendorFactory.getInstance().setProductType("PHCANVAS");

                        galleryIntent = new Intent(context, PhotosActivity.class);
                        context.startActivity(galleryIntent);
                        break;

                    case WGCanvas8x10:
                        VendorFactory.getInstance().setCards(false);
                        VendorFactory.getInstance().setProductType("WGCANVAS");

                        galleryIntent = new Intent(context, PhotosActivity.class);
                        context.startActivity(galleryIntent);
                        break;

                    case Photobook4x6:
                        VendorFactory.getInstance().setCards(false);
                        VendorFactory.getInstance().setProductType("PHOTOBOOK4x6");

                        galleryIntent = new Intent(context, PhotosActivity.class);
                        context.startActivity(galleryIntent);
                        break;

                    case BambooPanel8x10:
                        VendorFactory.getInstance().setCards(false);
                        VendorFactory.getInstance().setProductType("BAMBOOPANEL");

                        galleryIntent = new Intent(context, PhotosActivity.class);
                        context.startActivity(galleryIntent);
                        break;

                    case PhotoCube3x3:
                        VendorFactory.getInstance().setCards(false);
                        VendorFactory.getInstance().setProductType("PHOTOCUBE");

                        galleryIntent = new Intent(context, PhotosActivity.class);
                        context.startActivity(galleryIntent);
                        break;

                    case PhotoCube2x2:
                        VendorFactory.getInstance().setCards(false);
                        VendorFactory.getInstance().setProductType("CUBEORNAMENT");

                        galleryIntent = new Intent(context, PhotosActivity.class);
                        context.startActivity(galleryIntent);
                        break;

                    case WalletPrint4x6:
                        VendorFactory.getInstance().setCards(false);
                        VendorFactory.getInstance().setProductType("WALLETPRINT");

                        galleryIntent = new Intent(context, PhotosActivity.class);
                        context.startActivity(galleryIntent);
                        break;

                    case CVSCanvas5x7:
                        VendorFactory.getInstance().setCards(false);
                        VendorFactory.getInstance().setProductType("CVSCANVAS");

                        galleryIntent = new Intent(context, PhotosActivity.class);
                        context.startActivity(galleryIntent);
                        break;

                    case MetalPanel11x14:
                        VendorFactory.getInstance().setCards(false);
                        VendorFactory.getInstance().setProductType("METALPANEL");

                        galleryIntent = new Intent(context, PhotosActivity.class);
                        context.startActivity(galleryIntent);
                        break;

                    case WoodPanel5x7:
                        VendorFactory.getInstance().setCards(false);
                        VendorFactory.getInstance().setProductType("WOODPANEL");

                        galleryIntent = new Intent(context, PhotosActivity.class);
                        context.startActivity(galleryIntent);
                        break;

                    case WallTile8x8:
                        VendorFactory.getInstance().setCards(false);
                        VendorFactory.getInstance().setProductType("WALLTILES");

                        galleryIntent = new Intent(context, PhotosActivity.class);
                        context.startActivity(galleryIntent);
                        break;

                    case PhotoPuzzle11x13:
                        VendorFactory.getInstance().setCards(false);
                        VendorFactory.getInstance().setProductType("PHOTOPUZZLE");

                        galleryIntent = new Intent(context, PhotosActivity.class);
                        context.startActivity(galleryIntent);
                        break;

                    case HangingCanvas11x14:
                        VendorFactory.getInstance().setCards(false);
                        VendorFactory.getInstance().setProductType("HANGINGCANVAS");

                        galleryIntent = new Intent(context, PhotosActivity.class);
                        context.startActivity(galleryIntent);
                        break;

                    case BoardPrint11x14:
                        VendorFactory.getInstance().setCards(false);
                        VendorFactory.getInstance().setProductType("BOARDPRINT");

                        galleryIntent = new Intent(context, PhotosActivity.class);
                        context.startActivity(galleryIntent);
                        break;

                    case ReposPoster11x14:
                        VendorFactory.getInstance().setCards(false);
                        VendorFactory.getInstance().setProductType("REPOSPOSTER");

                        galleryIntent = new Intent(context, PhotosActivity.class);
                        context.startActivity(galleryIntent);
                        break;

                    case SingleSideYardSign18x24:
                        VendorFactory.getInstance().setCards(false);
                        VendorFactory.getInstance().setProductType("YARDSIGN");

                        galleryIntent = new Intent(context, PhotosActivity.class);
                        context.startActivity(galleryIntent);
                        break;

                    case FramedWrapCanvas11x14:
                        VendorFactory.getInstance().setCards(false);
                        VendorFactory.getInstance().setProductType("FRAMEDCANVAS");

                        galleryIntent = new Intent(context, PhotosActivity.class);
                        context.startActivity(galleryIntent);
                        break;

                        // Vinyl banners take the card path: the card flag is true, the size is
                        // stored and the LayoutsAll padding is cleared. The row label then picks
                        // the screen, so a row reading exactly "Vinyl Banners" opens
                        // SubProductTypeActivity and any other label opens CardType.
                        case VinylBanner24x72:
                        VendorFactory.getInstance().setCards(true);
                        VendorFactory.getInstance().setCardSize(ProductSize.VinylBanner24x72);
                        VendorFactory.getInstance().setProductType("VINYLBANNER");
                        LayoutsAll.getInstance().setLayout_padding(null);
                        if (finalHolder1.tv.getText().equals("Vinyl Banners")) {
                            galleryIntent = new Intent(context, SubProductTypeActivity.class);
                        }else {
                            galleryIntent = new Intent(context, CardType.class);
                        }
                        context.startActivity(galleryIntent);
                        break;

                    case ReposBanner24x72:
                        VendorFactory.getInstance().setCards(false);
                        VendorFactory.getInstance().setProductType("REPOSBANNER");

                        galleryIntent = new Intent(context, PhotosActivity.class);
                        context.startActivity(galleryIntent);
                        break;

                    case LayFlatPhotobook8x10:
                        VendorFactory.getInstance().setCards(false);
                        VendorFactory.getInstance().setProductType("LAYFLATPHOTOBOOK");

                        galleryIntent = new Intent(context, PhotosActivity.class);
                        context.startActivity(galleryIntent);
                        break;

                    case AdhesivePoster11x14:
                        VendorFactory.getInstance().setCards(false);
                        VendorFactory.getInstance().setProductType("ADHESIVEPOSTERS");

                        galleryIntent = new Intent(context, PhotosActivity.class);
                        context.startActivity(galleryIntent);
                        break;

                    case CanCooler11oz:
                        VendorFactory.getInstance().setCards(false);
                        VendorFactory.getInstance().setProductType("CANCOOLER");

                        galleryIntent = new Intent(context, PhotosActivity.class);
                        context.startActivity(galleryIntent);
                        break;

                    case WGCanvas4x6:
                        VendorFactory.getInstance().setCards(false);
                        VendorFactory.getInstance().setProductType("WGCANVAS");

                        galleryIntent = new Intent(context, PhotosActivity.class);
                        context.startActivity(galleryIntent);
                        break;

                    case WoodHangerBoard11x14:
                        VendorFactory.getInstance().setCards(false);
                        VendorFactory.getInstance().setProductType("WOODHANGERBOARD");

                        galleryIntent = new Intent(context, PhotosActivity.class);
                        context.startActivity(galleryIntent);
                        break;

                    case FloatingFrame11x14:
                        VendorFactory.getInstance().setCards(false);
                        VendorFactory.getInstance().setProductType("FLOATINGFRAME");

                        galleryIntent = new Intent(context, PhotosActivity.class);
                        context.startActivity(galleryIntent);
                        break;

                    case MousePadProd:
                        VendorFactory.getInstance().setCards(false);
                        VendorFactory.getInstance().setProductType("MOUSEPAD");

                        galleryIntent = new Intent(context, PhotosActivity.class);
                        context.startActivity(galleryIntent);
                        break;

                    case PhotoPuzzle10x14_48pc:
                        VendorFactory.getInstance().setCards(false);
                        VendorFactory.getInstance().setProductType("PHOTOPUZZLE");

                        galleryIntent = new Intent(context, PhotosActivity.class);
                        context.startActivity(galleryIntent);
                        break;

                    case Tumbler22oz:
                        VendorFactory.getInstance().setCards(false);
                        VendorFactory.getInstance().setProductType("TUMBLERS");

                        galleryIntent = new Intent(context, PhotosActivity.class);
                        context.startActivity(galleryIntent);
                        break;

                    case PhotoMug11oz:
                        VendorFactory.getInstance().setCards(false);
                        VendorFactory.getInstance().setProductType("PHOTOMUG");

                        galleryIntent = new Intent(context, PhotosActivity.class);
                        context.startActivity(galleryIntent);
                        break;

                    case MattePrint4x6:
                        VendorFactory.getInstance().setCards(false);
                        VendorFactory.getInstance().setProductType("MATTEPRINTS");

                        galleryIntent = new Intent(context, PhotosActivity.class);
                        context.startActivity(galleryIntent);
                        break;

                    case AcrylicBlock2x2:
                        VendorFactory.getInstance().setCards(false);
                        VendorFactory.getInstance().setProductType("ACRYLICBLOCK");

                        galleryIntent = new Intent(context, PhotosActivity.class);
                        context.startActivity(galleryIntent);
                        break;

                    case MetallicPrint11x14:
                        VendorFactory.getInstance().setCards(false);
                        VendorFactory.getInstance().setProductType("METALLICPRINTS");

                        galleryIntent = new Intent(context, PhotosActivity.class);
                        context.startActivity(galleryIntent);
                        break;

                    // The card branches set the card flag true and store an explicit card size,
                    // since this is the only place the size is recorded. They also clear the
                    // LayoutsAll padding before going to CardType.
                    case StationeryCard4x8:
                        VendorFactory.getInstance().setCards(true);
                        VendorFactory.getInstance().setCardSize(ProductSize.StationeryCard4x8);
                        VendorFactory.getInstance().setProductType("WSTATIONERYCARD4x8");
                        LayoutsAll.getInstance().setLayout_padding(null);

                        galleryIntent = new Intent(context, CardType.class);
                        context.startActivity(galleryIntent);
                        break;

                    // Coasters keep the card flag false and store no card size, yet can still
                    // reach CardType. A row reading exactly "Coasters (12 Pieces)" goes to
                    // SubProductTypeActivity, and any other label goes to CardType.
                    case PhotoCoasters12Pc:
                        VendorFactory.getInstance().setCards(false);
                        VendorFactory.getInstance().setProductType("COASTERS");
                        if (finalHolder1.tv.getText().equals("Coasters (12 Pieces)")) {
                            galleryIntent = new Intent(context, SubProductTypeActivity.class);
                        }else {
                            galleryIntent = new Intent(context, CardType.class);
                        }
                        context.startActivity(galleryIntent);
                        break;

                    case WStationeryRound5x7:
                        VendorFactory.getInstance().setCards(true);
                        VendorFactory.getInstance().setCardSize(ProductSize.WStationeryRound5x7);
                        VendorFactory.getInstance().setProductType("WSTATIONERYCARD");
                        LayoutsAll.getInstance().setLayout_padding(null);

                        galleryIntent = new Intent(context, CardType.class);
                        context.startActivity(galleryIntent);
                        break;

                    case WalletPrint2_5x3_5:
                        VendorFactory.getInstance().setCards(false);
                        VendorFactory.getInstance().setProductType("WALLETPRINT");

                        galleryIntent = new Intent(context, PhotosActivity.class);
                        context.startActivity(galleryIntent);
                        break;

                    case TruMobilePrint6x8:
                        VendorFactory.getInstance().setCards(false);
                        VendorFactory.getInstance().setProductType("TRUMOBILEPRINT");

                        galleryIntent = new Intent(context, PhotosActivity.class);
                        context.startActivity(galleryIntent);
                        break;

                    case TruMobilePrint4x5_3:
                        VendorFactory.getInstance().setCards(false);
                        VendorFactory.getInstance().setProductType("TRUMOBILEPRINT");

                        galleryIntent = new Intent(context, PhotosActivity.class);
                        context.startActivity(galleryIntent);
                        break;

                    // Both calendar sizes open a month and year dialog instead of navigating at
                    // once. Nothing is written to VendorFactory until OK is pressed.
                    case WoodblockCalendar5x7:
                    case SlideInCalendar8x10:
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        LayoutInflater inflater = LayoutInflater.from(context);
                        View dialogView = inflater.inflate(R.layout.dialog_month_year_selection, null);
                        builder.setView(dialogView);
                        builder.setTitle("Select Month and Year");

                        Calendar c = Calendar.getInstance();

                        // The month picker holds the values 1 to 12, and each value is shown as
                        // the entry of months at index value minus 1.
                        final NumberPicker monthPicker = (NumberPicker) dialogView.findViewById(R.id.monthPicker);
                        monthPicker.setMaxValue(12);
                        monthPicker.setMinValue(1);

                        final String[] months = {"January", "February", "March", "April", "May",
                                "June", "July", "August", "September", "October", "November", " December"};

                        monthPicker.setDisplayedValues(months);
                        // The year picker offers six choices, from the current year to five years
                        // ahead, for a year Y the range Y to Y + 5, starting on the current year.
                        final NumberPicker yearPicker = (NumberPicker) dialogView.findViewById(R.id.yearPicker);
                        int year = c.get(Calendar.YEAR);
                        yearPicker.setMaxValue(year + 5);
                        yearPicker.setMinValue(year);

                        // All state for the calendar is written here, on OK, so a cancelled dialog
                        // leaves VendorFactory and Product untouched.
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                Intent calendarIntent;
                                int month = monthPicker.getValue();
                                // The picker's 1-based month becomes 0-based before it is stored.
                                // Picking March, value 3, stores 2.
                                month -= 1;
                                Product.setStartCalFromMonth(month);
                                int yr = yearPicker.getValue();
                                Product.setStartCalFromYear(yr);

                                // sz was captured at bind time. The slide-in calendar takes the
                                // card path to CardDesign with its card size stored, and the
                                // woodblock calendar takes the photo path to PhotosActivity.
                                if (sz.equals(ProductSize.SlideInCalendar8x10)) {
                                    VendorFactory.getInstance().setCards(true);
                                    VendorFactory.getInstance().setProductType("SLIDEINCALENDARS");
                                    VendorFactory.getInstance().setCardSize(ProductSize.SlideInCalendar8x10);
                                    calendarIntent = new Intent(context, CardDesign.class);
                                } else {
                                    VendorFactory.getInstance().setCards(false);
                                    VendorFactory.getInstance().setProductType("WOODBLOCKCALENDAR");
                                    calendarIntent = new Intent(context, PhotosActivity.class);
                                }
                                context.startActivity(calendarIntent);
                            }
                        });
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                        // onClick returns right after showing the dialog, so any navigation
                        // happens later, in the OK handler.
                        AlertDialog dialog = builder.create();
                        dialog.show();
                        break;

                    case WalletPrint2x3:
                        VendorFactory.getInstance().setCards(false);
                        VendorFactory.getInstance().setProductType("WALLETPRINT");

                        galleryIntent = new Intent(context, PhotosActivity.class);
                        context.startActivity(galleryIntent);
                        break;

                    // Collage prints are handled as cards: the size is stored, the padding is
                    // cleared and CardType opens.
                    case CollagePrint5x7:
                        VendorFactory.getInstance().setCards(true);
                        VendorFactory.getInstance().setCardSize(ProductSize.CollagePrint5x7);
                        VendorFactory.getInstance().setProductType("COLLAGEPRINT");
                        LayoutsAll.getInstance().setLayout_padding(null);

                        galleryIntent = new Intent(context, CardType.class);
                        context.startActivity(galleryIntent);
                        break;

                    // Custom covers skip CardType and open CardDesign directly, after storing
                    // their card size.
                    case CustomCover8x10:
                        VendorFactory.getInstance().setCards(true);
                        VendorFactory.getInstance().setProductType("CUSTOMCOVER");
                        VendorFactory.getInstance().setCardSize(ProductSize.CustomCover8x10);

                        galleryIntent = new Intent(context, CardDesign.class);
                        context.startActivity(galleryIntent);
                        break;

                    // Three exact row labels, "Holiday Cards", "Greeting Cards" and "Photo Cards",
                    // open SubProductTypeActivity. Any other 4x8 row goes straight to CardType.
                    case Size4x8:
                        VendorFactory.getInstance().setCards(true);
                        VendorFactory.getInstance().setCardSize(ProductSize.Size4x8);
                        VendorFactory.getInstance().setProductType("CARDS");
                        LayoutsAll.getInstance().setLayout_padding(null);
                        if (finalHolder1.tv.getText().equals("Holiday Cards") ||
                                finalHolder1.tv.getText().equals("Greeting Cards") ||
                                finalHolder1.tv.getText().equals("Photo Cards")) {
                            galleryIntent = new Intent(context, SubProductTypeActivity.class);
                        }else {
                            galleryIntent = new Intent(context, CardType.class);
                        }
                        context.startActivity(galleryIntent);
                        break;

                    // The three 5x7 card formats all store product type "CARDS", so the stored
                    // card size is the only value that tells them apart.
                    case PhotoCard5x7:
                        VendorFactory.getInstance().setCards(true);
                        VendorFactory.getInstance().setCardSize(ProductSize.PhotoCard5x7);
                        VendorFactory.getInstance().setProductType("CARDS");
                        LayoutsAll.getInstance().setLayout_padding(null);

                        galleryIntent = new Intent(context, CardType.class);
                        context.startActivity(galleryIntent);
                        break;

                    case FoldedCard5x7:
                        VendorFactory.getInstance().setCards(true);
                        VendorFactory.getInstance().setCardSize(ProductSize.FoldedCard5x7);
                        VendorFactory.getInstance().setProductType("CARDS");
                        LayoutsAll.getInstance().setLayout_padding(null);

                        galleryIntent = new Intent(context, CardType.class);
                        context.startActivity(galleryIntent);
                        break;

                    case DoubleSidedCard5x7:
                        VendorFactory.getInstance().setCards(true);
                        VendorFactory.getInstance().setCardSize(ProductSize.DoubleSidedCard5x7);
                        VendorFactory.getInstance().setProductType("CARDS");
                        LayoutsAll.getInstance().setLayout_padding(null);

                        galleryIntent = new Intent(context, CardType.class);
                        context.startActivity(galleryIntent);
                        break;
                }
            }
        });

        // This is the holder's view, or the newly inflated view when the recycled one had to be
        // replaced.
        return convertView;
    }

    /**
     * notifyDataSetChanged makes the ListView ask for view types again and redraw its rows, so the
     * mug row switches between placeholder and product without rebuilding the adapter.
     */
    public void isMugAvailable(boolean available) {
        showMug = available;
        notifyDataSetChanged();
    }

    /**
     * Cached row views stored in each row's tag. An empty Holder, with all fields null, marks a
     * placeholder, and parentLayout may be null even on a product row, which means that row shows
     * no ribbon.
     */
    public class Holder {
        RelativeLayout parentLayout;
        TextView tv;
        ImageView img;
    }
    /**
     * Stores the callback in the listener field, replacing any earlier one. Passing null clears
     * it.
     */
    public void setOnMonthYearSetListener(OnMonthYearSetListener listener) {
        this.listener = listener;
    }

    /**
     * A callback carrying a chosen month and year as two ints.
     */
    public interface OnMonthYearSetListener {
        void onMonthYearSet(int month, int year);
    }
}
