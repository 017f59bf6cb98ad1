/*
 * Immutable width and height in pixels that can go through Java serialization; toString prints
 * them as, for example, 800x600 for new Size(800, 600).
 */
package com.dallazo.samedayphoto;

import java.io.Serializable;

/**
 * A width and height in pixels.
 */
public class Size implements Serializable {

    private final int width;
    private final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
