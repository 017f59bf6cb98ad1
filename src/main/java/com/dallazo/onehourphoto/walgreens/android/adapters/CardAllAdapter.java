/*
 * Lists the cards in the category chosen on the previous screen. The count comes from the
 * card-name list held by the Cards singleton, and each row shows a numbered label and a thumbnail
 * fetched by URL through Glide. Tapping a row records the card name in Cards as the selected card
 * and opens CardDesign. The size segment of the thumbnail URL depends on the card size that
 * VendorFactory holds when the adapter is built, so that size must be set first.
 */
package com.dallazo.onehourphoto.walgreens.android.adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dallazo.onehourphoto.walgreens.android.R;
import com.dallazo.onehourphoto.walgreens.android.activities.CardAll;
import com.dallazo.onehourphoto.walgreens.android.activities.CardDesign;
import com.dallazo.onehourphoto.walgreens.android.cards.Cards;
import com.dallazo.onehourphoto.walgreens.android.stores.VendorFactory;
import com.dallazo.samedayphoto.orders.Product;

public class CardAllAdapter extends BaseAdapter {

    private String CardCategory = "";
    Context context;
    /**
     * This is the same rule as in CardAdapter: Size4x8 gives "4x8" and any other card size gives
     * "5x7". It picks the folder segment of every thumbnail URL below, and it is fixed for the
     * life of this adapter.
     */
    String size = VendorFactory.getInstance().getCardSize().equals(Product.ProductSize.Size4x8)?"4x8":"5x7";

    private LayoutInflater inflater=null;
    public CardAllAdapter(CardAll mainActivity)
    {
        context=mainActivity;
        // The category is captured at construction, but getView reads the live selection from
        // Cards for its labels.
        CardCategory = Cards.getInstance().getSelectedCategory();
        inflater = ( LayoutInflater )context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        // getView indexes this list by position, so its size and contents must stay in step while
        // the grid is shown.
        return Cards.getInstance().getCardNames().size();
    }
    @Override
    public Object getItem(int position) {
        return position;
    }
    public class Holder
    {
        TextView tv;
        ImageView img;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder=new Holder();
        View rowView;
        rowView = inflater.inflate(R.layout.adapter_card_all, null);
        holder.tv=rowView.findViewById(R.id.grid_text);
        holder.img=rowView.findViewById(R.id.grid_image);
        // The list elements must be Strings, or this cast throws a ClassCastException.
        final String cardName = (String) Cards.getInstance().getCardNames().get(position);
        // Labels are the category plus a 1-based index. Position 2 in category "Holiday" reads
        // "Holiday 3".
        holder.tv.setText( Cards.getInstance().getSelectedCategory() +" "+ (position+1));

        try
        {
            // The URL is built from a fixed base, the size and the card name plus "_thumb.jpg".
            // For example, size "5x7" and name "c12" give the base followed by
            // "5x7/c12_thumb.jpg".
            String cardImageLocalPath = String.format("%s%s/%s_thumb.jpg", "https://cards.example/",size,cardName);

            Log.d("Layout Display",cardImageLocalPath);
            Glide.with(context)
                    .load(cardImageLocalPath)
                    .apply(new RequestOptions() )
                    .placeholder(R.drawable.loading)
                    .error(R.drawable.cross)
                    .fallback(R.drawable.cross)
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
                // The selected card is stored before CardDesign starts, so that screen opens with
                // this card.
                Cards.getInstance().setSelectedCard(cardName);
                Intent i = new Intent(context,CardDesign.class);
                context.startActivity(i);
            }
        });
        return rowView;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
}
