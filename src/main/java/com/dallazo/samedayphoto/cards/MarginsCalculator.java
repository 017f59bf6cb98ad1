package com.dallazo.samedayphoto.cards;

import android.util.Log;

public class MarginsCalculator {

    String TAG = "MarginsCalculator";
    private boolean isTab = false;

    //Function to get gcd of a and b
    private int gcd(int a, int b) {
        // Returns 0 when either input is 0. It works by repeated subtraction, so recursion depth
        // grows with the ratio of the inputs: (1, 1000) recurses 999 times.
        if (a == 0 || b == 0)
            return 0;
        if (a == b)
            return a;
        if (a > b)
            return gcd(a - b, b);
        return gcd(a, b - a);
    }

    //Function to reduce width and height to their aspect ratio
    public int[] aspectRatio(int width, int height) {
        int ratio[] = new int[2];
        //Finding gcd of the two numbers and dividing each of them by it
        int gcd = gcd(width, height);
        // Both inputs must be nonzero, otherwise gcd is 0 and this division throws
        // ArithmeticException. For example, 1080 by 1920 has gcd 120 and gives {9, 16}.
        ratio[0] = width / gcd;
        ratio[1] = height / gcd;

        return ratio;
    }


    //Function to get character limit in a textview
    public int getCharCountLimit(int textView_txtwidth, int textView_txtheight, int txt_fontsize) {
        //Getting number of characters per line
        Log.d(TAG, new StringBuilder("Width").append(textView_txtwidth).append("  Height: ").append(textView_txtheight).append("   Fontsize:").append(txt_fontsize).toString());
        // Each count is floored by integer division. For example, 300 by 100 at font size 20 gives
        // 15 per row times 5 rows, so 75. A font size of 0 throws ArithmeticException.
        int perRow = getCharCountPerRow(textView_txtwidth, txt_fontsize);
        //Getting number of characters per column
        int perColumn = getCharCountPerColumn(textView_txtheight, txt_fontsize);
        return perRow * perColumn;
    }

    //Function to get character count in one column of textview
    public int getCharCountPerColumn(int textView_txtheight, int txt_fontsize) {
        Log.d(TAG, textView_txtheight + "  " + txt_fontsize);
        return textView_txtheight / txt_fontsize;
    }

    public int getCharCountPerRow(int textView_txtwidth, int txt_fontsize) {
        return textView_txtwidth / txt_fontsize;
    }


    //Function to create absolute pixel value of textview edges
    public int[] init(double top, double left, double paddingX, double paddingY
            , double templatewidth, double templateheight, double imageViewheight,
                      double imageViewwidth) {

        // Scales template units to pixels. The result order is left, top, right, bottom, and right
        // and bottom are measured inward from the far edges. For example, template width 5, left
        // 1, paddingX 3 and view width 500 give left 100 and right 500 - 400 = 100.
        int array[] = new int[4];

        //left
        array[0] = (int) Math.round(left / templatewidth * imageViewwidth);

        //Top
        array[1] = (int) Math.round((top) / templateheight * imageViewheight);

        //Right
        array[2] = (int) Math.round((imageViewwidth) - ((left + paddingX) / templatewidth * imageViewwidth));

        //Bottom
        array[3] = (int) Math.round(imageViewheight - ((top + paddingY) / templateheight * imageViewheight));

        Log.d("Left " + array[0], " Right " + array[2] + " Top " + array[1]
                + " Bottom " + array[3] + " Height " + (imageViewheight - array[1] - array[3])
                + "  Width " + (imageViewwidth - array[0] - array[2]));

        return array;
    }

    public void isTab(boolean isTab) {
        this.isTab = isTab;
    }

    //Function to calculate margins of the imageview
    public int[] paddingCalculator(int widthpx, int heightpx, double width, double height) {
        int left = 0, right = 0;
        int top = 0, bottom = 0;
        // The result order is left, right, top, bottom, which differs from init.
        int[] array = new int[4];

        //for Phone
        if (!isTab) {
            // This is an exact double comparison, so only a ratio of exactly 2:1 pads the sides;
            // every other phone ratio pads top and bottom. For example, 1000x1000 px with width 4
            // and height 8 gives extra 500, so left 250 and right 250.
            if (height == (2 * width)) {
                int extra = widthpx - (int) (width * heightpx / height);
                left = extra / 2;
                // When extra is odd, right takes the odd pixel, so left + right always equals
                // extra.
                right = extra - left;
            } else {
                int extra = heightpx - (int) (height * widthpx / width);
                top = extra / 2;
                bottom = extra - top;
            }
        }

        //for Tab
        else {
            if (height * widthpx > width * heightpx) {
                int extra = widthpx - (int) (width * heightpx / height);
                left = extra / 2;
                right = extra - left;
            } else {
                int extra = heightpx - (int) (height * widthpx / width);
                top = extra / 2;
                bottom = extra - top;

            }
        }
        array[0] = left;
        array[1] = right;
        array[2] = top;
        array[3] = bottom;
        return array;
    }

    /**
     * Expects the array in init order (left, top, right, bottom) and returns top, left, width,
     * height in template units. For example, {100, 50, 100, 50} on a 500x700 view of a 5x7
     * template gives 0.5, 1, 3, 6.
     */
    public double[] pixelsToInches(int array[], double width, double height,
                                   double imageViewheight, double imageViewwidth) {
        double res[] = new double[4];
        //Top
        res[0] = array[1] / imageViewheight * height;

        //Left
        res[1] = array[0] / imageViewwidth * width;

        //Width
        res[2] = (imageViewwidth - array[0] - array[2]) / imageViewwidth * width;

        //Height
        res[3] = (imageViewheight - array[1] - array[3]) / imageViewheight * height;
        return res;
    }
}
