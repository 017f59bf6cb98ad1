package com.dallazo.samedayphoto.fragments;

/**
 * Receives the path of an image to show as the card preview.
 */
public interface CardPreviewFrontInterface
{
    /**
     * method to update the image preview
     *
     * @param path path of image
     */
    public void updateImage(String path);
}
