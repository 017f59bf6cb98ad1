package com.elsadex.libs.spa.listeners;

import android.view.DragEvent;
import android.view.View;

import com.elsadex.libs.spa.ImageItem;

/** On the web view: takes a thumbnail dragged out of the tray and hands the drop point to the listener. */
public class ImageDropListener implements View.OnDragListener {
    private final ThumbnailListener listener;

    public ImageDropListener(ThumbnailListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onDrag(View view, DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                // only drags that carry a tray image
                return event.getLocalState() instanceof ImageItem;
            case DragEvent.ACTION_DROP:
                listener.onThumbnailDropped((ImageItem) event.getLocalState(), event.getX(), event.getY());
                return true;
            default:
                return true;
        }
    }
}
