/*
 * Lists the card categories for the current product type as rows, each with the category name and
 * an image loaded from that category's URL. getCount and getView read the same category array from
 * the Cards singleton. Tapping a row records the category there and then starts the CardAll
 * screen, whose adapter reads that selection in its constructor.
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
import com.dallazo.samedayphoto.activities.CardAll;
import com.dallazo.samedayphoto.activities.CardType;
import com.dallazo.samedayphoto.cards.Cards;
import com.dallazo.samedayphoto.orders.Product;
import com.dallazo.samedayphoto.stores.VendorFactory;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class CardAdapter extends BaseAdapter {

    // Declare Variables
    Context context;
    /**
     * Each adapter holds an inflater from its own context.
     */
    private LayoutInflater inflater = null;

    public CardAdapter(CardType mainActivity) {
        context = mainActivity;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return Cards.getInstance().getCategoryAsPerProductType().length;
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Field initializers run before the constructor body, so this is fixed once per adapter:
     * Size4x8 gives "4x8" and any other card size gives "5x7".
     */
    String size = VendorFactory.getInstance().getCardSize().equals(Product.ProductSize.Size4x8) ? "4x8" : "5x7";

    /**
     * Builds a fresh row on each call without reusing convertView.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = new Holder();
        View row;
        row = inflater.inflate(R.layout.adapter_card_type, null);

        holder.tv = (TextView) row.findViewById(R.id.textView_card_type);
        holder.img = (ImageView) row.findViewById(R.id.card_type_image);

        final String categoryName = Cards.getInstance().getCategoryAsPerProductType()[position];
        holder.tv.setText(categoryName);
        try {

            String categoryImageUrl = Cards.getInstance().getCard_Category_Image_URL(categoryName);

            // Glide shows the loading drawable while fetching and the cross on an error or when
            // the URL is null. DATA keeps the fetched source data in the disk cache.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.loading)
                    .error(R.drawable.cross)
                    .fallback(R.drawable.cross)
                    .diskCacheStrategy(DiskCacheStrategy.DATA);

            Glide.with(context).load(categoryImageUrl).apply(options).into(holder.img);

        } catch (java.lang.IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        row.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Cards.getInstance().setSelectedCategory(categoryName);
                Intent intent = new Intent(context, CardAll.class);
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
