/*
 * Lists pickup stores as rows with a title, a full address and a check mark for the cart's chosen
 * pickup store. Callers fill the public stores list, and the adapter reads it on every getCount
 * and getView call. After changing the list, callers must notify the adapter so the rows refresh.
 */
package com.dallazo.samedayphoto.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallazo.samedayphoto.R;
import com.dallazo.samedayphoto.activities.ActivityUtils;
import com.dallazo.samedayphoto.cart.Cart;
import com.dallazo.samedayphoto.stores.Store;
import com.dallazo.samedayphoto.stores.VendorFactory;

import java.util.ArrayList;

public class StoreListAdapter extends BaseAdapter {
    private Context context;
    public ArrayList<Store> stores = new ArrayList<Store>();

    public StoreListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return stores.size();
    }

    @Override
    public Store getItem(int i) {
        return stores.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        Store store = stores.get(position);
        View view;
        if (convertView == null) {
             view = inflater.inflate(R.layout.store_row, null);
        } else {
            view = convertView;
        }

        TextView title = ((TextView)view.findViewById(R.id.storerow_title));
        // Walgreens stores of type "DR" are titled Harbor Drugstore; every other store uses the
        // current vendor's name.
        if (ActivityUtils.isVendor("Walgreens") && store.getStoreType().equals("DR"))
            title.setText("Harbor Drugstore");
        else
            title.setText(VendorFactory.getInstance().vendorName());

        ((TextView)view.findViewById(R.id.storerow_address)).setText(store.getFullAddress());

        Cart cart = Cart.getInstance();
        // The comparison is by reference, so the check shows only when the cart's pickupStore is
        // this same Store object, not an equal copy.
        boolean isPin = cart.pickupStore == store;

        ImageView pin = (ImageView)view.findViewById(R.id.storerow_pin);
        // Every row sets its icon explicitly, so a recycled row never keeps a previous row's check
        // mark.
        int imgId = isPin ?  R.drawable.check_on : R.drawable.check_off;
        pin.setImageResource(imgId);

        return view;
    }
}
