package com.elsadex.libs.spa.models;

import com.elsadex.libs.spa.ImageItem;

import java.io.Serializable;

/**
 * A request to the integrator for an image (broadcast ACTION_GET_IMAGE); the answer carries it back,
 * with the tag the screen set.
 */
public class ImageRequest<T extends ImageItem> implements Serializable {
    private final T image;
    private final int type;
    private final Serializable tag;

    public ImageRequest(T image, int type, Serializable tag) {
        this.image = image;
        this.type = type;
        this.tag = tag;
    }

    public T getImage() {
        return image;
    }

    public int getType() {
        return type;
    }

    public Serializable getTag() {
        return tag;
    }
}
