/*
 * Shows source images as square tiles of a fixed width, each with a selection marker when that
 * image is already in the cart. The image list and tile width are fixed at construction. getView
 * loads each thumbnail through Glide and checks the cart on every bind, so the markers follow the
 * cart whenever the grid redraws.
 */
package com.dallazo.samedayphoto.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dallazo.samedayphoto.R;
import com.dallazo.samedayphoto.cart.Cart;
import com.dallazo.samedayphoto.imagesources.SourceImage;

import java.util.HashMap;
import java.util.List;

public class ImageTilesAdapter extends BaseAdapter {
    private Context context;
    private List<SourceImage> images;
    private int layoutId;
    private int tileWidth;

    public ImageTilesAdapter(Context context, int layoutId, int width, List<SourceImage> images) {
        this.context = context;
        this.images = images;
        this.layoutId = layoutId;
        this.tileWidth = width;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public SourceImage getItem(int i) {
        return images.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        SourceImage img = images.get(position);
        View view;
        if (convertView == null) {
            view = inflater.inflate(layoutId, null);
        } else {
            view = convertView;
        }
        RelativeLayout tImageContainer = (RelativeLayout) view.findViewById(R.id.tile_container);
        // Width and height are both set to the tile width, so each cell is square whatever sizes
        // the layout file declares.
        tImageContainer.getLayoutParams().height = tileWidth;
        tImageContainer.getLayoutParams().width = tileWidth;

        ImageView imageV = (ImageView)view.findViewById(R.id.tile_image);
        // Glide first shows a quarter-size thumbnail, with a loading drawable as placeholder and a
        // cross drawable on error.
        Glide.with(context).load(img.getImageUri())

                .thumbnail(0.25f)
                .apply(new RequestOptions
                        ()
                        .placeholder(R.drawable.loading)
                        .error(R.drawable.cross))
                .into(imageV);

        ImageView selectedImg = (ImageView)view.findViewById(R.id.tile_image_selected);
        // The cart matches photos by image map, so the single image is wrapped in a map under key
        // 0, the same slot cart items use for their first image.
        HashMap<Integer, SourceImage> m = new HashMap<>();
        m.put(0, img);
        boolean selected = Cart.getInstance().hasPhoto(m);
        if (selected)   System.out.println(img.imageId);
        // INVISIBLE keeps the marker's space, so tile contents do not shift as selection changes.
        selectedImg.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        return view;
    }
}
