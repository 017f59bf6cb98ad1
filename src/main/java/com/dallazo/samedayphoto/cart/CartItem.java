/*
 * Holds one cart line (product, size, style, quantity and a map of indexed photos) and turns its
 * photos into print-ready sheets, upload names and display values. Each sheet builder uses Glide
 * to decode photos at a size derived from the product's minimum or maximum pixel size. It draws
 * them into rectangles that getRect scales from a layout measured in abstract units, stores the
 * result through SaveImage and writes a new or updated SourceImage back into the image map at the
 * last key, key 0 or the given calendar page. The builders block on Glide futures, so they must
 * run off the main thread, and they catch every exception and only log it. isOverMinimumSize later
 * reads a fixed key for multi-photo products, while getRemoteFilename and getAssetUrl pair image,
 * uniqueId and uploadedUrl by the same index.
 */
package com.dallazo.samedayphoto.cart;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextPaint;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.dallazo.samedayphoto.R;
import com.dallazo.samedayphoto.Size;
import com.dallazo.samedayphoto.imagesources.SaveImage;
import com.dallazo.samedayphoto.imagesources.SourceImage;
import com.dallazo.samedayphoto.orders.Product;
import com.dallazo.samedayphoto.stores.VendorFactory;
import com.parse.Parse;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * The suppressed inspection flags width values passed where heights are expected and the reverse,
 * which several sheet builders below do when they draw onto a sheet whose product width and height
 * are swapped.
 */
@SuppressWarnings("SuspiciousNameCombination")
public class CartItem implements Serializable {
    public Product.ProductStyle style;
    /**
     * Drives the pixel sizes, the title, the price lookup and the filename prefix; most methods
     * here switch on or look up by it.
     */
    public Product.ProductSize size;
    public Product product;
    /**
     * Photos keyed by position from 0. Loops visit keys 0 to size() - 1, so keys must be
     * contiguous for every entry to be read, and the sheet builders treat key size() - 1 as the
     * slot that receives the merged sheet.
     */
    public Map<Integer, SourceImage> image;

    public Map<Integer, SourceImage> ogImage;
    /**
     * Compared in isOverMinimumSize against fixed strings to choose which entries are checked; any
     * other value, including null, falls to the key-0 check because equals is called on the
     * literal.
     */
    public String type;
    /**
     * Multiplies the unit price in getTotalPrice and, when 0, makes getTitle return the empty
     * title.
     */
    public int quantity;
    public boolean processed;

    /**
     * Entry i names the upload for image key i in getRemoteFilename, so the list needs at least as
     * many entries as image has keys.
     */
    public List<Integer> uniqueId = new LinkedList<>();
    /**
     * Keyed like image; getAssetUrl strips square brackets and double quotes from each value
     * before returning it.
     */
    public Map<Integer, String> uploadedUrl = new HashMap<>();

    public CartItem subItem;
    public boolean WGCanvasProcessed;

    /**
     * Placeholder with quantity 0 and a 4x6 size but no image map: getTitle gives the empty title,
     * and the methods that read image must not be called on it.
     */
    public static CartItem emptyItem() {
        CartItem item = new CartItem();
        item.quantity = 0;
        item.size = Product.ProductSize.Size4x6;
        item.image = null;
        return item;
    }

