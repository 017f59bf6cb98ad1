/*
 * Shows the cards of the selected category as cells with thumbnails and labels, reading card names
 * from the Cards singleton. The thumbnail folder is chosen once, from the vendor's card size and
 * product type, when the adapter is built. Tapping a cell records the card on Cards; for collage
 * prints it also sets the vendor's card size from the card's layout name, and then it starts
 * CardDesign.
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
import com.dallazo.samedayphoto.R;
import com.dallazo.samedayphoto.activities.ActivityUtils;
import com.dallazo.samedayphoto.activities.CardAll;
import com.dallazo.samedayphoto.activities.CardDesign;
import com.dallazo.samedayphoto.cards.Cards;
import com.dallazo.samedayphoto.orders.Product;
import com.dallazo.samedayphoto.stores.VendorFactory;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class CardAllAdapter extends BaseAdapter {

    // Declare Variables
    Context context;
    private String CardCategory;
    /**
     * Each adapter holds an inflater from its own context.
     */
    private LayoutInflater inflater = null;

    public CardAllAdapter(CardAll mainActivity) {
        context = mainActivity;
        // Snapshot of the category taken at construction; the cell labels below read the current
        // selection instead.
        CardCategory = Cards.getInstance().getSelectedCategory();
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return Cards.getInstance().getCardNames().size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Evaluated once per adapter, before the constructor body. Either 4x8 card size gives "4x8";
     * otherwise a COLLAGEPRINT product gives "collage", a VINYLBANNER product gives "vinyl", and
     * anything else gives "5x7".
     */
    String size = VendorFactory.getInstance().getCardSize().equals(Product.ProductSize.Size4x8) || VendorFactory.getInstance().getCardSize().equals(Product.ProductSize.StationeryCard4x8) ? "4x8" : ActivityUtils.isProductType("COLLAGEPRINT") ? "collage" : ActivityUtils.isProductType("VINYLBANNER") ? "vinyl" : "5x7";


    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = new Holder();
        View row;
        row = inflater.inflate(R.layout.adapter_card_all, null);

        holder.tv = (TextView) row.findViewById(R.id.grid_text);
        holder.img = (ImageView) row.findViewById(R.id.grid_image);

        final String cardName = Cards.getInstance().getCardNames().get(position);
        // Collage prints show the card name itself; other products number cells from 1, so
        // category "Birthday" at position 0 reads "Birthday 1".
        holder.tv.setText(ActivityUtils.isProductType("COLLAGEPRINT") ? cardName : Cards.getInstance().getSelectedCategory() + " " + (position + 1));
        try {
            // The thumbnail path is the base path, then the size folder, then the card name with a
            // "_thumb.jpg" suffix. The system property "cards.assets.url" sets another base path.
            String thumbnailPath = System.getProperty("cards.assets.url", "https://assets.example/cards-android/")
                    + size + "/" + cardName + "_thumb.jpg";

            // For size "5x7" and card name "rose", the path ends in "5x7/rose_thumb.jpg". A null
            // card name still yields a non-null string containing "null", so it does not trigger
            // the fallback drawable.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.loading)
                    .error(R.drawable.cross)
                    .fallback(R.drawable.cross)
                    .diskCacheStrategy(DiskCacheStrategy.DATA);

            Glide.with(context).load(thumbnailPath).apply(options).into(holder.img);


        } catch (java.lang.IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        row.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Cards.getInstance().setSelectedCard(cardName);
                if (VendorFactory.getInstance().getProductType().equals("COLLAGEPRINT")) {
                    // Only collage prints update the card size, and the update happens before
                    // CardDesign starts so that screen sees it. This adapter's size field keeps
                    // the value computed at construction.
                    VendorFactory.getInstance().setCardSize(Product.getProdcutSizeByLayoutname(cardName));
                }
                Intent intent = new Intent(context, CardDesign.class);
                context.startActivity(intent);
            }
        });

        return row;
    }

    public class Holder {
        TextView tv;
        ImageView img;
    }

}
