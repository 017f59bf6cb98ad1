/*
 * Lists the products offered by the current vendor. Each row maps the vendor's product name to a
 * Product.ProductSize and shows that size's display name and image. A tap writes the vendor state
 * in VendorFactory that the following screens read. Photo-style products clear the cards flag, set
 * a product-type string and open PhotosActivity. Card products set the cards flag and card size,
 * set the type "CARDS", reset layout padding and open CardType, whose adapters read the card size
 * when they are built. A size with no case in the switch does nothing when tapped.
 */
package com.dallazo.onehourphoto.walgreens.android.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dallazo.onehourphoto.walgreens.android.R;
import com.dallazo.onehourphoto.walgreens.android.activities.CardType;
import com.dallazo.onehourphoto.walgreens.android.activities.ProductList;
import com.dallazo.onehourphoto.walgreens.android.cards.LayoutsAll;
import com.dallazo.onehourphoto.walgreens.android.stores.VendorFactory;
import com.dallazo.samedayphoto.activities.PhotosActivity;
import com.dallazo.samedayphoto.imagesources.GlideApp;
import com.dallazo.samedayphoto.orders.Product;

public class ProductListAdapter extends BaseAdapter {
    String [] result;
    Context context;
    int [] imageId;
    private LayoutInflater inflater=null;
    public ProductListAdapter(ProductList mainActivity) {
        context=mainActivity;
        inflater = ( LayoutInflater )context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        // The count comes from a separate size call, while getView indexes the array returned by
        // getProductListAsPerVendor(). The two must agree, or a position can run past the array.
        return VendorFactory.getInstance().getProductListAsPerVendorSize();
    }
    @Override
    public Object getItem(int position) {
        return position;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Holds the row's views only for the duration of a single getView call, because a new one is
     * made each time.
     */
    public class Holder
    {
        TextView tv;
        ImageView img;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each call inflates a new product row. The convertView argument is not read.
        Holder holder=new Holder();
        View rowView;
        rowView = inflater.inflate(R.layout.product_row, null);
        holder.tv=rowView.findViewById(R.id.product_row_text);
        holder.img=rowView.findViewById(R.id.product_row_image);

        // The size is resolved once per row and kept final, because the click listener captured
        // below switches on it.
        final Product.ProductSize sz = Product.getProductSizeFromAWSProductName(VendorFactory.getInstance().getProductListAsPerVendor()[position]);
        // The label comes from the size, not from the raw vendor product name.
        holder.tv.setText(Product.getProductNamePerSize(sz));

        try {

            // This uses the app's generated GlideApp entry point. A null image URL shows the
            // size-specific fallback drawable, and a failed load shows the cross drawable.
            // Exceptions thrown while building the request are printed, and the row is still
            // returned.
            GlideApp.with(context)
                    .load(Product.getProductImageURLAsPerSize(sz))
                    .apply(new RequestOptions() )
                    .placeholder(R.drawable.loading)
                    .fallback(Product.getProductFallbackImageAsPerSize(sz))
                    .error(R.drawable.cross)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                    .into(holder.img);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i;

                // Each case writes VendorFactory state before starting the next activity, so the
                // new screen reads the updated settings. The switch has no default, so a size
                // without a case leaves the state unchanged and starts nothing.
                switch (sz)
                {
                    // The 11x14 photo print and both poster sizes share the product type
                    // "LRGFORMAT".
                    case PhotoPrint11x14 :
                        VendorFactory.getInstance().setCards(false);
                        VendorFactory.getInstance().setProductType("LRGFORMAT");
                        i = new Intent(context, PhotosActivity.class);
                        context.startActivity(i);
                        break;
                    case PosterPrint20x30 :
                        VendorFactory.getInstance().setCards(false);
                        VendorFactory.getInstance().setProductType("LRGFORMAT");
                        i = new Intent(context, PhotosActivity.class);
                        context.startActivity(i);
                        break;
                    case PosterPrint16x20 :
                        VendorFactory.getInstance().setCards(false);
                        VendorFactory.getInstance().setProductType("LRGFORMAT");
                        i = new Intent(context, PhotosActivity.class);
                        context.startActivity(i);
                        break;
                    // Each remaining photo-style case follows the same pattern with its own type
                    // string: it clears the cards flag, sets the type and opens PhotosActivity.
                    case Banner8x36 :
                        VendorFactory.getInstance().setCards(false);
                        VendorFactory.getInstance().setProductType("BANNER");
                        i = new Intent(context, PhotosActivity.class);
                        context.startActivity(i);
                        break;
                    case BambooOrnament :
                        VendorFactory.getInstance().setCards(false);
                        VendorFactory.getInstance().setProductType("BAMBOO");
                        i = new Intent(context, PhotosActivity.class);
                        context.startActivity(i);
                        break;
                    case Magnet4x6 :
                        VendorFactory.getInstance().setCards(false);
                        VendorFactory.getInstance().setProductType("MAGNET");
                        i = new Intent(context, PhotosActivity.class);
                        context.startActivity(i);
                        break;
                    case PrintPanel4x6 :
                        VendorFactory.getInstance().setCards(false);
                        VendorFactory.getInstance().setProductType("PANEL");
                        i = new Intent(context, PhotosActivity.class);
                        context.startActivity(i);
                        break;
                    case AcrylicPanel :
                        VendorFactory.getInstance().setCards(false);
                        VendorFactory.getInstance().setProductType("ACRYLIC");
                        i = new Intent(context, PhotosActivity.class);
                        context.startActivity(i);
                        break;
                    case MountedPrint8x10 :
                        VendorFactory.getInstance().setCards(false);
                        VendorFactory.getInstance().setProductType("MOUNTED");
                        i = new Intent(context, PhotosActivity.class);
                        context.startActivity(i);
                        break;
                    // Both wrapped-canvas cases set the same type string, "WRAPPED1114".
                    case WrappedCanvas11x14 :
                        VendorFactory.getInstance().setCards(false);
                        VendorFactory.getInstance().setProductType("WRAPPED1114");
                        i = new Intent(context, PhotosActivity.class);
                        context.startActivity(i);
                        break;
                    case WrappedCanvas16x20 :
                        VendorFactory.getInstance().setCards(false);
                        VendorFactory.getInstance().setProductType("WRAPPED1114");
                        i = new Intent(context, PhotosActivity.class);
                        context.startActivity(i);
                        break;
                    // Standard 4x6 prints go through the same photo flow with the type "PHOTO".
                    case Size4x6:
                        VendorFactory.getInstance().setCards(false);
                        VendorFactory.getInstance().setProductType("PHOTO");
                        i = new Intent(context, PhotosActivity.class);
                        context.startActivity(i);
                        break;
                    // The card cases record their own size. Here Size4x8 makes CardAdapter and
                    // CardAllAdapter use "4x8" in their size string, while each 5x7 card below
                    // makes them use "5x7".
                    case Size4x8 :
                        VendorFactory.getInstance().setCards(true);
                        VendorFactory.getInstance().setCardSize(Product.ProductSize.Size4x8);
                        VendorFactory.getInstance().setProductType("CARDS");
                        // Layout padding is cleared on every card entry, so padding chosen for a
                        // previous card does not carry over.
                        LayoutsAll.getInstance().setLayout_padding(null);
                        i = new Intent(context, CardType.class);
                        context.startActivity(i);
                        break;
                    case PhotoCard5x7:
                        VendorFactory.getInstance().setCards(true);
                        VendorFactory.getInstance().setCardSize(Product.ProductSize.PhotoCard5x7);
                        VendorFactory.getInstance().setProductType("CARDS");
                        LayoutsAll.getInstance().setLayout_padding(null);
                        i = new Intent(context, CardType.class);
                        context.startActivity(i);
                        break;
                    case FoldedCard5x7:
                        VendorFactory.getInstance().setCards(true);
                        VendorFactory.getInstance().setCardSize(Product.ProductSize.FoldedCard5x7);
                        VendorFactory.getInstance().setProductType("CARDS");
                        LayoutsAll.getInstance().setLayout_padding(null);
                        i = new Intent(context, CardType.class);
                        context.startActivity(i);
                        break;
                    // DoubleSidedCard5x7 also switches the tab pager adapters to their two-page
                    // front and back layout.
                    case DoubleSidedCard5x7 :
                        VendorFactory.getInstance().setCards(true);
                        VendorFactory.getInstance().setCardSize(Product.ProductSize.DoubleSidedCard5x7);
                        VendorFactory.getInstance().setProductType("CARDS");
                        LayoutsAll.getInstance().setLayout_padding(null);
                        i = new Intent(context, CardType.class);
                        context.startActivity(i);
                        break;
                }

            }
        });
        return rowView;
    }


}
