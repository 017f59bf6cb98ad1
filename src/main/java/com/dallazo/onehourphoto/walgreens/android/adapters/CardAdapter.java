/*
 * Supplies the grid of card categories. The row count and labels come from the category array held
 * by the Cards singleton, and each row loads that category's image through Glide. Tapping a row
 * stores the category as the selected one in Cards and then starts the CardAll screen.
 * CardAllAdapter, which is built from a CardAll activity, reads that stored selection in its
 * constructor.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dallazo.onehourphoto.walgreens.android.R;
import com.dallazo.onehourphoto.walgreens.android.activities.CardAll;
import com.dallazo.onehourphoto.walgreens.android.activities.CardType;
import com.dallazo.onehourphoto.walgreens.android.cards.Cards;
import com.dallazo.onehourphoto.walgreens.android.stores.VendorFactory;
import com.dallazo.samedayphoto.orders.Product;

public class CardAdapter extends BaseAdapter {
    String [] result;
    Context context;
    int [] imageId;
    private LayoutInflater inflater=null;
    /**
     * Evaluates to "4x8" when the vendor card size is Size4x8 and to "5x7" for any other size, so
     * FoldedCard5x7 also gives "5x7". It is evaluated once per adapter instance, and getCardSize()
     * must not return null here or construction throws a NullPointerException.
     */
    String size = VendorFactory.getInstance().getCardSize().equals(Product.ProductSize.Size4x8)?"4x8":"5x7";

    public CardAdapter(CardType mainActivity) {
        context=mainActivity;
        // The inflater comes from the activity context passed in, and getView uses it to build
        // every row.
        inflater = ( LayoutInflater )context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        // getView indexes this same array by position, so the array must not shrink while the grid
        // is on screen or a row lookup goes out of bounds.
        return Cards.getInstance().getCategoryAsPerProductType().length;
    }
    @Override
    public Object getItem(int position) {
        // The item is just the boxed position, matching getItemId, so callers map positions back
        // to categories through Cards themselves.
        return position;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    public class Holder
    {
        TextView tv;
        ImageView img;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Every call inflates a fresh row and a fresh Holder. The convertView argument is not
        // read.
        Holder holder=new Holder();
        View rowView;
        rowView = inflater.inflate(R.layout.adapter_card_type, null);
        holder.tv= rowView.findViewById(R.id.textView_card_type);
        holder.img= rowView.findViewById(R.id.card_type_image);
        String categoryName = Cards.getInstance().getCategoryAsPerProductType()[position];
        holder.tv.setText(categoryName);
        try
        {
            // The image path is looked up by category name. The loading drawable shows while the
            // image loads, and the cross drawable shows on failure or on a null path. RESOURCE
            // caches only the decoded result on disk. Any exception thrown while building the
            // request is printed, and the row is still returned with its label.
            String categoryImageLocalPath = Cards.getInstance().getCard_Category_Image_URL(categoryName);
            Glide.with(context)
                    .load(categoryImageLocalPath)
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
                // The selection is stored before the activity starts, so CardAll sees the new
                // category instead of the previous one.
                Cards.getInstance().setSelectedCategory(categoryName);
                Intent i = new Intent(context,CardAll.class);
                context.startActivity(i);
            }
        });
        return rowView;
    }
}
