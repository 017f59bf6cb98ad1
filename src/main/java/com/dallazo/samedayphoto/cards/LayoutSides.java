package com.dallazo.samedayphoto.cards;

import com.bumptech.glide.request.FutureTarget;

import java.util.LinkedList;

/**
 * One side of a card layout, holding its background, padding, template pixel size, and image and
 * text slots.
 */
public class LayoutSides {
    /**
     * Static counts shared by every instance. They reflect the most recent setImagesAlls or
     * setTextsAlls call on any side, not necessarily this one.
     */
    public static int imageListSize;
    public static int textListSize;

    private String background = "";
    private String bgcolor;
    private String layoutname;
    private int pad_bottom;
    private int pad_left;
    private int pad_right;
    private int pad_top;
    private int side;
    private int templateHeightPixels;
    private int templateWidthPixels;
    private FutureTarget backgroundFutureTarget;
    private LinkedList<TextsAll> textsAlls;
    private LinkedList<ImagesAll> imagesAlls;

    /**
     * Starts with empty image and text lists.
     */
    public LayoutSides() {
        this.reset();
    }


    public LinkedList<ImagesAll> getAllImages() {
        return imagesAlls;
    }

    public LinkedList<TextsAll> getAllTexts() {
        return textsAlls;
    }

    public String getBackground() {
        return background;
    }

    public FutureTarget getBackgroundFutureTarget() {
        return backgroundFutureTarget;
    }

    public String getBgcolor() {
        return bgcolor;
    }

    /**
     * Returns the shared static count, not the size of this side's list.
     */
    public int getImageListSize() {
        return imageListSize;
    }

    public String getLayoutname() {
        return layoutname;
    }

    public int getPad_bottom() {
        return pad_bottom;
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

    public int getSide() {
        return side;
    }


    public int getTemplateHeightPixels() {
        return templateHeightPixels;
    }

    public int getTemplateWidthPixels() {
        return templateWidthPixels;
    }

    public int getTextListSize() {
        return textListSize;
    }

    /**
     * Replaces both lists but leaves the static counts unchanged.
     */
    public void reset() {
        imagesAlls = new LinkedList<>();
        textsAlls = new LinkedList<>();
    }



    /**
     * Builds the full URL from the LayoutsAll layout size at the time of the call, so the size
     * must be set first. Until this runs, the background is "".
     */
    public void setBackground(String background) {
        // the system property "cards.backgrounds.url" sets another host
        this.background = System.getProperty("cards.backgrounds.url", "https://photo-cards.example/") + LayoutsAll.getInstance().getLayout_size() + "/" + background;
    }


    public void setBackgroundFutureTarget(FutureTarget backgroundFutureTarget) {
        this.backgroundFutureTarget = backgroundFutureTarget;
    }

    public void setBgcolor(String bgcolor) {
        this.bgcolor = bgcolor;
    }

    /**
     * Copies the list, so later changes to the caller's list do not affect this side. The elements
     * themselves are shared.
     */
    public void setImagesAlls(LinkedList<ImagesAll> imagesAlls) {
        this.imagesAlls = new LinkedList<>(imagesAlls);
        imageListSize = this.imagesAlls.size();
    }

    public void setLayoutname(String layoutname) {
        this.layoutname = layoutname;
    }

    public void setPad_bottom(int pad_bottom) {
        this.pad_bottom = pad_bottom;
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

    public void setSide(int side) {
        this.side = side;
    }

    public void setTemplateHeightPixels(int templateHeightPixels) {
        this.templateHeightPixels = templateHeightPixels;
    }

    public void setTemplateWidthPixels(int templateWidthPixels) {
        this.templateWidthPixels = templateWidthPixels;
    }

    public void setTextsAlls(LinkedList<TextsAll> textsAlls) {
        this.textsAlls = new LinkedList<>(textsAlls);
        textListSize = this.textsAlls.size();
    }
}
