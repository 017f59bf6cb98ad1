/*
 * Fills a list with the sub-product choices for the product type currently held in the
 * VendorFactory singleton. Each row shows a name and a fallback image picked from the size parsed
 * out of that name. Clicking a row writes the chosen size, cards flag and product type back into
 * VendorFactory, clears the shared layout padding for most sizes, and starts the next screen. The
 * singleton is what carries the choice from this list to the activity it opens.
 */
package com.dallazo.samedayphoto.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dallazo.samedayphoto.R;
import com.dallazo.samedayphoto.activities.CardDesign;
import com.dallazo.samedayphoto.activities.CardType;
import com.dallazo.samedayphoto.activities.PhotosActivity;
import com.dallazo.samedayphoto.activities.SubProductTypeActivity;
import com.dallazo.samedayphoto.cards.LayoutsAll;
import com.dallazo.samedayphoto.orders.Product;
import com.dallazo.samedayphoto.stores.VendorFactory;

public class SubProductTypeAdapter extends BaseAdapter {
    Context context;
    String[] result;
    /**
     * Each adapter holds an inflater from its own context.
     */
    private LayoutInflater inflater = null;
    int[] imageId;
    public class Holder
    {
        TextView tv;
        ImageView img;
    }

    /**
     * The hosting activity serves as context for the inflater, for Glide loads and for starting
     * the next activity.
     */
    public SubProductTypeAdapter(SubProductTypeActivity mainActivity) {
        context = mainActivity;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Resolves the current product type, then its sub-product list type, then that list's size
        // for the vendor; getView indexes the name array by position, so this count must not
        // exceed that array's length.
        return VendorFactory.getInstance().getSubProductTypeAsPerVendorSize(VendorFactory.getInstance().getTypeForSubProductsList(VendorFactory.getInstance().getProductType()));
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as an Integer rather than a product object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The name at this position decides the size, and that size decides both the image shown and
     * the screen a click opens.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder=new Holder();
        View rowView;
        // Inflates with a null parent and does not reuse convertView, so each call builds a new
        // row and Holder, and no row keeps another position's listener or image.
        rowView = inflater.inflate(R.layout.product_row, null);
        holder.tv=(TextView) rowView.findViewById(R.id.product_row_text);
        holder.img=(ImageView) rowView.findViewById(R.id.product_row_image);
        // Re-resolves the same type chain as getCount and takes the name at this position.
        String productName = VendorFactory.getInstance().getSubProductTypeForProductType(VendorFactory.getInstance().getTypeForSubProductsList(VendorFactory.getInstance().getProductType()))[position];
        // The size is parsed from the display name; a size with no case in the click switch below
        // leaves the row doing nothing when clicked.
        Product.ProductSize size = Product.getProductSizeFromFirebaseProductName(productName);
        holder.tv.setText(productName);
        // The size's fallback image is used both as the load source and as the fallback, with a
        // loading placeholder and a cross on error; any exception while setting up the load is
        // printed and the row is still returned.
        try
        {
            Glide.with(context).load(Product.getProductFallbackImageAsPerSize
                    (size)).apply(new RequestOptions()
                    .placeholder(R.drawable.loading)
                    .fallback(Product.getProductFallbackImageAsPerSize
                            (size))
                    .error(R.drawable.cross)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)).into(holder.img);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        // The anonymous listener captures size, so each row's click acts on the size of its own
        // position.
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                // Every case sets the product type and starts one activity: card-like sizes go to
                // CardType, the yard sign and photo coasters to PhotosActivity, and text coasters
                // to CardDesign.
                switch(size){
                    // Each card case sets the cards flag to true, stores its own size as the card
                    // size, sets the type to CARDS, and clears the shared layout padding before
                    // opening CardType.
                    case Size4x8:
                        VendorFactory.getInstance().setCards(true);
                        VendorFactory.getInstance().setCardSize(Product.ProductSize.Size4x8);
                        VendorFactory.getInstance().setProductType("CARDS");
                        LayoutsAll.getInstance().setLayout_padding(null);
                        intent = new Intent(context, CardType.class);
                        context.startActivity(intent);
                        break;
                    case PhotoCard5x7:
                        VendorFactory.getInstance().setCards(true);
                        VendorFactory.getInstance().setCardSize(Product.ProductSize.PhotoCard5x7);
                        VendorFactory.getInstance().setProductType("CARDS");
                        LayoutsAll.getInstance().setLayout_padding(null);
                        intent = new Intent(context, CardType.class);
                        context.startActivity(intent);
                        break;
                    case DoubleSidedCard5x7:
                        VendorFactory.getInstance().setCards(true);
                        VendorFactory.getInstance().setCardSize(Product.ProductSize.DoubleSidedCard5x7);
                        VendorFactory.getInstance().setProductType("CARDS");
                        LayoutsAll.getInstance().setLayout_padding(null);
                        intent = new Intent(context, CardType.class);
                        context.startActivity(intent);
                        break;
                    case FoldedCard5x7:
                        VendorFactory.getInstance().setCards(true);
                        VendorFactory.getInstance().setCardSize(Product.ProductSize.FoldedCard5x7);
                        VendorFactory.getInstance().setProductType("CARDS");
                        LayoutsAll.getInstance().setLayout_padding(null);
                        intent = new Intent(context, CardType.class);
                        context.startActivity(intent);
                        break;
                    // The yard sign sets the cards flag to false and leaves both card size and
                    // layout padding as they were before opening PhotosActivity.
                    case SingleSideYardSign18x24:
                        VendorFactory.getInstance().setCards(false);
                        VendorFactory.getInstance().setProductType("YARDSIGN");
                        intent = new Intent(context, PhotosActivity.class);
                        context.startActivity(intent);
                        break;
                    // Both banner sizes use the card flow with type VINYLBANNER and differ only in
                    // the stored size.
                    case VinylBanner24x72:
                        VendorFactory.getInstance().setCards(true);
                        VendorFactory.getInstance().setCardSize(Product.ProductSize.VinylBanner24x72);
                        VendorFactory.getInstance().setProductType("VINYLBANNER");
                        LayoutsAll.getInstance().setLayout_padding(null);
                        intent = new Intent(context, CardType.class);
                        context.startActivity(intent);
                        break;
                    case VinylBanner24x96:
                        VendorFactory.getInstance().setCards(true);
                        VendorFactory.getInstance().setCardSize(Product.ProductSize.VinylBanner24x96);
                        VendorFactory.getInstance().setProductType("VINYLBANNER");
                        LayoutsAll.getInstance().setLayout_padding(null);
                        intent = new Intent(context, CardType.class);
                        context.startActivity(intent);
                        break;
                    // The two stationery sizes use different type strings, WSTATIONERYCARD4x8 here
                    // and WSTATIONERYCARD for the round 5x7.
                    case StationeryCard4x8:
                        VendorFactory.getInstance().setCards(true);
                        VendorFactory.getInstance().setCardSize(Product.ProductSize.StationeryCard4x8);
                        VendorFactory.getInstance().setProductType("WSTATIONERYCARD4x8");
                        LayoutsAll.getInstance().setLayout_padding(null);
                        intent = new Intent(context, CardType.class);
                        context.startActivity(intent);
                        break;
                    case WStationeryRound5x7:
                        VendorFactory.getInstance().setCards(true);
                        VendorFactory.getInstance().setCardSize(Product.ProductSize.WStationeryRound5x7);
                        VendorFactory.getInstance().setProductType("WSTATIONERYCARD");
                        LayoutsAll.getInstance().setLayout_padding(null);
                        intent = new Intent(context, CardType.class);
                        context.startActivity(intent);
                        break;
                    // Photo coasters store a card size even though the cards flag is false, then
                    // go to photo selection.
                    case PhotoCoasters12Pc:
                        VendorFactory.getInstance().setCards(false);
                        VendorFactory.getInstance().setCardSize(Product.ProductSize.PhotoCoasters12Pc);
                        VendorFactory.getInstance().setProductType("COASTERS");
                        LayoutsAll.getInstance().setLayout_padding(null);
                        intent = new Intent(context, PhotosActivity.class);
                        context.startActivity(intent);
                        break;
                    // Text coasters set the cards flag to true but open CardDesign directly and,
                    // unlike the other card-flow cases, leave the layout padding unchanged.
                    case TextCoasters12Pc:
                        VendorFactory.getInstance().setCards(true);
                        VendorFactory.getInstance().setCardSize(Product.ProductSize.TextCoasters12Pc);
                        VendorFactory.getInstance().setProductType("COASTERS");
                        intent = new Intent(context, CardDesign.class);
                        context.startActivity(intent);
                        break;
                }

            }
        });
        return rowView;
    }
}
