/*
 * Lists image source folders as rows, each with the folder name, a subtitle and a thumbnail. The
 * folder list is supplied at construction and also returned by getFolders, so callers see the same
 * list the rows are drawn from. getView reuses a recycled row when one is offered, fills both text
 * fields from the folder, and loads the folder's thumbnail URI through Glide.
 */
package com.dallazo.samedayphoto.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dallazo.samedayphoto.R;
import com.dallazo.samedayphoto.imagesources.ImageSourceFolder;

import java.util.List;

public class RowWithImageAdapter extends BaseAdapter {
    private int layoutId;
    private Context context;
    private List<ImageSourceFolder> folders;

    public RowWithImageAdapter(Context context, int layoutId,  List<ImageSourceFolder> folders) {
        this.context = context;
        this.folders = folders;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    public List<ImageSourceFolder> getFolders() {
        return folders;
    }

    @Override
    public ImageSourceFolder getItem(int i) {
        return folders.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        ImageSourceFolder folder = folders.get(position);
        View view;
        if (convertView == null) {
             view = inflater.inflate(layoutId, null);
        } else {
            view = convertView;
        }
        ((TextView)view.findViewById(R.id.row_title)).setText(folder.name);
        ((TextView)view.findViewById(R.id.row_subtitle)).setText(folder.getSubtitle());
        ImageView imageV = (ImageView)view.findViewById(R.id.row_image);

        // A quarter-size preview appears first. ALL caches both the source and the resized result
        // on disk, so rows that scroll back into view redraw without refetching.
        Glide.with(context).load(folder.thumbURI)

                .thumbnail(0.25f)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageV);

        return view;
    }
}
