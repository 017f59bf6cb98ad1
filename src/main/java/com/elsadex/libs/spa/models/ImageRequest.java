package com.elsadex.libs.spa.models;

import java.io.Serializable;

/** Minimal: an image asked of the integrating app by broadcast (the model issue holds the full one). */
public class ImageRequest<T extends Serializable> implements Serializable {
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
