/*
 * Feeds a RecyclerView with square cells built in code: one ImageView per ImageItem, plus, when
 * addMore is set, a text cell after the last image. Image cells get their tap, long-press drag and
 * image on every bind; the text cell gets its click handler once, when it is created. The picture
 * comes from the item's thumbnail URL, else from its download location, unless thumbnails arrive
 * by broadcast. Load failures are reported through SdkOptions when one is given.
 */
package com.elsadex.libs.spa.adapters;

import android.content.ClipData;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsadex.libs.spa.ImageItem;
import com.elsadex.libs.spa.R;
import com.elsadex.libs.spa.SdkOptions;
import com.elsadex.libs.spa.listeners.ThumbnailListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The thumbnail tray: one square cell per image (tap: the listener; long press: drag it onto the
 * page), and with "add more" a last cell that asks for more photos. Thumbnails that the
 * integrating app sends by broadcast are shown once they arrive; otherwise the image itself.
 */
public class ThumbnailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_IMAGE = 0;
    private static final int TYPE_ADD_MORE = 1;

    /**
     * A private copy, so changes to the caller's list show only after setItems.
     */
    private final List<ImageItem> items = new ArrayList<>();
    private final int size;
    private final boolean addMore;
    private final ThumbnailListener listener;
    private final boolean thumbnailsByBroadcast;
    private final SdkOptions sdkOptions;

    public ThumbnailAdapter(List<ImageItem> items, int size, boolean addMore, ThumbnailListener listener,
                            boolean thumbnailsByBroadcast, SdkOptions sdkOptions) {
        this.items.addAll(items);
        this.size = size;
        this.addMore = addMore;
        this.listener = listener;
        this.thumbnailsByBroadcast = thumbnailsByBroadcast;
        this.sdkOptions = sdkOptions;
    }

    /**
     * Replaces the whole list and redraws every cell; there is no diffing.
     */
    public void setItems(List<ImageItem> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Example: 5 images with addMore gives 6 cells, the "add more" cell sitting at position 5.
        return items.size() + (addMore ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Any position past the images is the "add more" cell, which can only be the last one.
        return position < items.size() ? TYPE_IMAGE : TYPE_ADD_MORE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_IMAGE) {
            ImageView image = new ImageView(parent.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view = image;
        } else {
            TextView text = new TextView(parent.getContext());
            text.setText(R.string.spa_tray_add_more);
            text.setGravity(Gravity.CENTER);
            text.setBackgroundColor(Color.DKGRAY);
            text.setTextColor(Color.WHITE);
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAddMorePhotosClicked();
                }
            });
            view = text;
        }
        // Both cell kinds are size by size pixels, which is what keeps the tray square.
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        // ViewHolder is abstract, so an empty anonymous subclass is enough to hold the view.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The "add more" cell has nothing that depends on position, so it is left as created.
        if (getItemViewType(position) != TYPE_IMAGE) {
            return;
        }
        // Listeners are set on every bind because cells are recycled; a listener from the previous
        // item would otherwise remain.
        final ImageItem item = items.get(position);
        final ImageView view = (ImageView) holder.itemView;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onThumbnailClicked(item);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The item is the drag's local state, which the drop listener checks for; the clip
                // text carries only the uid.
                return v.startDragAndDrop(ClipData.newPlainText("image", item.getUid()), new View.DragShadowBuilder(v), item, 0);
            }
        });
        // Nothing is loaded unless the loader has already been initialised.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(thumbnailUri(item), view, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingFailed(String imageUri, View v, FailReason failReason) {
                    // sdkOptions may be null, in which case failures stay silent.
                    if (sdkOptions != null) {
                        sdkOptions.log("warn", "Thumbnail not shown: " + imageUri + " " + failReason.getType());
                    }
                }
            });
        }
    }

    /** Null (the empty-image placeholder) while a broadcast thumbnail hasn't come. */
    private String thumbnailUri(ImageItem item) {
        String thumbnail = item.getThumbnailUrl();
        if (thumbnail != null && !thumbnail.isEmpty()) {
            return thumbnail;
        }
        String source = item.getDownloadUrl();
        // With broadcast thumbnails the source is never shown directly, so the cell waits for the
        // thumbnail URL that the loader sets.
        if (thumbnailsByBroadcast || source == null) {
            return null;
        }
        return source.contains("://") ? source : "file://" + source;
    }
}
