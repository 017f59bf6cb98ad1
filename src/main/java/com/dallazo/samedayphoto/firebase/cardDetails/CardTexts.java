/*
 * Describes one text box on a card side: its position and size, font, default text, colour, font
 * size, character limits, margins, and flags for vertical, movable and spine text. Jackson fills
 * the annotated properties from JSON, and setFont rewrites a bare font name into a fonts path as
 * it arrives. Later, updatePosition overwrites the four placement values in one call.
 */
package com.dallazo.samedayphoto.firebase.cardDetails;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CardTexts {
    /**
     * These Doubles stay null when their JSON key is absent. updatePosition replaces all four with
     * non-null values.
     */
    private Double width, height, top, left;
    private String font, defaultText, fontColor;
    private Long fontSize;
    /**
     * These primitive flags keep their defaults when the JSON omits them: modified is true and the
     * other three are false.
     */
    private boolean isModified = true, isVertical= false, isMovable =false, isSpineText=false;
    /**
     * These unannotated int limits and sizes are 0 until set.
     */
    private int txt_charLimit;
    private int txt_fontsize_photo;

    public int getTxt_charLimit() {
        return txt_charLimit;
    }

    public void setTxt_charLimit(int txt_charLimit) {
        this.txt_charLimit = txt_charLimit;
    }
    public int getTxt_fontsize_photo() {
        return txt_fontsize_photo;
    }

    public void setTxt_fontsize_photo(int txt_fontsize_photo) {
        this.txt_fontsize_photo = txt_fontsize_photo;
    }

    public int getTxt_charLimitColumn() {
        return txt_charLimitColumn;
    }

    public void setTxt_charLimitColumn(int txt_charLimitColumn) {
        this.txt_charLimitColumn = txt_charLimitColumn;
    }

    public int getTxt_charLimitRow() {
        return txt_charLimitRow;
    }

    public void setTxt_charLimitRow(int txt_charLimitRow) {
        this.txt_charLimitRow = txt_charLimitRow;
    }

    private int txt_charLimitColumn;
    private  int txt_charLimitRow;
    private  int[] layout_margin;
    private  int[] txt_margin;


    public int[] getLayout_margin() {
        return layout_margin;
    }

    public void setLayout_margin(int[] layout_margin) {
        this.layout_margin = layout_margin;
    }

    public int[] getTxt_margin() {
        return txt_margin;
    }

    public void setTxt_margin(int[] txt_margin) {
        this.txt_margin = txt_margin;
    }

    @JsonProperty("isSpineText")
    public boolean isSpineText() {
        return isSpineText;
    }
    @JsonProperty("isSpineText")
    public void setIsSpineText(boolean isSpineText) {
        this.isSpineText = isSpineText;
    }

    public CardTexts() {

    }

    @JsonProperty("isVertical")
    public boolean isVertical() {
        return isVertical;
    }
    @JsonProperty("isVertical")
    public void setVertical(boolean vertical) {
        isVertical = vertical;
    }

    public boolean isModified() {
        return isModified;
    }

    /**
     * Takes no argument and can only set the flag to true; nothing in this class sets it back to
     * false.
     */
    public void setModified() {
        isModified = true;
    }

    // positions holds top, left, width and height in that order
    public void updatePosition(double[] positions) {
        // The array needs at least four entries, or this throws ArrayIndexOutOfBoundsException.
        // Each value is autoboxed; for example, {10, 20, 300, 40} gives top 10, left 20, width 300
        // and height 40.
        top = positions[0];
        left = positions[1];
        width = positions[2];
        height = positions[3];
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

    @JsonProperty("isMovable")
    public boolean isMovable() {
        return isMovable;
    }
    @JsonProperty("isMovable")
    public void setIsMovable(boolean movable) {
        isMovable = movable;
    }

    @JsonProperty("font")
    public String getFont() {
        return font;
    }

    @JsonProperty("font")
    public void setFont(String font) {
        // A name that already contains "fonts" is kept as it is. Any other name is wrapped, so
        // "Arial" becomes "fonts/Arial.ttf", while "fonts/Arial.ttf" stays unchanged. A null font
        // throws NullPointerException at contains.
        if (font.contains("fonts")) {
            this.font = font;
        } else {
            this.font = "fonts/" + font + ".ttf";
        }
    }

    @JsonProperty("defaultText")
    public String getDefaultText() {
        return defaultText;
    }

    @JsonProperty("defaultText")
    public void setDefaultText(String defaultText) {
        this.defaultText = defaultText;
    }

    @JsonProperty("fontColor")
    public String getFontColor() {
        return fontColor;
    }

    @JsonProperty("fontColor")
    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    /**
     * The font size read from JSON is a Long. It is separate from the int txt_fontsize_photo,
     * which defaults to 0.
     */
    @JsonProperty("fontSize")
    public Long getFontSize() {
        return fontSize;
    }

    @JsonProperty("fontSize")
    public void setFontSize(Long fontSize) {
        this.fontSize = fontSize;
    }
}
