/*
 * Holds the state of the canvas being composed: the rendered bitmap, its uri, the chosen product
 * size and source images keyed by index. All callers share one instance obtained through
 * getInstance. The image map is static and is created together with that instance, so getInstance
 * must run before the map is used.
 */
package com.dallazo.samedayphoto.canvas;

import android.graphics.Bitmap;
import android.net.Uri;

import com.dallazo.samedayphoto.imagesources.SourceImage;
import com.dallazo.samedayphoto.orders.Product;

import java.util.HashMap;
import java.util.Map;

public class Canvas {

    private static Canvas instance;
    private static Map<Integer, SourceImage> sourceImageHashMap;
    private Bitmap bitmap;
    private Uri uri;
    private Product.ProductSize size;

    public static Canvas getInstance() {
        if (instance == null) {
            instance = new Canvas();
            sourceImageHashMap = new HashMap<>();
        }
        return instance;
    }

    public void clear() {
        sourceImageHashMap.clear();
        // setBitmap must have run first, because a null bitmap here throws NullPointerException.
        // After recycling, the field still points to the recycled bitmap, and the selected size is
        // kept.
        bitmap.recycle();
        uri = null;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Product.ProductSize getSelectedSize() {
        return size;
    }

    public Map<Integer, SourceImage> getSourceImageHashMap() {
        // Returns the live map, so changes made by callers change the canvas state.
        return sourceImageHashMap;
    }

    public Uri getUri() {
        return uri;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setSelectedSize(Product.ProductSize size) {
        this.size = size;
    }

    /**
     * A second image at the same index replaces the first.
     */
    public void setSourceImageHashMap(int index, SourceImage image) {
        Canvas.sourceImageHashMap.put(index, image);
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
