/*
 * Holds one image slot of a card side: its box in template units with the template size, the photo
 * Uri placed in it, the computed margins, the view showing it and the crop window size. Every
 * member is a plain field with a getter and setter, except isModified, which can only be switched
 * on. Arrays and the view are stored by reference, so a caller that changes an array after setting
 * it also changes the stored margins.
 */
package com.dallazo.onehourphoto.walgreens.android.cards;

import android.net.Uri;
import android.widget.ImageView;

public class ImagesAll {
    private String img_layoutname ;
    private int img_side ;
    /**
     * Top, left, width and height, together with the template width and height, are the same six
     * kinds of value that MarginsCalculator.init takes to turn a box into pixel margins.
     */
    private double img_top ;
    private double img_left ;
    private double img_imgwidth ;
    private double img_imgheight ;
    private double img_templatewidth ;
    private double img_templateheight ;
    private Uri img_src ;
    private int[] img_margin, layout_margin ;
    /**
     * Starts false; setIsModified sets it true and nothing here resets it, so clearing it needs a
     * new object.
     */
    private boolean isModified = false ;
    private ImageView imageView;
    /**
     * The crop window size is kept as whole pixels, unlike the double box values.
     */
    private int cropWindow_Width_layout, cropWindow_Height_layout ;

    public String getImg_layoutname() {
        return img_layoutname;
    }

    public int getImg_side() {
        return img_side;
    }

    public double getImg_top() {
        return img_top;
    }

    public double getImg_left() {
        return img_left;
    }

    public double getImg_imgwidth() {
        return img_imgwidth;
    }

    public double getImg_imgheight() {
        return img_imgheight;
    }

    public double getImg_templatewidth() {
        return img_templatewidth;
    }

    public double getImg_templateheight() {
        return img_templateheight;
    }

    public Uri getImg_src() {
        return img_src;
    }

    public int[] getImg_margin() {
        return img_margin;
    }

    public int[] getLayout_margin() {
        return layout_margin;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public boolean getIsModified() {
        return isModified;
    }

    public int getCropWindow_Width_layout() {
        return cropWindow_Width_layout;
    }

    public int getCropWindow_Height_layout() {
        return cropWindow_Height_layout;
    }

    public void setImg_layoutname(String img_layoutname) {
        this.img_layoutname = img_layoutname;
    }

    public void setImg_side(int img_side) {
        this.img_side = img_side;
    }

    public void setImg_top(double img_top) {
        this.img_top = img_top;
    }

    public void setImg_left(double img_left) {
        this.img_left = img_left;
    }

    public void setImg_imgwidth(double img_imgwidth) {
        this.img_imgwidth = img_imgwidth;
    }

    public void setImg_imgheight(double img_imgheight) {
        this.img_imgheight = img_imgheight;
    }

    public void setImg_templatewidth(double img_templatewidth) {
        this.img_templatewidth = img_templatewidth;
    }

    public void setImg_templateheight(double img_templateheight) {
        this.img_templateheight = img_templateheight;
    }

    public void setImg_src(Uri img_src) {
        this.img_src = img_src;
    }

    public void setImg_margin(int[] img_margin) {
        this.img_margin = img_margin;
    }

    public void setLayout_margin(int[] layout_margin) {
        this.layout_margin = layout_margin;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public void setIsModified() {
        isModified = true;
    }

    public void setCropWindow_Width_layout(int cropWindow_Width_layout) {
        this.cropWindow_Width_layout = cropWindow_Width_layout;
    }

    public void setCropWindow_Height_layout(int cropWindow_Height_layout) {
        this.cropWindow_Height_layout = cropWindow_Height_layout;
    }
}
