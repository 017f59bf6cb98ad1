/*
 * Keeps the currently chosen card layout in one shared instance: size, derived pixel width and
 * height, price, template dimensions, type, name, display path, padding and a production flag. The
 * first getInstance call also creates the static array of four LayoutSides slots. setLayout_size
 * parses a "WxH" size into width and height. getNoOfSides maps the type to 1, 2 or 4 sides.
 * setLayoutname builds its thumbnail path from the size, so the size must be set before the name.
 */
package com.dallazo.samedayphoto.cards;

import java.util.HashMap;

public class LayoutsAll {
    /**
     * Four slots, matching the largest side count from getNoOfSides, and each slot starts null.
     * After reset sets this to null, getInstance does not recreate it because the instance already
     * exists.
     */
    public static LayoutSides [] sides;
    private static LayoutsAll instance;
    private static HashMap<String, LayoutSides> layoutDetails;
    private String layout_catagory;
    private String layout_size;
    private String layout_display;
    private double layout_price;
    private int layout_template_width;
    private int layout_template_height;
    private int layout_type;
    private String layoutname;
    private boolean isProd;
    private int[] layout_padding;
    private int layout_width;
    private int layout_height;

    public static LayoutsAll getInstance() {
        if(instance==null){
            instance = new LayoutsAll();
            sides = new LayoutSides[4];
            layoutDetails = new HashMap<>();
        }
        return instance;
    }

    public String getLayout_catagory() {
        return layout_catagory;
    }

    public String getLayout_display() {
        return layout_display;
    }

    public int getLayout_height() {
        return layout_height;
    }

    public int[] getLayout_padding() {
        return layout_padding;
    }

    public double getLayout_price() {
        return layout_price;
    }

    public String getLayout_size() {
        return layout_size;
    }

    public int getLayout_template_height() {
        return layout_template_height;
    }

    public int getLayout_template_width() {
        return layout_template_width;
    }

    public int getLayout_type() {
        return layout_type;
    }

    public int getLayout_width() {
        return layout_width;
    }

    public String getLayoutname() {
        return layoutname;
    }

    /**
     * Type 0 gives 1 side, type 1 gives 2 and type 2 gives 4. Any other value falls back to 1.
     */
    public int getNoOfSides(){
        switch (this.layout_type){
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 4;
            default:
                return 1;
        }
    }

    public boolean isProd() {
        return isProd;
    }

    public void reset(){
        // Clears only the sides array; all other layout fields keep their values.
        sides = null;
    }


    public void setLayout_catagory(String layout_catagory) {
        this.layout_catagory = layout_catagory;
    }

    public void setLayout_padding(int[] layout_padding) {
        this.layout_padding = layout_padding;
    }

    public void setLayout_price(double layout_price) {
        this.layout_price = layout_price;
    }

    /**
     * Digits before an x or X go to width and digits after it go to height, e.g. "5x7" gives 5 and
     * 7. A size without an x leaves height empty, which throws NumberFormatException. A second x
     * throws ArrayIndexOutOfBoundsException. In both cases layout_size already holds the new text
     * while width and height keep their old values.
     */
    public void setLayout_size(String layout_size) {
        this.layout_size = layout_size;
        String[] splitArray = {"", ""};
        int db = 0;
        for (int i = 0; i < layout_size.length(); i++) {
            if (layout_size.charAt(i) == 'x' || layout_size.charAt(i) == 'X') {
                db++;
            } else {
                splitArray[db] += layout_size.charAt(i);
            }
        }
        this.layout_width = Integer.parseInt(splitArray[0]);
        this.layout_height = Integer.parseInt(splitArray[1]);
    }

    public void setLayout_template_height(int layout_template_height) {
        this.layout_template_height = layout_template_height;
    }

    public void setLayout_template_width(int layout_template_width) {
        this.layout_template_width = layout_template_width;
    }

    public void setLayout_type(int layout_type) {
        this.layout_type = layout_type;
    }

    public void setLayoutname(String layoutname) {

        this.layoutname = layoutname;
        // For example, size "5x7" and name "bday" give "backgrounds/5x7/bday_thumb". The size is
        // read at this moment, so changing it later does not update the path.
        this.layout_display = "backgrounds/"
                + getLayout_size() + "/"
                + layoutname + "_thumb";
    }

    public void setProd(boolean prod) {
        isProd = prod;
    }
}
