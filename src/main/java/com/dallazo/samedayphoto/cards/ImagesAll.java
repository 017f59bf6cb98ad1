/*
 * Holds the data for one image slot on a card side: the template's dimensions, the image's offset
 * and size, the source uri, the side index, margins, a layout name, the crop window size and the
 * ImageView that shows it. It has only getters and setters and does no checking or conversion.
 * Positions and template sizes are doubles, while the crop window sizes are ints. The margin
 * arrays are stored and returned by reference, so a caller that changes one changes this slot's
 * data as well.
 */
package com.dallazo.samedayphoto.cards;

import android.net.Uri;
import android.widget.ImageView;

public class ImagesAll{

    /**
     * Template dimensions use the same units as img_left, img_top and the image size; the class
     * does not convert between them.
     */
    private double img_templateheight;
    private double img_templatewidth;

    private  Uri img_src;
    private double img_left;
    private double img_top;
    private double img_imgheight;
    private double img_imgwidth;

    /**
     * Side index of the card this slot sits on, compared with LayoutSides' side number.
     */
    private int img_side;
    private int[] img_margin;
    private String img_layoutname;
    private int cropWindow_Width_layout;
    private int cropWindow_Height_layout;
    private int[] layout_margin;
    /**
     * A one-way flag: it starts false, and setIsModified can only make it true. A fresh object is
     * the only way back to false.
     */
    private boolean isModified = false;
    /**
     * Holds the view that shows this slot, so the view stays reachable as long as this object
     * does.
     */
    private ImageView imageView;

    public int getCropWindow_Height_layout() {
        return cropWindow_Height_layout;
    }

    public int getCropWindow_Width_layout() {
        return cropWindow_Width_layout;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public double getImg_imgheight() {
        return img_imgheight;
    }

    public double getImg_imgwidth() {
        return img_imgwidth;
    }

    public String getImg_layoutname() {
        return img_layoutname;
    }

    public double getImg_left() {
        return img_left;
    }

    public int[] getImg_margin() {
        // Returns the stored array itself, not a copy.
        return img_margin;
    }

    public int getImg_side() {
        return img_side;
    }

    public Uri getImg_src() {
        return img_src;
    }

    public double getImg_templateheight() {
        return img_templateheight;
    }

    public double getImg_templatewidth() {
        return img_templatewidth;
    }

    public double getImg_top() {
        return img_top;
    }

    public boolean getIsModified() {
        return isModified;
    }

    public int[] getLayout_margin() {
        return layout_margin;
    }

    public void setCropWindow_Height_layout(int cropWindow_Height_layout) {
        this.cropWindow_Height_layout = cropWindow_Height_layout;
    }

    public void setCropWindow_Width_layout(int cropWindow_Width_layout) {
        this.cropWindow_Width_layout = cropWindow_Width_layout;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public void setImg_imgheight(double img_imgheight) {
        this.img_imgheight = img_imgheight;
    }

    public void setImg_imgwidth(double img_imgwidth) {
        this.img_imgwidth = img_imgwidth;
    }

    public void setImg_layoutname(String img_layoutname) {
        this.img_layoutname = img_layoutname;
    }

    public void setImg_left(double img_left) {
        this.img_left = img_left;
    }

    /**
     * The array is kept by reference, so later writes through the caller's reference show up here.
     */
    public void setImg_margin(int[] img_margin) {
        this.img_margin = img_margin;
    }

    public void setImg_side(int img_side) {
        this.img_side = img_side;
    }

    public void setImg_src(Uri img_src) {
        this.img_src = img_src;
    }

    public void setImg_templateheight(double img_templateheight) {
        this.img_templateheight = img_templateheight;
    }

    public void setImg_templatewidth(double img_templatewidth) {
        this.img_templatewidth = img_templatewidth;
    }

    public void setImg_top(double img_top) {
        this.img_top = img_top;
    }

    /**
     * Takes no argument and always sets the flag to true.
     */
    public void setIsModified() {
        isModified = true;
    }

    public void setLayout_margin(int[] layout_margin) {
        this.layout_margin = layout_margin;
    }
}
