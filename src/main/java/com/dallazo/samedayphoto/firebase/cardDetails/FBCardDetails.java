/*
 * Holds a card template read from JSON: its width and height, its sides, and layout sizes and
 * padding set through unannotated setters. Setting TemplateWidth or templateHeight also copies the
 * same value into the matching pixel field. For example, a TemplateWidth of 5.0 makes
 * getTemplateWidthPixels return 5.0.
 */
package com.dallazo.samedayphoto.firebase.cardDetails;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FBCardDetails {
    /**
     * Starts as four null slots, so until setSides runs, getSides returns a length-4 array of
     * nulls.
     */
    private CardSides[] sides = new CardSides[4];
    private Double templateWidth, templateHeight;
    private double templateWidthPixels;
    private double templateHeightPixels;
    public FBCardDetails() {
    }

    private int layout_template_width, layout_template_height;
    private int[] layout_padding;

    public int getLayout_template_width() {
        return layout_template_width;
    }

    public void setLayout_template_width(int layout_template_width) {
        this.layout_template_width = layout_template_width;
    }

    public int getLayout_template_height() {
        return layout_template_height;
    }

    public void setLayout_template_height(int layout_template_height) {
        this.layout_template_height = layout_template_height;
    }

    public int[] getLayout_padding() {
        return layout_padding;
    }

    public void setLayout_padding(int[] layout_padding) {
        this.layout_padding = layout_padding;
    }

    /**
     * Unboxes templateWidth, so a call made before TemplateWidth is set throws
     * NullPointerException; getTemplateHeight works the same way.
     */
    @JsonProperty("TemplateWidth")
    public double getTemplateWidth() {
        return templateWidth;
    }

    public double getTemplateWidthPixels() {
        return templateWidthPixels;
    }

    public double getTemplateHeightPixels() {
        return templateHeightPixels;
    }

    /**
     * A null argument throws NullPointerException when it is unboxed for setTemplateWidthPixels.
     */
    @JsonProperty("TemplateWidth")
    public void setTemplateWidth(Double templateWidth) {
        this.templateWidth = templateWidth;
        setTemplateWidthPixels(templateWidth);

    }

    @JsonProperty("templateHeight")
    public double getTemplateHeight() {
        return templateHeight;
    }

    @JsonProperty("templateHeight")
    public void setTemplateHeight(Double templateHeight) {
        this.templateHeight = templateHeight;
        setTemplateHeightPixels(templateHeight);
    }

    public void setTemplateWidthPixels(double templateWidthPixels) {
        this.templateWidthPixels = templateWidthPixels;
    }



    public void setTemplateHeightPixels(double templateHeightPixels) {
        this.templateHeightPixels = templateHeightPixels;
    }

    @JsonProperty("sides")
    public CardSides[] getSides() {
        return sides;
    }
    /**
     * A null array throws NullPointerException. With one side, slots 1 to 3 keep their earlier
     * contents. Any other length, including 0, replaces the whole array; for example, three sides
     * give a length-3 array.
     */
    @JsonProperty("sides")
    public void setSides(CardSides[] sides) {
        // a single side goes into the first slot of the default array
        if (sides.length==1){
            this.sides[0]=sides[0];
        }
        else {
            this.sides = sides;
        }
    }

}
