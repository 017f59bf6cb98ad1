/*
 * Converts layout geometry into pixel margins and text capacity. init scales a box given in
 * template units to margins on a layout of a given pixel size. paddingCalculator centres an image
 * inside a layout by aspect ratio, and aspectRatio reduces a size by its greatest common divisor.
 * The character helpers divide an area by a font size.
 */
package com.dallazo.onehourphoto.walgreens.android.cards;

import android.util.Log;

public class MarginsCalculator {
    String TAG = "MarginsCalculator";
    public MarginsCalculator() { }

    public int[] init(double top, double left, double imgWidth, double imgHeight, double tempWidth, double tempHeight
    ,double layoutHeight, double layoutWidth){
        int[] margins = new int[4];
        margins[0] = (int) Math.round((left/tempWidth)*layoutWidth);   //    left
        margins[1] = (int) Math.round((top/tempHeight)*layoutHeight);   //    top
        margins[2] = (int) Math.round(layoutWidth - (left+imgWidth)/tempWidth*layoutWidth);   //  right
        margins[3] = (int) Math.round(layoutHeight - ((top+imgHeight)/tempHeight)*layoutHeight);   //  bottom
        Log.d("Left " +margins[0] ," Right "+ margins[2]+" Top "+margins[1]+" Bottom "+margins[3]+" Height "+(layoutHeight-margins[1]-margins[3])+"  Width "+(layoutWidth-margins[0]-margins[2]));
        return margins;
    }

    public int[] aspectRatio(int width,int height){
        int[] imgSize = new int[2];
        // 1920 by 1080 gives gcd 120 and 16:9; a zero side makes gcd return 0, so the division
        // throws ArithmeticException.
        int gcd = gcd(width, height);
        imgSize[0] = width/gcd;
        imgSize[1] = height/gcd;
        return imgSize;
    }

    private int gcd(int a,int b) {
        if (a == 0 || b == 0) {
            return 0;
        }

        // base case
        if (a == b) {
            return a;
        }

        // either a is larger,
        // subtract b from a
        if (a > b)
            return gcd(a - b, b);

            // or b is larger,
            // subtract a from b
        else
            return gcd(a, b - a);
    }

    public int[] paddingCalculator(int layoutWidth, int layoutHeight, int imgWidth, int imgHeight){
        int[] margins = new int[4];
        // Cross-multiplies in long to compare aspect ratios without overflow. A 100x100 image in a
        // 1000x500 layout is relatively taller, so it fits the height and the spare 500 pixels
        // split 250/250 into margins[0] and [1]. Here [2] and [3] are the vertical margins, unlike
        // the order init uses.
        if((long) imgHeight*layoutWidth > (long) imgWidth*layoutHeight){
            int minMargins = (layoutWidth - (layoutHeight*imgWidth)/imgHeight);
            margins[0] = minMargins/2;
            margins[1] = minMargins-margins[0];
            margins[2] = margins[3] = 0;
        }else{
            //  Image is at least as wide as the layout, relative to its height
            int temp = (layoutWidth*imgHeight)/imgWidth;
            margins[0] = margins[1] = 0;
            temp = layoutHeight-temp;
            margins[2] = temp/2;
            margins[3] =temp-margins[2];
        }
        return margins;
    }

    public int getCharCountLimit(int width, int height, int txtSizeLimit){
        Log.d(TAG, "Width"+width+"  Height: "+height+"   Fontsize:"+txtSizeLimit);
        // Uses integer division on both axes: width 300, height 100 and size 20 give 15 times 5,
        // which is 75 characters; a zero size throws ArithmeticException.
        return getCharCountPerRow(width, txtSizeLimit)*getCharCountPerColumn(height, txtSizeLimit);
    }

    public int getCharCountPerRow(int width, int txtSizeLimit){
        int x = width/txtSizeLimit;
        return x;
    }

    public int getCharCountPerColumn(int height, int txtSizeLimit){
        Log.d(TAG, ""+height+"  "+txtSizeLimit);
        int x = height/txtSizeLimit;
        return x;
    }

}
