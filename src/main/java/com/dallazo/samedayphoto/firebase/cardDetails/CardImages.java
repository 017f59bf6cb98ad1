/*
 * Holds one image slot on a card side as read from JSON, with width, height, top and left stored
 * as boxed Doubles. It also carries margins, crop-window sizes and an image Uri, whose getters and
 * setters have no JSON annotation. Unknown JSON keys are ignored.
 */
package com.dallazo.samedayphoto.firebase.cardDetails;

import android.net.Uri;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CardImages {
    /**
     * These are boxed, so a key missing from the JSON leaves null rather than 0.0. Callers that
     * unbox them must check for null first.
     */
    private Double width, height, top, left;
    private Uri img_src;

    /**
     * Both margin arrays stay null until set. Nothing here fixes their length or the order of
     * their entries.
     */
    private  int[] layout_margin;
    private int[] img_margin;
    public int[] getLayout_margin() {
        return layout_margin;
    }
    public void setLayout_margin(int[] layout_margin) {
        this.layout_margin = layout_margin;
    }
    public int[] getImg_margin() {
        return img_margin;
    }
    public void setImg_margin(int[] img_margin) {
        this.img_margin = img_margin;
    }
    /**
     * These ints default to 0, so a crop window that was never set reads as 0 by 0.
     */
    private int cropWindow_Width_layout;
    private int cropWindow_Height_layout;

    public int getCropWindow_Width_layout() {
        return cropWindow_Width_layout;
    }

    public void setCropWindow_Width_layout(int cropWindow_Width_layout) {
        this.cropWindow_Width_layout = cropWindow_Width_layout;
    }

    public int getCropWindow_Height_layout() {
        return cropWindow_Height_layout;
    }

    public void setCropWindow_Height_layout(int cropWindow_Height_layout) {
        this.cropWindow_Height_layout = cropWindow_Height_layout;
    }

    public Uri getImg_src() {
        return img_src;
    }

    public void setImg_src(Uri img_src) {
        this.img_src = img_src;
    }

    /**
     * Jackson uses this no-argument constructor to create the object before it calls the setters.
     */
    public CardImages() {

    }

    @JsonProperty("width")
    public Double getWidth() {
        return width;
    }

    @JsonProperty("width")
    public void setWidth(Double width) {
        this.width = width;
    }

    @JsonProperty("height")
    public Double getHeight() {
        return height;
    }

    @JsonProperty("height")
    public void setHeight(Double height) {
        this.height = height;
    }

    @JsonProperty("top")
    public Double getTop() {
        return top;
    }


    @JsonProperty("top")
    public void setTop(Double top) {
        this.top = top;
    }

    @JsonProperty("left")
    public Double getLeft() {
        return left;
    }

    @JsonProperty("left")
    public void setLeft(Double left) {
        this.left = left;
    }
}
