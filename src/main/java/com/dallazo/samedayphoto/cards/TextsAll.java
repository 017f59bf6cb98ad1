/*
 * Holds the settings for one text box on a card template: its position and size in template units,
 * its character limits, font, colour and default text, and the TextView and margin arrays it is
 * bound to. Values go in through setters and come back out through getters. Two setters change
 * what they are given: the colour setter adds a leading hash, and the font setter turns the name
 * into a path of the form fonts/<name>.ttf. Callers should therefore pass bare values and read the
 * stored forms back. The modified flag starts false and nothing here turns it off again.
 */
package com.dallazo.samedayphoto.cards;

import android.util.Log;
import android.widget.TextView;

public class TextsAll {

    //Text variables
    private int txt_side;
    private int txt_charLimit;
    private int txt_charLimitRow;
    private int txt_charLimitColumn;
    private String txt_fontcolor;
    private String txt_fonttype;
    private int txt_fontsize_photo;
    /**
     * Starts as an empty string rather than null, so getTxt_defaulttext returns empty text until a
     * default is set.
     */
    private String txt_defaulttext = "";
    private double txt_txtwidth;
    private double txt_txtheight;
    private double txt_left;
    private double txt_top;
    private double txt_templatewidth;
    private double txt_templateheight;
    private float txt_fontsize;
    private String txt_layoutname;
    private int[] layout_margin;
    private TextView textView;

    /**
     * Public, so it can be read or replaced directly as well as through getTxt_margin and
     * setTxt_margin. The setter stores the caller's array itself, so later changes to that array
     * show here.
     */
    public int[] txt_margin;
    private boolean isModified = false;

    public boolean getIsModified() {
        return isModified;
    }

    public int[] getLayout_margin() {
        return layout_margin;
    }

    public TextView getTextView() {
        return textView;
    }


    public int getTxt_charLimit() {
        return txt_charLimit;
    }

    public int getTxt_charLimitColumn() {
        return txt_charLimitColumn;
    }

    public int getTxt_charLimitRow() {
        return txt_charLimitRow;
    }

    public String getTxt_defaulttext() {
        return txt_defaulttext;
    }

    public String getTxt_fontcolor() {
        return txt_fontcolor;
    }

    public float getTxt_fontsize() {
        return txt_fontsize;
    }

    public int getTxt_fontsize_photo() {
        return txt_fontsize_photo;
    }

    public String getTxt_fonttype() {
        return txt_fonttype;
    }

    public String getTxt_layoutname() {
        return txt_layoutname;
    }

    public double getTxt_left() {
        return txt_left;
    }

    public int[] getTxt_margin() {
        return txt_margin;
    }

    public int getTxt_side() {
        return txt_side;
    }

    public double getTxt_templateheight() {
        return txt_templateheight;
    }

    public double getTxt_templatewidth() {
        return txt_templatewidth;
    }

    public double getTxt_top() {
        return txt_top;
    }

    public double getTxt_txtheight() {
        return txt_txtheight;
    }

    public double getTxt_txtwidth() {
        return txt_txtwidth;
    }


    /**
     * Takes no argument and only sets the flag to true; no method in this class clears it.
     */
    public void setIsModified() {
        this.isModified = true;
    }

    public void setLayout_margin(int[] layout_margin) {
        this.layout_margin = layout_margin;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setTxt_charLimit(int txt_charLimit) {
        this.txt_charLimit = txt_charLimit;
    }

    public void setTxt_charLimitColumn(int txt_charLimitColumn) {
        this.txt_charLimitColumn = txt_charLimitColumn;
    }

    public void setTxt_charLimitRow(int txt_charLimitRow) {
        this.txt_charLimitRow = txt_charLimitRow;
    }

    public void setTxt_defaulttext(String txt_defaulttext) {
        this.txt_defaulttext = txt_defaulttext;
    }

    /**
     * A value that already starts with # is kept as it is; otherwise one is put in front, so
     * "FF0000" is stored as "#FF0000". charAt(0) throws on an empty string, and calling it on null
     * throws as well.
     */
    public void setTxt_fontcolor(String txt_fontcolor) {
        //using # while concatenating colour (hexa value)
        if (txt_fontcolor.charAt(0) != '#')
            txt_fontcolor = "#".concat(txt_fontcolor);
        this.txt_fontcolor = txt_fontcolor;
    }

    public void setTxt_fontsize(float txt_fontsize) {
        this.txt_fontsize = txt_fontsize;
    }

    public void setTxt_fontsize_photo(int txt_fontsize_photo) {
        this.txt_fontsize_photo = txt_fontsize_photo;
    }

    /**
     * Stores the name wrapped as a path, so "Arial" is stored as "fonts/Arial.ttf". The caller
     * passes the bare name, because a value that is already wrapped would be wrapped a second
     * time.
     */
    public void setTxt_fonttype(String txt_fonttype) {
        txt_fonttype = "fonts/" + txt_fonttype + ".ttf";
        Log.d("Font Type : ", "" + txt_fonttype);
        this.txt_fonttype = txt_fonttype;
    }

    public void setTxt_layoutname(String txt_layoutname) {
        this.txt_layoutname = txt_layoutname;
    }

    public void setTxt_left(double txt_left) {
        this.txt_left = txt_left;
    }

    public void setTxt_margin(int[] txt_margin) {
        this.txt_margin = txt_margin;
    }

    public void setTxt_side(int txt_side) {
        this.txt_side = txt_side;
    }

    public void setTxt_templateheight(double txt_templateheight) {
        this.txt_templateheight = txt_templateheight;
    }

    public void setTxt_templatewidth(double txt_templatewidth) {
        this.txt_templatewidth = txt_templatewidth;
    }

    public void setTxt_top(double txt_top) {
        this.txt_top = txt_top;
    }

    public void setTxt_txtheight(double txt_txtheight) {
        this.txt_txtheight = txt_txtheight;
    }

    public void setTxt_txtwidth(double txt_txtwidth) {
        this.txt_txtwidth = txt_txtwidth;
    }
}
