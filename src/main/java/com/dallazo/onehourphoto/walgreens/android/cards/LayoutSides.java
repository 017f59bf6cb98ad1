/*
 * Describes one side of a card layout: its background address and the Glide target loading it,
 * background colour, padding, template pixel size, and the image and text slots placed on it.
 * setBackground reads the layout size from the LayoutsAll singleton, so that size must be set
 * first. The image and text lists are copied when set, while the getters hand out the internal
 * lists themselves.
 */
package com.dallazo.onehourphoto.walgreens.android.cards;

import android.graphics.Bitmap;

import com.bumptech.glide.request.FutureTarget;

import java.util.LinkedList;

public class LayoutSides {
    private String layoutname;
    private String background;
    private FutureTarget<Bitmap> backgroundFutureTarget;
    private String bgcolor;
    private int side, pad_left, pad_right, pad_top, pad_bottom;
    private int templateWidthPixels, templateHeightPixels;
    private LinkedList<ImagesAll> imagesAlls;
    private LinkedList<TextsAll> textsAlls;
    /**
     * These are static, so they hold the size of whichever list was set last on any side, while
     * getImageListSize and getTextListSize count this object's own list.
     */
    public static int imageListSize, textListSize;
    public LayoutSides() {
        this.background = "";
        reset();
    }

    /**
     * Replaces both lists with empty ones; the static counts keep their previous values.
     */
    public void reset(){
        imagesAlls = new LinkedList<>();
        textsAlls  = new LinkedList<>();
    }

    public String getLayoutname() {
        return layoutname;
    }

    public int getSide() {
        return side;
    }

    public String getBackground() {
        return background;
    }

    public FutureTarget<Bitmap> getBackgroundFutureTarget() {
        return backgroundFutureTarget;
    }

    public String getBgcolor() {
        return bgcolor;
    }

    public LinkedList<ImagesAll> getAllImages() {
        return imagesAlls;
    }

    public LinkedList<TextsAll> getAllTexts() {
        return textsAlls;
    }

    public int getImageListSize() {
        return imagesAlls.size();
    }

    public int getTextListSize() {
        return textsAlls.size();
    }

    public int getTemplateWidthPixels() {
        return templateWidthPixels;
    }

    public int getTemplateHeightPixels() {
        return templateHeightPixels;
    }

    public int getPad_left() {
        return pad_left;
    }

    public int getPad_right() {
        return pad_right;
    }

    public int getPad_top() {
        return pad_top;
    }

    public int getPad_bottom() {
        return pad_bottom;
    }

    public void setLayoutname(String layoutname) {
        this.layoutname = layoutname;
    }

    public void setSide(int side) {
        this.side = side;
    }

    public void setBackground(String background) {
        // Prefixes a fixed storage base address and the current layout size folder; if LayoutsAll
        // has no size yet the path contains "null". With size "1440x1440" and name "bg.png" the
        // value ends in "/1440x1440/bg.png".
        this.background = "https://s3-us-west-1.amazonaws.com/onehourphoto-cards-android/"+LayoutsAll.getInstance().getLayout_size()+"/"+background;
    }

    public void setBackgroundFutureTarget(FutureTarget<Bitmap> backgroundFutureTarget) {
        this.backgroundFutureTarget = backgroundFutureTarget;
    }

    public void setBgcolor(String bgcolor) {
        this.bgcolor = bgcolor;
    }

    public void setTemplateWidthPixels(int templateWidthPixels) {
        this.templateWidthPixels = templateWidthPixels;
    }

    public void setTemplateHeightPixels(int templateHeightPixels) {
        this.templateHeightPixels = templateHeightPixels;
    }

    public void setPad_left(int pad_left) {
        this.pad_left = pad_left;
    }

    public void setPad_right(int pad_right) {
        this.pad_right = pad_right;
    }

    public void setPad_top(int pad_top) {
        this.pad_top = pad_top;
    }

    public void setPad_bottom(int pad_bottom) {
        this.pad_bottom = pad_bottom;
    }

    public void setImagesAlls(LinkedList<ImagesAll> imagesAlls) {
        // A shallow copy: later changes to the caller's list do not affect this side, but the
        // ImagesAll objects are shared.
        this.imagesAlls = new LinkedList<>(imagesAlls);
        imageListSize = this.imagesAlls.size();
    }

    public void setTextsAlls(LinkedList<TextsAll> textsAlls) {
        this.textsAlls = new LinkedList<>(textsAlls);
        textListSize = this.textsAlls.size();
    }
}
