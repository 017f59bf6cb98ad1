/*
 * Holds one text slot of a card side: its box in template units with the template size, font
 * colour, type and sizes, default text, character limits, margins and the TextView showing it.
 * Most members are plain fields with getters and setters. The font colour and font type setters
 * normalise their input, and isModified can only be switched on. Arrays and the view are stored by
 * reference, and txt_margin is also public, so it can be changed without the setter.
 */
package com.dallazo.onehourphoto.walgreens.android.cards;

import android.util.Log;
import android.widget.TextView;

public class TextsAll {
    private String txt_layoutname ;
    private int txt_side ;
    private double txt_top ;
    private double txt_left ;
    private double txt_txtwidth ;
    private double txt_txtheight ;
    private String txt_fontcolor ;
    /**
     * These are two separate sizes, a float one and an integer one for the photo, and each is set
     * on its own.
     */
    private float txt_fontsize ;
    private int txt_fontsize_photo ;
    private String txt_fonttype ;
    /**
     * Starts empty rather than null, so reading it before a set still gives a string.
     */
    private String txt_defaulttext = "" ;
    /**
     * These are stored values only; nothing in this class derives them from the box or the font
     * size.
     */
    private int txt_charLimit, txt_charLimitRow, txt_charLimitColumn ;
    private TextView textView ;
    private double txt_templatewidth, txt_templateheight ;
    public int[] txt_margin ;
    private int[] layout_margin ;
    /**
     * Starts false; setIsModified sets it true and nothing here resets it.
     */
    private boolean isModified = false ;

    public String getTxt_layoutname() {
        return txt_layoutname;
    }

    public int getTxt_side() {
        return txt_side;
    }

    public double getTxt_top() {
        return txt_top;
    }

    public double getTxt_left() {
        return txt_left;
    }

    public double getTxt_txtwidth() {
        return txt_txtwidth;
    }

    public double getTxt_txtheight() {
        return txt_txtheight;
    }

    public String getTxt_fontcolor() {
        return txt_fontcolor;
    }

    public String getTxt_fonttype() {
        return txt_fonttype;
    }

    public float getTxt_fontsize() {
        return txt_fontsize;
    }

    public int getTxt_fontsize_photo() {
        return txt_fontsize_photo;
    }

    public int getTxt_charLimit() {
        return txt_charLimit;
    }

    public int getTxt_charLimitRow() {
        return txt_charLimitRow;
    }

    public int getTxt_charLimitColumn() {
        return txt_charLimitColumn;
    }

    public String getTxt_defaulttext() {
        return txt_defaulttext;
    }

    public double getTxt_templatewidth() {
        return txt_templatewidth;
    }

    public double getTxt_templateheight() {
        return txt_templateheight;
    }

    public int[] getTxt_margin() {
        return txt_margin;
    }

    public int[] getLayout_margin() {
        return layout_margin;
    }

    public TextView getTextView() {
        return textView;
    }

    public boolean getIsModified() {
        return isModified;
    }

    public void setTxt_layoutname(String txt_layoutname) {
        this.txt_layoutname = txt_layoutname;
    }

    public void setTxt_side(int txt_side) {
        this.txt_side = txt_side;
    }

    public void setTxt_top(double txt_top) {
        this.txt_top = txt_top;
    }

    public void setTxt_left(double txt_left) {
        this.txt_left = txt_left;
    }

    public void setTxt_txtwidth(double txt_txtwidth) {
        this.txt_txtwidth = txt_txtwidth;
    }

    public void setTxt_txtheight(double txt_txtheight) {
        this.txt_txtheight = txt_txtheight;
    }

    public void setTxt_fontcolor(String txt_fontcolor) {
        // Adds a leading '#' when it is missing, so "FF0000" becomes "#FF0000" and "#FF0000" is
        // kept; an empty string throws StringIndexOutOfBoundsException from charAt(0).
        this.txt_fontcolor = (txt_fontcolor.charAt(0) != '#') ? '#' + txt_fontcolor : txt_fontcolor;
    }

    public void setTxt_fonttype(String txt_fonttype) {
        // Builds a font file path, so "Arial" becomes "fonts/Arial.ttf"; the name must come
        // without the extension, or the extension is doubled.
        this.txt_fonttype = "fonts/"+txt_fonttype+".ttf" ;
        Log.d("Font Type : ", ""+this.txt_fonttype);
    }

    public void setTxt_fontsize(float txt_fontsize) {
        this.txt_fontsize = txt_fontsize;
    }

    public void setTxt_fontsize_photo(int txt_fontsize_photo) {
        this.txt_fontsize_photo = txt_fontsize_photo;
    }

    public void setTxt_charLimit(int txt_charLimit) {
        this.txt_charLimit = txt_charLimit;
    }

    public void setTxt_charLimitRow(int txt_charLimitRow) {
        this.txt_charLimitRow = txt_charLimitRow;
    }

    public void setTxt_charLimitColumn(int txt_charLimitColumn) {
        this.txt_charLimitColumn = txt_charLimitColumn;
    }

    public void setTxt_defaulttext(String txt_defaulttext) {
        this.txt_defaulttext = txt_defaulttext;
    }

    public void setTxt_templatewidth(double txt_templatewidth) {
        this.txt_templatewidth = txt_templatewidth;
    }

    public void setTxt_templateheight(double txt_templateheight) {
        this.txt_templateheight = txt_templateheight;
    }

    public void setTxt_margin(int[] txt_margin) {
        this.txt_margin = txt_margin;
    }

    public void setLayout_margin(int[] layout_margin) {
        this.layout_margin = layout_margin;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setIsModified() {
        isModified = true;
    }
}
