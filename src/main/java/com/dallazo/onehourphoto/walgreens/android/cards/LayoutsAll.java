/*
 * Keeps the currently chosen card layout in one process-wide instance: its size string and the
 * pixel width and height parsed from it, template size, padding, category, type, price, production
 * flag and display path. The static sides array, created with four slots on the first getInstance
 * call, holds the LayoutSides of that layout; getNoOfSides tells how many of those slots the
 * layout type uses. LayoutSides.setBackground reads getLayout_size from here, and setLayoutname
 * builds its display path from the size, so the size should be set before both.
 */
package com.dallazo.onehourphoto.walgreens.android.cards;

import android.util.Log;

public class LayoutsAll {
    private String layoutname;
    private String layout_size;
    private int layout_width, layout_height;
    private int layout_template_width, layout_template_height;
    private int[] layout_padding;
    private String layout_catagory;
    private int layout_type;
    private boolean isProd;
    private String layout_display;
    private double layout_price;
    /**
     * Static and shared by the whole process; only getInstance and reset assign it.
     */
    public static LayoutSides[] sides;
    private static LayoutsAll instance;

    public static LayoutsAll getInstance(){
        if(instance == null){
            instance = new LayoutsAll();
            sides=new LayoutSides[4];
        }
        return instance;
    }


    public String getLayoutname() {
        return layoutname;
    }

    public int getLayout_type() {
        return layout_type;
    }

    public String getLayout_size() {
        return layout_size;
    }

    public int[] getLayout_padding() {
        return layout_padding;
    }

    public String getLayout_catagory() {
        return layout_catagory;
    }

    public String getLayout_display() {
        return layout_display;
    }

    public double getLayout_price() {
        return layout_price;
    }

    public int getLayout_width() {
        return layout_width;
    }

    public int getLayout_height() {
        return layout_height;
    }

    public int getLayout_template_width() {
        return layout_template_width;
    }

    public int getLayout_template_height() {
        return layout_template_height;
    }

    public boolean isProd(){
        return isProd;
    }

    public void setLayoutname(String layoutname) {
        this.layoutname = layoutname;
        // Uses the size already stored: with size "1440x1440" and name "rose" the path is
        // "backgrounds/1440x1440/rose_thumb"; without a size it contains "null".
        layout_display = "backgrounds/"+getLayout_size()+"/"+layoutname+"_thumb";
    }

    public void setLayout_type(int layout_type) {
        this.layout_type = layout_type;
    }

    public void setLayout_size(String layout_size) {
        String name = layout_size;
        this.layout_size =layout_size;
        String[] dimens={"",""};    // 0 for layout_width, 1 for layout_height
        int type=0;     // 0 for width, 1 for height that are seperated by x in layout size Ex:- (1440x1440)
        // Splits on the first x or X, so "1440x1440" gives width 1440 and height 1440. The input
        // must be two whole numbers joined by one x. With no x the second part stays empty and
        // parseInt throws NumberFormatException, and a second x moves the index past the array
        // end.
        for(int i = 0; i < name.length(); i++){
            if((name.charAt(i) != 'x') && (name.charAt(i) != 'X'))
                dimens[type]+= name.charAt(i);
            else
                type+=1;
        }
        if(dimens.length > 1) {
            layout_width = Integer.parseInt(dimens[0]);
            layout_height = Integer.parseInt(dimens[1]);
        }else
            Log.d("LayoutsALL", "String Size : "+name);
    }

    public void setLayout_template_width(int layout_template_width) {
        this.layout_template_width = layout_template_width;
    }

    public void setLayout_template_height(int layout_template_height) {
        this.layout_template_height = layout_template_height;
    }

    public void setLayout_padding(int[] layout_padding) {
        this.layout_padding = layout_padding;
    }

    public void setLayout_catagory(String layout_catagory) {
        this.layout_catagory = layout_catagory;
    }


    public void setLayout_price(double layout_price){
        this.layout_price= layout_price;
    }
    public void setProd(boolean isProd){
        this.isProd = isProd;
    }
    /*
        Clears the sides of the current layout.
     */
    public void reset(){
        // getInstance does not recreate the array once the instance exists, so after reset a
        // caller must assign sides again before indexing it.
        sides = null;
    }

    /*  Maps the layout type to its number of sides:
    type 0 returns 1, type 1 returns 2, type 2 returns 4, anything else returns 1. */
    public int getNoOfSides(){
        switch (layout_type){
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
}