    /**
     * month is 1-based while Calendar months are 0-based, hence month - 1. getActualMaximum
     * accounts for leap years, so a leap-year February gives 29.
     */
    private int getDaysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Same 1-based month convention; generateCalendarImage subtracts 1 from the result to get a
     * 0-based grid column.
     */
    private  int getFirstDayOfWeek(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, 1);
        return calendar.get(Calendar.DAY_OF_WEEK);  // 1 (Sunday) to 7 (Saturday)
    }

    // A helper method to overlay two Bitmaps
    public static Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {
        // The output takes bmp1's size and config, and bmp2 is drawn at the origin on top, so any
        // part of bmp2 beyond bmp1's bounds is clipped and a smaller bmp2 covers only the top-left
        // area.
        Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bmp1, new Matrix(), null);
        canvas.drawBitmap(bmp2, 0, 0, null);
        return bmOverlay;
    }

    /**
     * Lays two photos side by side in the lower half of a 6 x 4 landscape layout on a white
     * background. The merged sheet replaces the one that the cart made after the photos, at key 2.
     */
    public void createAcrylicBlockImage(Product.ProductSize size) {
        try {
            // Width and height are taken crosswise from the maximum size, so the sheet matches the
            // 6-wide, 4-tall layout that getRect is given below.
            int outWidth = Product.maxSizeForProduct(size).getHeight();
            int outHeight = Product.maxSizeForProduct(size).getWidth();

            // Set top photo dimension
            Rect frame1 = getRect(2, 0.9215, 2,
                    2, 6, 4, outWidth, outHeight);

            // Both frames start 2 units down a 4-unit-tall layout, so they fill the lower half.
            // With outWidth 1800 and outHeight 1200, frame1 spans 276 to 876 across, and this
            // frame spans 923 to 1523 across; both run 600 to 1200 down.
            Rect frame2 = getRect(2, 3.0785, 2,
                    2, 6, 4, outWidth, outHeight);

            // One frame's size in pixels, 600 x 600 in the trace above, so drawBitmap needs little
            // scaling to fill each frame.
            int decodeWidth1 = (int) (((2.0) * outWidth) / (6)),
                    decodeHeight1 = (int) (((2.0) * outHeight) / 4);

            Bitmap outputImage = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(outputImage);
            // The white fill is what shows around and between the two photos.
            canvas.drawColor(Color.WHITE);



            for(int i = 0; i < image.size(); i++) {

                SourceImage sourceImage = image.get(i);

                // Glide decodes the URI and centre-crops it to the override size. get() blocks the
                // calling thread until the bitmap is ready and cannot wait on the main thread; a
                // failure there lands in the catch below.
                FutureTarget<Bitmap> futureWidth = Glide.with(Parse.getApplicationContext())
                        .asBitmap()
                        .load(sourceImage.getImageUri())
                        .apply(new RequestOptions().override(decodeWidth1, decodeHeight1).centerCrop())
                        .submit(sourceImage.width, sourceImage.height);

                Bitmap image = futureWidth.get();
                Bitmap temp;
                Matrix matrix = new Matrix();

                switch (i) {
                    case 0:
                        temp = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
                        // A null source rectangle makes drawBitmap scale the whole decoded bitmap
                        // to fill the frame.
                        canvas.drawBitmap(temp, null,frame1, null);
                        break;
                    case 1:
                        temp = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
                        canvas.drawBitmap(temp, null,frame2, null);
                        break;
                }
            }

            SourceImage sourceImage = new SourceImage();
            // The new entry points at the stored sheet and records the sheet's own pixel size, so
            // later decodes and size checks see the sheet rather than a photo.
            sourceImage.setImageUri(SaveImage.storeImageGetUri(outputImage, Parse.getApplicationContext()));

            sourceImage.width = outWidth;
            sourceImage.height = outHeight;
            // Recycling frees the sheet's pixels; only the stored URI and the recorded size are
            // used after this point.
            outputImage.recycle();


            // Replace the last entry, the sheet at key 2, with the merged image
            image.put(image.size() - 1, sourceImage);

        } catch(Exception e) {
            // A missing key, a failed decode or an interrupted wait all end here, before the put,
            // so the map keeps its previous entries.
            Log.d("CartPhotoFTDecode", e.getMessage());
        }
    }

    /**
     * Same flow as createAcrylicBlockImage, but sized from the minimum product size on a 4-wide,
     * 6-tall layout, with the two photos stacked one above the other.
     */
    public void createBambooOrnamentImage(Product.ProductSize size) {
        try {
            int outWidth = Product.minSizeForProduct(size).getWidth();
            int outHeight = Product.minSizeForProduct(size).getHeight();

            // Set top photo dimension
            Rect frame1 = getRect(0.476, 0.976, 2.048,
                    2.048, 4, 6, outWidth, outHeight);

            // getRect reads the vertical offset first, so the two frames differ only in height on
            // the sheet. With outWidth 1200 and outHeight 1800, both start 292 across, at tops 142
            // and 1042, and each is 614 pixels square.
            Rect frame2 = getRect(3.476, 0.976, 2.048,
                    2.048, 4, 6, outWidth, outHeight);

            // One frame's size in pixels, 614 x 614 in that trace.
            int decodeWidth1 = (int) (((2.048) * outWidth) / 4),
                    decodeHeight1 = (int) (((2.048) * outHeight) / 6);

            Bitmap outputImage = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(outputImage);
            canvas.drawColor(Color.WHITE);


            for(int i = 0; i < image.size(); i++) {

                SourceImage sourceImage = image.get(i);

                FutureTarget<Bitmap> futureWidth = Glide.with(Parse.getApplicationContext())
                        .asBitmap()
                        .load(sourceImage.getImageUri())
                        .apply(new RequestOptions().override(decodeWidth1, decodeHeight1).centerCrop())
                        .submit(sourceImage.width, sourceImage.height);

                Bitmap image = futureWidth.get();
                Bitmap temp;
                Matrix matrix = new Matrix();

                switch (i) {
                    case 0:
                        temp = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
                        canvas.drawBitmap(temp, null,frame1, null);
                        break;
                    case 1:
                        temp = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
                        canvas.drawBitmap(temp, null,frame2, null);
                        break;
                }
            }

            // Changed SourceImage Image Uri
            SourceImage sourceImage = new SourceImage();
            sourceImage.setImageUri(SaveImage.storeImageGetUri(outputImage, Parse.getApplicationContext()));

            sourceImage.width = outWidth;
            sourceImage.height = outHeight;
            outputImage.recycle();

            // Replace the last entry, the sheet at key 2, with the merged image
            image.put(image.size() - 1, sourceImage);

        } catch(Exception e) {
            Log.d("CartPhotoFTDecode", e.getMessage());
        }
    }

    /**
     * Places four photos around the centre of a square 7.5 x 7.5 layout, sized from the minimum
     * product size, and turns each photo by a fixed angle for its position.
     */
    public void createCubeOrnamentImage(Product.ProductSize size) {
        try {
            int outWidth = Product.minSizeForProduct(size).getWidth();
            int outHeight = Product.minSizeForProduct(size).getHeight();

            // Set top photo dimension
            Rect frame1 = getRect(0.884, 2.876, 1.752,
                    1.752, 7.5, 7.5, outWidth, outHeight);

            Rect frame2 = getRect(2.876, 0.884, 1.752,
                    1.752, 7.5, 7.5, outWidth, outHeight);

            Rect frame3 = getRect(2.876, 4.86, 1.752,
                    1.752, 7.5, 7.5, outWidth, outHeight);

            // frame1 is top-centre, frame2 middle-left, frame3 middle-right and frame4
            // bottom-centre; each frame is 1.752 units square.
            Rect frame4 = getRect(4.868, 2.876, 1.752,
                    1.752, 7.5, 7.5, outWidth, outHeight);


            // One square decode size serves all four tiles; turning a square by 90, 180 or 270
            // degrees keeps its size, so each tile still fits its square frame.
            int decodeWidth = (int) (((1.752) * outWidth) / 7.5);

            Bitmap outputImage = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
            // No background fill: a new ARGB_8888 bitmap starts fully transparent, so the area
            // outside the four tiles stays transparent on the canvas.
            Canvas canvas = new Canvas(outputImage);

            for(int i = 0; i < image.size(); i++) {

                SourceImage sourceImage = image.get(i);

                FutureTarget<Bitmap> futureWidth = Glide.with(Parse.getApplicationContext())
                        .asBitmap()
                        .load(sourceImage.getImageUri())
                        .apply(new RequestOptions().override(decodeWidth, decodeWidth).centerCrop())
                        .submit(sourceImage.width, sourceImage.height);

                Bitmap image = futureWidth.get();
                Bitmap temp;
                Matrix matrix = new Matrix();

                switch (i) {
                    case 0:
                        // In Android's y-down coordinates a positive angle turns clockwise on
                        // screen; createBitmap applies the turn before drawBitmap scales the tile
                        // into its frame.
                        matrix.postRotate(180);
                        temp = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
                        canvas.drawBitmap(temp, null,frame1, null);
                        break;
                    case 1:
                        matrix.postRotate(90);
                        temp = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
                        canvas.drawBitmap(temp, null,frame2, null);
                        break;
                    case 2:

                        matrix.postRotate(270);
                        temp = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
                        canvas.drawBitmap(temp, null,frame3, null);
                        break;
                    case 3:
                        matrix.postRotate(0);
                        temp = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
                        canvas.drawBitmap(temp, null,frame4, null);
                        break;
                }
            }

            SourceImage sourceImage = new SourceImage();
            sourceImage.setImageUri(SaveImage.storeImageGetUri(outputImage, Parse.getApplicationContext()));


            sourceImage.width = outWidth;
            sourceImage.height = outHeight;
            outputImage.recycle();

            // Replace the last entry with the merged image
            image.put(image.size() - 1, sourceImage);

        } catch(Exception e) {
            Log.d("CartPhotoFTDecode", e.getMessage());
        }
    }

    /**
     * Places five photos in a cross on a 10 x 10 layout, sized from the maximum product size. Keys
     * 0 to 4 fill the top, left, centre, right and bottom frames in that order.
     */
    public void createPhotoCubeImage(Product.ProductSize size) {
        try {
            int outWidth = Product.maxSizeForProduct(size).getWidth();
            int outHeight = Product.maxSizeForProduct(size).getHeight();

            // Set top photo dimension
            Rect frame1 = getRect(0.840, 3.664, 2.660,
                    2.584, 10.0, 10.0, outWidth, outHeight);

            Rect frame2 = getRect(3.670, 0.840, 2.584,
                    2.660, 10.0, 10.0, outWidth, outHeight);

            Rect frame3 = getRect(3.670, 3.664, 2.660,
                    2.660, 10.0, 10.0, outWidth, outHeight);

            Rect frame4 = getRect(3.670, 6.568, 2.584,
                    2.660, 10.0, 10.0, outWidth, outHeight);

            // The top and bottom arms are 2.660 wide and 2.584 tall, the left and right arms 2.584
            // wide and 2.660 tall, and the centre is 2.660 square. drawBitmap stretches each
            // decoded photo to its frame.
            Rect frame5 = getRect(6.568, 3.664, 2.660,
                    2.584, 10.0, 10.0, outWidth, outHeight);

            int decodeWidth = (int) (((2.660) * outWidth) / 10),
                    decodeHeight = (int) (((2.584) * outWidth) / 10);

            Bitmap outputImage = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(outputImage);


            for(int i = 0; i < image.size(); i++) {

                SourceImage sourceImage = image.get(i);

                FutureTarget<Bitmap> futureWidth = Glide.with(Parse.getApplicationContext())
                        .asBitmap()
                        .load(sourceImage.getImageUri())
                        .apply(new RequestOptions().override(decodeWidth, decodeHeight).centerCrop())
                        .submit(sourceImage.width, sourceImage.height);

                Bitmap image = futureWidth.get();
                Bitmap temp;
                Matrix matrix = new Matrix();

                // Key 0 (top) turns 180 degrees, key 1 (left) 90, key 3 (right) 270, and keys 2
                // (centre) and 4 (bottom) stay upright.
                switch (i) {
                    case 0:
                        matrix.postRotate(180);
                        temp = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
                        canvas.drawBitmap(temp, null,frame1, null);
                        break;
                    case 1:
                        matrix.postRotate(90);
                        temp = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
                        canvas.drawBitmap(temp, null,frame2, null);
                        break;
                    case 2:
                        matrix.postRotate(0);
                        temp = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
                        canvas.drawBitmap(temp, null,frame3, null);
                        break;
                    case 3:
                        matrix.postRotate(270);
                        temp = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
                        canvas.drawBitmap(temp, null,frame4, null);
                        break;
                    case 4:
                        matrix.postRotate(0);
                        temp = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
                        canvas.drawBitmap(temp, null,frame5, null);
                        break;
                }
            }

            // Image Uri was set to merged image

            SourceImage sourceImage = new SourceImage();
            sourceImage.setImageUri(SaveImage.storeImageGetUri(outputImage, Parse.getApplicationContext()));

            sourceImage.width = outWidth;
            sourceImage.height = outHeight;

            // Replace the last entry with the merged image
            image.put(image.size() - 1, sourceImage);
            outputImage.recycle();

        } catch(Exception e) {
            Log.d("CartPhotoFTDecode", e.getMessage());
        }
    }

    /**
     * Repeats the key-0 photo four times in a 2 x 2 grid that covers the whole sheet, and chooses
     * a portrait or landscape grid from the photo's own proportions.
     */
    public void createWalletPrint(Product.ProductSize size) {
        try {
            Integer key = 0;
            SourceImage sourceImage = image.get(key);

            int decodeWidth = 0, decodeHeight = 0;
            int maxWidth, maxHeight;
            double sWidth, sHeight;


            // A photo exactly as wide as it is tall takes the landscape branch. Portrait uses 2 x
            // 3 cells and the maximum size as given; landscape uses 3 x 2 cells and swaps the
            // maximum's width and height so the sheet matches the cells.
            if(sourceImage.width < sourceImage.height) {
                sWidth = 2;
                sHeight = 3;
                decodeWidth = 2;
                decodeHeight = 3;

                maxWidth = Product.maxSizeForProduct(size).getWidth();
                maxHeight = Product.maxSizeForProduct(size).getHeight();

            } else {
                sWidth = 3;
                sHeight = 2;
                decodeWidth = 3;
                decodeHeight = 2;

                maxWidth = Product.maxSizeForProduct(size).getHeight();
                maxHeight = Product.maxSizeForProduct(size).getWidth();

            }

            // Doubling turns the one-cell layout into a two-by-two layout; portrait becomes 4 x 6
            // units made of 2 x 3 cells.
            sWidth *= 2;
            sHeight *= 2;

            // Set top photo dimension
            Rect frame1 = getRect(0, 0, decodeWidth,
                    decodeHeight, sWidth, sHeight, maxWidth, maxHeight);

            // Traced in portrait with a 1200 x 1800 maximum, the cells are 600 x 900. frame1 sits
            // at the origin, frame2 at left 600, frame3 at top 900 and frame4 at left 600, top
            // 900. frame3 and frame4 pass decodeHeight first because getRect reads its first
            // argument as the vertical offset.
            Rect frame2 = getRect(0, decodeWidth, decodeWidth,
                    decodeHeight, sWidth, sHeight, maxWidth, maxHeight);

            Rect frame3 = getRect(decodeHeight, 0, decodeWidth,
                    decodeHeight, sWidth, sHeight, maxWidth, maxHeight);

            Rect frame4 = getRect(decodeHeight, decodeWidth, decodeWidth,
                    decodeHeight, sWidth, sHeight, maxWidth, maxHeight);

            // decodeWidth and decodeHeight also serve as the cell size in layout units; scaled to
            // pixels here, they give 600 x 900 in that trace.
            int decodeWidth1 = (int) (((decodeWidth) * maxWidth) / sWidth),
                    decodeHeight1 = (int) (((decodeHeight) * maxHeight) / sHeight);

            Bitmap outputImage = Bitmap.createBitmap(maxWidth, maxHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(outputImage);
            canvas.drawColor(Color.WHITE);

            // The photo is decoded once and the same bitmap is drawn into all four frames.
            FutureTarget<Bitmap> futureWidth = Glide.with(Parse.getApplicationContext())
                    .asBitmap()
                    .load(sourceImage.getImageUri())
                    .apply(new RequestOptions().override(decodeWidth1, decodeHeight1).centerCrop())
                    .submit(sourceImage.width, sourceImage.height);

            Bitmap image = futureWidth.get();
            Bitmap temp;
            Matrix matrix;

            for(int i = 0; i < 4; i++) {
                matrix = new Matrix();

                switch (i) {
                    case 0:
                        temp = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
                        canvas.drawBitmap(temp, null,frame1, null);
                        break;
                    case 1:
                        temp = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
                        canvas.drawBitmap(temp, null,frame2, null);
                        break;
                    case 2:
                        temp = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
                        canvas.drawBitmap(temp, null,frame3, null);
                        break;
                    case 3:

                        temp = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
                        canvas.drawBitmap(temp, null,frame4, null);
                        break;
                }
            }

            SourceImage changedSourceImage = new SourceImage();
            changedSourceImage.setImageUri(SaveImage.storeImageGetUri(outputImage, Parse.getApplicationContext()));

            changedSourceImage.width = maxWidth;
            changedSourceImage.height = maxHeight;
            outputImage.recycle();

            // This reads the original photo's full URI while key 0 still holds the old entry;
            // after the put below that entry is no longer in the map.
            changedSourceImage.setOgImageUri(this.image.get(key).getOgFullUri());

            this.image.put(key, changedSourceImage);

        } catch(Exception e) {
            Log.d("CartPhotoFTDecode", e.getMessage());
        }
    }


    /**
     * Draws a month grid in black text on a transparent bitmap: the title centred at the top,
     * English weekday headers, then the day numbers in seven columns starting at the weekday of
     * the 1st. month is 1-based.
     */
    public Bitmap generateCalendarImage(int month, int year, int width, int height) {
        // Create a bitmap to draw the calendar on
        Bitmap calendarImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(calendarImage);

        // Setup paint for text
        TextPaint paint = new TextPaint();
        paint.setColor(Color.BLACK);
        paint.setTextSize(14);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));


        // The top 30 pixels hold the title and headers, and six rows cover the most weeks a month
        // can touch. A 750 x 437 bitmap gives cells of about 107 x 68 pixels.
        float cellWidth = width / 7.0f;
        float cellHeight = (height - 30) / 6f;

        String[] days = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};

        // Get the month name and year
        SimpleDateFormat sdf = new SimpleDateFormat("MMMM yyyy");
        // The deprecated Date constructor takes years since 1900 and a 0-based month. The title
        // follows the device's default locale, while the weekday headers are fixed English
        // strings.
        String title = sdf.format(new Date(year - 1900, month - 1, 1));

        paint.setTextSize(20);
        float titleWidth = paint.measureText(title);
        // Text is positioned by its baseline, so the title's baseline sits 15 pixels from the top.
        canvas.drawText(title, (width - titleWidth) / 2, 15, paint);

        // Draw day of the week headers
        paint.setTextSize(18);
        for (int i = 0; i < 7; i++) {
            float x = cellWidth * i + (cellWidth - paint.measureText(days[i])) / 2;
            canvas.drawText(days[i], x, 30, paint);
        }

        // A month that starts on a Wednesday gives DAY_OF_WEEK 4, so day 1 goes in column 3.
        int firstDayOfWeek = getFirstDayOfWeek(year, month) - 1;  // 0 (Sunday) to 6 (Saturday)
        int day = 1;
        int row = 0;
        int col = firstDayOfWeek;

        // Draw the days of the month
        while (day <= getDaysInMonth(year, month)) {
            String dayStr = String.valueOf(day);
            float x = cellWidth * col + (cellWidth - paint.measureText(dayStr)) / 2;
            // The day numbers keep the header text size of 18. Rows step down by cellHeight from a
            // first baseline of 60, so with a 437-pixel height, row 5 lands near 399.
            canvas.drawText(dayStr, x, 60 + row * cellHeight, paint);

            day++;
            col++;
            // After Saturday's column the next day wraps to column 0 of a new row.
            if (col >= 7) {
                col = 0;
                row++;
            }
        }

        // Return the generated calendar image
        return calendarImage;

    }

    /**
     * Builds a sheet of twelve square coasters, three rows of four on an 18.61 x 14.91 layout. It
     * fills the slots by cycling through every entry except the last, then replaces the last entry
     * with the sheet.
     */
    public void generateCoasters(Product.ProductSize size) {
        try {
            int outWidth = Product.maxSizeForProduct(size).getWidth();
            int outHeight = Product.maxSizeForProduct(size).getHeight();
            double sWidth = 18.610;
            double sHeight = 14.910;

            // Rows start 1.094, 5.560 and 10.020 down, and columns start 0.59575, 4.913, 9.230 and
            // 13.530 across. The output size is passed crosswise, so the sheet is outHeight pixels
            // wide and outWidth pixels tall.
            Rect[] frames = new Rect[12];
            frames[0] = getRect(1.094, 0.59575, 4.2,
                    4.2,sWidth, sHeight, outHeight, outWidth);

            frames[1] = getRect(1.094, 4.913, 4.2,
                    4.2,sWidth, sHeight, outHeight, outWidth);

            frames[2] = getRect(1.094, 9.230, 4.2,
                    4.2,sWidth, sHeight, outHeight, outWidth);

            frames[3] = getRect(1.094, 13.530, 4.2,
                    4.2,sWidth, sHeight, outHeight, outWidth);

            frames[4] = getRect(5.560, 0.59575, 4.2,
                    4.2,sWidth, sHeight, outHeight, outWidth);

            frames[5] = getRect(5.560, 4.913, 4.2,
                    4.2,sWidth, sHeight, outHeight, outWidth);

            frames[6] = getRect(5.560, 9.230, 4.2,
                    4.2,sWidth, sHeight, outHeight, outWidth);

            frames[7] = getRect(5.560, 13.530, 4.2,
                    4.2,sWidth, sHeight, outHeight, outWidth);


            frames[8] = getRect(10.020, 0.59575, 4.2,
                    4.2,sWidth, sHeight, outHeight, outWidth);

            frames[9] = getRect(10.020, 4.913, 4.2,
                    4.2,sWidth, sHeight, outHeight, outWidth);

            frames[10] = getRect(10.020, 9.230, 4.2,
                    4.2,sWidth, sHeight, outHeight, outWidth);

            frames[11] = getRect(10.020, 13.530, 4.2,
                    4.2,sWidth, sHeight, outHeight, outWidth);


            // One 4.2-unit slot in pixels, scaled against the same crosswise sheet size that the
            // frames use.
            int decodeWidth = (int) (((4.2) * outHeight) / sWidth),
                    decodeHeight = (int) (((4.2) * outWidth) / sHeight);

            // The canvas is not filled, so the gaps between coasters stay transparent.
            Bitmap outputImage = Bitmap.createBitmap(outHeight, outWidth, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(outputImage);

            // Fill all 12 coaster slots, cycling through the photos (the last entry is excluded)
            int photoIterator = image.size()-1;
            // With five entries (four photos), slots 0-3, 4-7 and 8-11 each take photos 0 to 3.
            // With six entries, the third pass stops after photos 0 and 1 in slots 10 and 11. Only
            // the inner loop advances i, so at least one photo besides the last entry is needed
            // for the loop to finish.
            int i = 0;
            while(i < 12) {
                for (int j = 0; j < photoIterator && i < 12; j++, i++) {

                    SourceImage sourceImage = image.get(j);

                    FutureTarget<Bitmap> futureWidth = Glide.with(Parse.getApplicationContext())
                            .asBitmap()
                            .load(sourceImage.getImageUri())
                            .apply(new RequestOptions().override(decodeWidth, decodeHeight).centerCrop())
                            .submit(sourceImage.width, sourceImage.height);

                    Bitmap image = futureWidth.get();
                    Bitmap temp = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), null, true);
                    canvas.drawBitmap(temp, null, frames[i], null);

                }
            }


            // Changed SourceImage Image Uri
            SourceImage sourceImage = new SourceImage();
            sourceImage.setImageUri(SaveImage.storeImageGetUri(outputImage, Parse.getApplicationContext()));

            // The recorded size is swapped to match the canvas, which is outHeight pixels wide.
            sourceImage.width = outHeight;
            sourceImage.height = outWidth;
            outputImage.recycle();


            // Replace the last entry with the coaster sheet
            image.put(image.size()-1, sourceImage);
        } catch(Exception e) {
            Log.d("CartPhotoFTDecode", e.getMessage());
        }
    }

    /**
     * Replaces calendar page photoIterator with an 8 x 10 sheet. The page's own photo fills a 7.5
     * x 4.375 frame near the top, and that month's calendar fills the same size frame below it.
     */
    public void generateSlideInCalendar(Product.ProductSize size, int photoIterator) {
        try {
            int outWidth = Product.maxSizeForProduct(size).getWidth();
            int outHeight = Product.maxSizeForProduct(size).getHeight();
            double sWidth = 8;
            double sHeight = 10;

            Rect frame1 = getRect(0.5, 0.25, 7.5,
                    4.375,sWidth, sHeight, outWidth, outHeight);

            Rect frame2 = getRect(5.125, 0.25, 7.5,
                    4.375,sWidth, sHeight, outWidth, outHeight);

            int decodeWidth = (int) (((7.5) * outWidth) / sWidth),
                    decodeHeight = (int) (((4.375) * outHeight) / sHeight);

            Bitmap outputImage = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(outputImage);
            canvas.drawColor(Color.WHITE);

            SourceImage sourceImage = image.get(photoIterator);
            FutureTarget<Bitmap> futureWidth = Glide.with(Parse.getApplicationContext())
                    .asBitmap()
                    .load(sourceImage.getImageUri())
                    .apply(new RequestOptions().override(decodeWidth, decodeHeight).centerCrop())
                    .submit(sourceImage.width, sourceImage.height);

            Bitmap sourceBmp = futureWidth.get();
            Matrix matrix = new Matrix();
            Bitmap temp = Bitmap.createBitmap(sourceBmp, 0, 0, sourceBmp.getWidth(), sourceBmp.getHeight(), matrix, true);
            canvas.drawBitmap(temp, null,frame1, null);

            int startMonth = Product.getStartCalFromMonth();
            int startYear = Product.getStartCalFromYear();

            // i counts months from the configured start month, so each page index selects a later
            // month.
            int i = startMonth + photoIterator;

            // Example: startMonth 10 and photoIterator 3 give i = 13, month 1, and because 1 <= 10
            // the year is startYear + 1. The 750 x 437 calendar keeps the frame's 7.5 x 4.375
            // proportion scaled by 100, and drawBitmap then scales it to the frame's pixels.
            sourceBmp = generateCalendarImage(i % 12, startYear + (i % 12 <= startMonth? 1:0), (int)( 750), (int)(437.5));
            temp = Bitmap.createBitmap(sourceBmp, 0, 0, sourceBmp.getWidth(), sourceBmp.getHeight(), matrix, true);
            canvas.drawBitmap(temp, null, frame2, null);

            SourceImage changedSourceImage = new SourceImage();
            changedSourceImage.setImageUri(SaveImage.storeImageGetUri(outputImage, Parse.getApplicationContext()));

            changedSourceImage.width = outWidth;
            changedSourceImage.height = outHeight;

            outputImage.recycle();
            // The sheet overwrites this page's own key, not the last key, so each page is merged
            // separately.
            image.put(photoIterator, changedSourceImage);
        } catch(Exception e) {
            Log.d("CalendarPhotoMerge", e.getMessage());
        }
    }

    /**
     * Follows generateSlideInCalendar on a 7 x 5 layout, with the photo on the left and the
     * calendar on the right, each 3.125 x 4.5. The output size is passed crosswise, so the sheet
     * is outHeight pixels wide.
     */
    public void generateWoodblockCalendar(Product.ProductSize size, int photoIterator) {
        try {
            int outWidth = Product.maxSizeForProduct(size).getWidth();
            int outHeight = Product.maxSizeForProduct(size).getHeight();
            double sWidth = 7;
            double sHeight = 5;

            Rect frame1 = getRect(0.25, 0.25, 3.125,
                    4.5,sWidth, sHeight, outHeight, outWidth);

            Rect frame2 = getRect(0.25, 3.625, 3.125,
                    4.5,sWidth, sHeight, outHeight, outWidth);

            int decodeWidth = (int) (((3.125) * outHeight) / sWidth),
                    decodeHeight = (int) (((4.5) * outWidth) / sHeight);

            Bitmap outputImage = Bitmap.createBitmap(outHeight, outWidth, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(outputImage);
            canvas.drawColor(Color.WHITE);

            SourceImage changedSourceImage1 = image.get(photoIterator);
            FutureTarget<Bitmap> futureWidth = Glide.with(Parse.getApplicationContext())
                    .asBitmap()
                    .load(changedSourceImage1.getImageUri())
                    .apply(new RequestOptions().override(decodeWidth, decodeHeight).centerCrop())
                    .submit(changedSourceImage1.width, changedSourceImage1.height);

            Bitmap sourceBmp = futureWidth.get();
            Matrix matrix = new Matrix();
            Bitmap temp = Bitmap.createBitmap(sourceBmp, 0, 0, sourceBmp.getWidth(), sourceBmp.getHeight(), matrix, true);
            canvas.drawBitmap(temp, null,frame1, null);

            int startMonth = Product.getStartCalFromMonth();
            int startYear = Product.getStartCalFromYear();

            int i = startMonth + photoIterator;

            // Here the month is i % 12 + 1, from 1 to 12. With startMonth 10, photoIterator 0
            // gives month 11 in startYear, and photoIterator 3 gives month 2 in startYear + 1. The
            // 312 x 450 bitmap keeps the frame's 3.125 x 4.5 proportion scaled by 100.
            sourceBmp = generateCalendarImage(i % 12 + 1, startYear + (i % 12 + 1 > startMonth? 0:1), (int)( 312), (int)(450));
            temp = Bitmap.createBitmap(sourceBmp, 0, 0, sourceBmp.getWidth(), sourceBmp.getHeight(), matrix, true);
            canvas.drawBitmap(temp, null, frame2, null);

            SourceImage changedSourceImage = new SourceImage();
            changedSourceImage.setImageUri(SaveImage.storeImageGetUri(outputImage, Parse.getApplicationContext()));

            changedSourceImage.width = outHeight;
            changedSourceImage.height = outWidth;

            outputImage.recycle();
            image.put(photoIterator, changedSourceImage);
        } catch(Exception e) {
            Log.d("CalendarPhotoMerge", e.getMessage());
        }
    }

    /**
     * Lists the upload URLs in key order from 0. Only keys below uploadedUrl.size() are visited,
     * so keys must run from 0 without gaps for all of them to appear. Each value loses every
     * square bracket and double quote, so ["a.jpg"] becomes a.jpg.
     */
    public JSONArray getAssetUrl() {
        JSONArray assetUrl = new JSONArray();
        for(int i = 0; i < uploadedUrl.size(); i++) {
            if(uploadedUrl.containsKey(i)) {
                String unformattedString = uploadedUrl.get(i);
                String formattedString = unformattedString.
                        replaceAll("\\[", "")
                        .replaceAll("\\]","")
                        .replace("\"", "");

                assetUrl.put(formattedString);
            }
        }

        return assetUrl;
    }

     /**
      * Maps a rectangle given in layout units to pixels. rectX is the vertical offset, scaled by
      * outHeight / layoutHeight, and rectY is the horizontal offset, scaled by outWidth /
      * layoutWidth. Offset and size are truncated separately. Example: getRect(2, 0.9215, 2, 2, 6,
      * 4, 1800, 1200) gives left 276, top 600, right 876, bottom 1200.
      */
     public Rect getRect(double rectX, double rectY, double rectWidth,
                         double rectHeight, double layoutWidth, double layoutHeight, int outWidth, int outHeight) {

        Rect frame = new Rect();
        int frameY = (int) ((rectX * outHeight) / layoutHeight);
        int frameX = (int) ((rectY * outWidth) / layoutWidth);

        frame.left   =  frameX;
        frame.top    =  frameY;
        frame.right  =  (int) ((rectWidth * outWidth) / layoutWidth) + frameX;
        frame.bottom =  (int) ((rectHeight * outHeight) / layoutHeight) + frameY;

        return frame;
    }

    /**
     * Builds one upload name per image key: the size string from Product.sizeString, a dash, then
     * the uniqueId entry at the same index and the file extension.
     */
    public JSONArray getRemoteFilename() {
        JSONArray remoteFile = new JSONArray();

        Log.d("CartItem", "Card Size : " + image.size());

        for(int i = 0; i < image.size(); i++) {
            if(image.containsKey(i)) {
                Log.d("CartItem", "Filename : " + image.get(i).getImageUri());
                Uri uri = image.get(i).getImageUri();

                String fileExtension;
                // For content URIs the extension comes from the MIME type the ContentResolver
                // reports, so image/jpeg gives jpg; other URIs take the extension from the end of
                // their path.
                if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
                    ContentResolver cR = Parse.getApplicationContext().getContentResolver();
                    MimeTypeMap mime = MimeTypeMap.getSingleton();

                    fileExtension = mime.getExtensionFromMimeType(cR.getType(uri));
                } else {
                    fileExtension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(uri.getPath())).toString());
                }

                // uniqueId 1234 with extension jpg gives 1234.jpg, which is then prefixed with the
                // size string and a dash.
                String filename = String.valueOf(uniqueId.get(i)) + "." + fileExtension;
                String fullFileName = Product.sizeString(size) + "-" + filename;

                // Strips the same three characters that getAssetUrl strips.
                String formattedString = fullFileName
                        .replaceAll("\\[", "")
                        .replaceAll("\\]","")
                        .replace("\"", "");

                Log.d("CartItem", "FullName : " + formattedString);

                remoteFile.put(formattedString);
            }
        }

        return remoteFile;
    }

    /**
     * Returns a string resource id: the empty title when quantity is 0; otherwise, for Glossy
     * items, a title chosen by size, with sizes that have no case getting the no-name title.
     */
    public int getTitle() {
        if (quantity == 0) {
            return R.string.empty;
        }
        else if(style == Product.ProductStyle.Glossy) {

            switch (size){
                case Size4x4:
                    return R.string.cart_size_title_glossy_4x4;
                case Size4x6:
                    return R.string.cart_size_title_glossy_4x6;
                case Size4x8:
                    return R.string.cart_size_title_glossy_4x8;
                case Size5x5:
                    return R.string.cart_size_title_glossy_5x5;
                case Size5x7:
                    return R.string.cart_size_title_glossy_5x7;
                case Size6x6:
                    return R.string.cart_size_title_glossy_6x6;
                case Size8x8:
                    return R.string.cart_size_title_glossy_8x8;
                case Size8x10:
                    return R.string.cart_size_title_glossy_8x10;
                case PhotoCard5x7:
                    return R.string.cart_size_title_glossy_photo_card_5x7;
                case DoubleSidedCard5x7:
                    return R.string.cart_size_title_glossy_5x7_flat;
                case FoldedCard5x7:
                    return R.string.cart_size_title_glossy_5x7_folded;
                case Magnet4x6:
                    return R.string.cart_size_title_glossy_4x6_photo_magnet;
                case PrintPanel4x6:
                    return R.string.cart_size_title_glossy_4x6_photo_panel;
                case PrintPanel6x8:
                    return R.string.cart_size_title_glossy_6x8_photo_panel;
                case PrintPanel8x10:
                    return R.string.cart_size_title_glossy_8x10_photo_panel;
                case Canvas11x14:
                    return R.string.cart_size_title_glossy_11x14_canvas;
                case Canvas12x12:
                    return R.string.cart_size_title_glossy_12x12_canvas;
                case Canvas16x20:
                    return R.string.cart_size_title_glossy_16x20_canvas;
                case Canvas8x10:
                    return R.string.cart_size_title_glossy_8x10_canvas;
                case Poster11x14:
                    return R.string.cart_size_title_glossy_11x14_poster;
                case Poster16x20:
                    return R.string.cart_size_title_glossy_16x20_poster;
                case Poster20x30:
                    return R.string.cart_size_title_glossy_20x30_poster;
                case Poster24x36:
                    return R.string.cart_size_title_glossy_24x36_poster;
                case StationeryCard4x8:
                    return R.string.cart_size_title_4x8_stationery_card;
                case AcrylicPanel:
                    return R.string.cart_size_title_glossy_8x10_acrylic_panel;
                case Banner8x36:
                    return R.string.cart_size_title_glossy_8x36_banner;
                case BambooOrnament:
                    return R.string.cart_size_title_glossy_2x2_bamboo_ornament;
                case PhotoPrint11x14:
                    return R.string.cart_size_title_11x14_photo_print;
                case PosterPrint16x20:
                    return R.string.cart_size_title_16x20_poster_print;
                case PosterPrint20x30:
                    return R.string.cart_size_title_20x30_poster_print;
                case PosterPrint20x24:
                    return R.string.cart_size_title_20x24_poster_print;
                case PosterPrint24x36:
                    return R.string.cart_size_title_24x36_poster_print;
                case MountedPrint8x10:
                    return R.string.cart_size_title_8x10_mounted_print;
                case WGCanvas16x20:
                    return R.string.cart_size_title_16x20_canvas_print;
                case WGCanvas12x12:
                    return R.string.cart_size_title_12x12_canvas_print;
                case WGCanvas11x14:
                    return R.string.cart_size_title_11x14_canvas_print;
                case WGCanvas8x10:
                    return R.string.cart_size_title_8x10_canvas_print;
                case PhotoCanvas16x20:
                    return R.string.cart_size_title_16x20_photo_canvas;
                case PhotoCanvas11x14:
                    return R.string.cart_size_title_11x14_photo_canvas;
                case WrappedCanvas16x20:
                    return R.string.cart_size_title_16x20_wrapped_canvas;
                case WrappedCanvas11x14:
                    return R.string.cart_size_title_11x14_wrapped_canvas;

                case MountedPrint8x20:
                    return R.string.cart_size_title_8x20_mounted_print;
                case MountedPrint8x8:
                    return R.string.cart_size_title_8x8_mounted_print;
                case MountedPrint5x7:
                    return R.string.cart_size_title_5x7_mounted_print;
                case MountedPrint5x5:
                    return R.string.cart_size_title_5x5_mounted_print;
                case Photobook4x6:
                    return R.string.cart_size_title_4x6_photo_book;
                case BambooPanel8x10:
                    return R.string.cart_size_title_8x10_bamboo_panel;
                case PhotoCube2x2:
                    return  R.string.cart_size_title_2x2_photo_cube;
                case PhotoCube3x3:
                    return R.string.cart_size_title_3x3_photo_cube;
                case WalletPrint4x6:
                    return R.string.cart_size_title_wallet_print;
                case CVSCanvas5x7:
                    return R.string.cart_size_title_5x7_cvs_canvas;
                case CVSCanvas8x10:
                    return R.string.cart_size_title_8x10_cvs_canvas;
                case CVSCanvas8x8:
                    return R.string.cart_size_title_8x8_cvs_canvas;
                case CVSCanvas11x14:
                    return R.string.cart_size_title_11x14_cvs_canvas;
                case CVSCanvas16x20:
                    return R.string.cart_size_title_16x20_cvs_canvas;
                case CollagePrint5x7:
                    return R.string.cart_size_title_5x7_collage_print;
                case CollagePrint8x10:
                    return R.string.cart_size_title_8x10_collage_print;
                case CollageAcrylic8x10:
                    return R.string.cart_size_title_8x10_collage_acrylic;
                case CollageBamboo8x10:
                    return R.string.cart_size_title_8x10_collage_bamboo;
                case MetalPanel11x14:
                    return R.string.cart_size_title_11x14_metal_panel;
                case WoodPanel5x7:
                    return R.string.cart_size_title_5x7_wood_panel;
                case WoodPanel8x10:
                    return R.string.cart_size_title_8x10_wood_panel;
                case WallTile8x8:
                    return R.string.cart_size_title_8x8_wall_tile;
                case PhotoPuzzle11x13:
                    return R.string.cart_size_title_11x13_photo_puzzle;
                case HangingCanvas11x14:
                    return R.string.cart_size_title_11x14_hanging_canvas;
                case BoardPrint11x14:
                    return R.string.cart_size_title_11x14_board_print;
                case BoardPrint16x20:
                    return R.string.cart_size_title_16x20_board_print;
                case BoardPrint20x30:
                    return R.string.cart_size_title_20x30_board_print;
                case ReposPoster11x14:
                    return R.string.cart_size_title_11x14_ReposPoster;
                case ReposPoster12x18:
                    return R.string.cart_size_title_12x18_ReposPoster;
                case ReposPoster16x20:
                    return R.string.cart_size_title_16x20_ReposPoster;
                case ReposPoster24x36:
                    return R.string.cart_size_title_24x36_ReposPoster;
                case SingleSideYardSign18x24:
                    return R.string.cart_size_title_Single_YardSign_18x24;
                case DoubleSideYardSign18x24:
                    return R.string.cart_size_title_Double_YardSign_18x24;
                case LayFlatPhotobook8x10:
                    return R.string.cart_size_title_Lay_Flat_Photobook_8x10;
                case FloatingFrame11x14:
                    return R.string.cart_size_title_floating_frame_11x14;
                case CustomCover8x10:
                    return R.string.cart_size_title_custom_cover_8x10;
                case CustomCoverPhotoBook8x10:
                    return R.string.cart_size_title_custom_cover_photobook_8x10;
                case PhotoMug11oz:
                    return R.string.cart_size_title_photo_mug_11oz;
                case PhotoMug15oz:
                    return R.string.cart_size_title_photo_mug_15oz;
                case FramedWrapCanvas11x14:
                    return R.string.cart_size_title_framed_canvas_11x14;
                case VinylBanner24x72:
                    return R.string.cart_size_title_Vinyl_Banner_24x72;
                case VinylBanner24x96:
                 return R.string.cart_size_title_Vinyl_Banner_24x96;
                case ReposBanner24x72:
                    return R.string.cart_size_title_Repos_Banner_24x72;
                case WoodblockCalendar5x7:
                    return R.string.cart_size_title_woodblock_calendar_5x7;
                case TruMobilePrint4x5_3:
                    return R.string.cart_size_title_trumobile_print_4x5_3;
                case TruMobilePrint6x8:
                    return R.string.cart_size_title_trumobile_print_6x8;
                case WalletPrint2_5x3_5:
                    return R.string.cart_size_title_wallet_print_2_5x3_5;
                // Both coaster products share one title.
                case PhotoCoasters12Pc:
                case TextCoasters12Pc:
                    return R.string.cart_size_title_Coaster12Pc;
                case SlideInCalendar8x10:
                    return R.string.cart_size_title_SlideInCalendar_8x10;
                case Tumbler22oz:
                    return R.string.cart_size_title_Tumbler22oz;
                case WStationeryRound5x7:
                    return R.string.cart_size_title_WStationeryRound5x7;
                case Magnet5x7:
                    return R.string.cart_size_title_glossy_5x7_photo_magnet;
                case AdhesivePoster11x14:
                    return R.string.cart_size_title_AdhesivePoster11x14;
                case AdhesivePoster16x20:
                    return R.string.cart_size_title_AdhesivePoster16x20;
                case AdhesivePoster20x30:
                    return R.string.cart_size_title_AdhesivePoster20x30;
                case AdhesivePoster24x36:
                    return R.string.cart_size_title_AdhesivePoster24x36;
                case WalletPrint2x3:
                    return R.string.cart_size_title_WalletPrint2x3;
                case PhotoPuzzle10x14_48pc:
                    return R.string.cart_size_title_PhotoPuzzle10x14_48pc;
                case PhotoPuzzle10x14_252pc:
                    return R.string.cart_size_title_PhotoPuzzle10x14_252pc;
                case MousePadProd:
                    return R.string.cart_size_title_MousePadProd;
                case WoodHangerBoard11x14:
                    return R.string.cart_size_title_WoodHangerBoard11x14;
                case WGCanvas4x6:
                    return R.string.cart_size_title_4x6_canvas_print;
                case CanCooler11oz:
                    return R.string.cart_size_title_CanCooler11oz;
                case MetallicPrint11x14:
                    return R.string.cart_size_title_MetallicPrint11x14;
                case MetallicPrint12x16:
                    return R.string.cart_size_title_MetallicPrint12x16;
                case MetallicPrint12x18:
                    return R.string.cart_size_title_MetallicPrint12x18;
                case MetallicPrint16x20:
                    return R.string.cart_size_title_MetallicPrint16x20;
                case MetallicPrint18x24:
                    return R.string.cart_size_title_MetallicPrint18x24;
                case MetallicPrint20x24:
                    return R.string.cart_size_title_MetallicPrint20x24;
                case MetallicPrint20x30:
                    return R.string.cart_size_title_MetallicPrint20x30;
                case MetallicPrint24x36:
                    return R.string.cart_size_title_MetallicPrint24x36;
                case AcrylicBlock2x2:
                    return R.string.cart_size_title_AcrylicBlock2x2;
                case MattePrint4x6:
                    return R.string.cart_size_title_MattePrint4x6;
                case MattePrint5x5:
                    return R.string.cart_size_title_MattePrint5x5;
                case MattePrint5x7:
                    return R.string.cart_size_title_MattePrint5x7;
                case MattePrint6x6:
                    return R.string.cart_size_title_MattePrint6x6;
                case MattePrint6x8:
                    return R.string.cart_size_title_MattePrint6x8;
                case MattePrint8x8:
                    return R.string.cart_size_title_MattePrint8x8;
                case MattePrint8x10:
                    return R.string.cart_size_title_MattePrint8x10;
                case MattePrintWallet4x6:
                    return R.string.cart_size_title_MattePrintWallet4x6;
                default:
                    return R.string.cart_size_title_nonamefound;
            }
        }
        else {
            // Non-Glossy items have titles only for 4x6, 5x7 and 8x10 sizes; every other size
            // reaches the return 0 below.
            switch (size) {
                case Size4x6:
                    return R.string.cart_size_title_flat_4x6;
                case Size5x7:
                    return R.string.cart_size_title_flat_5x7;
                case Size8x10:
                    return R.string.cart_size_title_flat_8x10;
            }
        }


        // 0 is the id Android reserves for no resource.
        return 0;
    }

    public double getTotalPrice() {
        // Recomputed on every call, so the total follows any change to quantity or to whatever the
        // unit price depends on.
        return getUnitPrice() * quantity;
    }

    public double getUnitPrice() {
        // Looks up the product id for this size and passes the cart's print count for that size,
        // so the result can depend on other cart items and not only on this one.
        return Product.unitPriceForProductID(VendorFactory.getProductIdForSize(size), Cart.getPrintCountForSize(size));
    }

    /**
     * Checks that the photos have enough pixels for the product's minimum size. Photobooks check
     * every photo; cube, ornament, bamboo and acrylic types check one fixed key; all other types
     * check key 0. An empty map always gives false.
     */
    public boolean isOverMinimumSize() {
        Integer key = 0;
        Size minimum = Product.minSizeForProduct(size);
        if ("PHOTOBOOK4x6".equals(type) || "LAYFLATPHOTOBOOK".equals(type)) {
            if(image.size() > 0) {
                boolean overMinimum = true;
                for (int i = 0; i < image.size(); i++) {
                    // isPortrait decides which side of the minimum applies. With a 1200 x 1800
                    // minimum, a portrait 1500 x 2000 photo needs width >= 1200 and height >= 1800
                    // and passes; a landscape 2000 x 1100 photo needs width >= 1800 and height >=
                    // 1200 and fails.
                    int minWidth = image.get(i).isPortrait() ? minimum.getWidth() : minimum.getHeight();
                    int minHeight = image.get(i).isPortrait() ? minimum.getHeight() : minimum.getWidth();
                    // Combined with AND, so one photo below the minimum fails the whole book.
                    overMinimum &= (image.get(i).width >= minWidth && image.get(i).height >= minHeight);
                }

                return overMinimum;
            }

            return false;
        }

        if("PHOTOCUBE".equals(type) || "CUBEORNAMENT".equals(type) || "BAMBOO".equals(type) || "ACRYLICBLOCK".equals(type)) {
            int thumbnailTile = 2;
            // The key equals the product's photo count, 5, 4 or 2, which is the key the sheet
            // builders write to when the map holds the photos plus one extra slot.
            if("PHOTOCUBE".equals(type)) thumbnailTile = 5;
            else if("CUBEORNAMENT".equals(type)) thumbnailTile = 4;

            if(image.size() > 0) {
                int minWidth = image.get(thumbnailTile).isPortrait() ? minimum.getWidth() : minimum.getHeight();
                int minHeight = image.get(thumbnailTile).isPortrait() ? minimum.getHeight() : minimum.getWidth();
                return image.get(thumbnailTile).width >= minWidth && image.get(thumbnailTile).height >= minHeight;
            }

            return false;
        }

        // The single-photo case: only key 0 is compared against the minimum.
        if (image.size() > 0) {
            int minWidth = image.get(key).isPortrait() ? minimum.getWidth() : minimum.getHeight();
            int minHeight = image.get(key).isPortrait() ? minimum.getHeight() : minimum.getWidth();

            return image.get(key).width >= minWidth && image.get(key).height >= minHeight;
        }

        return false;
    }

    @Override
    public String toString() {
        // Shows the product, quantity and total price; quantity 2 at a unit price of 1.5 ends with
        // (2) $3.0.
        return "CI: " + this.product.toString() + " (" + this.quantity + ") $" + this.getTotalPrice();
    }

    /**
     * Lays the template810 drawable over the key-0 photo and points that entry's image and
     * thumbnail at the result. It changes the existing SourceImage in place instead of replacing
     * it, and it uses the given Context for Glide and resources.
     */
    public void getWGCanvasImage(Context mContext) {

        Integer key = 0;
        try
        {
            // -- landscape long view
            Size minimumSize = Product.minSizeForProduct(this.size); // minimum product size
            Size tempSize;

            int sWidth = this.image.get(key).width;
            int sHeight = this.image.get(key).height;

            // A landscape photo swaps the minimum size so that the long side of the decode matches
            // the photo's long side; a 1200 x 1500 minimum becomes 1500 x 1200.
            if (sWidth > sHeight) {	tempSize = new Size (minimumSize.getHeight(), minimumSize.getWidth());} // Long side view needs to be true
            else {tempSize = minimumSize;};

            FutureTarget<Bitmap> futureWidth = Glide.with(mContext)
                    .asBitmap()
                    .load(this.image.get(key).getImageUri())
                    .apply(new RequestOptions().override(tempSize.getWidth(), tempSize.getHeight()).centerCrop())
                    .submit(this.image.get(key).width, this.image.get(key).height);

            Bitmap mSourceFile = futureWidth.get();

            // overlay resource file
            BitmapDrawable drawable = (BitmapDrawable) mContext.getResources().getDrawable(R.drawable.template810);
            int mOverlayHeight = drawable.getBitmap().getHeight();
            int mOverlayWidth = drawable.getBitmap().getWidth();

            // The template is decoded toward tempSize with no crop transformation, unlike the
            // centre-cropped photo above.
            FutureTarget<Bitmap> mOverayFuture = Glide.with(mContext)
                    .asBitmap()
                    .load(R.drawable.template810)
                    .apply(new RequestOptions().override(tempSize.getWidth(), tempSize.getHeight()))
                    .submit(mOverlayWidth, mOverlayHeight);

            // overlay bitmap
            Bitmap mOverlayBitmap = mOverayFuture.get();

            // overlay
            Bitmap mOutputBitmap = null;
            // The result keeps the photo's size, and the template covers it from the top-left
            // corner.
            mOutputBitmap= overlay(mSourceFile, mOverlayBitmap);

            // save
            Uri uri = null;

            if (mOutputBitmap != null) { uri = SaveImage.storeImageGetUri (mOutputBitmap, mContext); // temporary local
            } else {  Log.d("Bitmap", " Walgreens template patching failed. overlay operation returned null."); }

            // update the source image
            this.image.get(key).setImageUri(uri);
            // The entry is changed only after the composite is stored, so an exception before this
            // point leaves its URIs as they were.
            this.image.get(key).setThumbnailUrl(uri);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }


}
