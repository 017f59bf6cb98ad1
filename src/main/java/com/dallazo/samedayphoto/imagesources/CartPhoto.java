/*
 * Holds the photos picked for one cart entry and turns them into cart items, one for each listed
 * product size whose quantity is above zero. cartItems passes a fixed list of sizes through
 * itemForSize. For each size, itemForSize copies the current images, runs the layout builders that
 * the vendor's product type or the size selects, and copies the result into a new CartItem. Each
 * builder decodes photos with Glide and places them in inch-based slots that getRect converts to
 * pixels. It saves the finished bitmap through SaveImage and writes it back into image or
 * processedImages, so later calls see earlier results. Quantities are stored per size and clamped
 * between zero and VendorFactory.maxNumberOfPrints().
 */
package com.dallazo.samedayphoto.imagesources;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dallazo.samedayphoto.activities.ActivityUtils;
import com.dallazo.samedayphoto.cart.CartItem;
import com.dallazo.samedayphoto.orders.Product;
import com.dallazo.samedayphoto.stores.VendorFactory;
import com.parse.Parse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.collection.ArrayMap;

/**
 * The state here is mutable and shared by all builders. They read image by consecutive integer
 * keys starting at 0, and most of them add or overwrite entries, so the order in which builders
 * run changes what later ones and later items see.
 */
public class CartPhoto {
    /**
     * Source images keyed by position from 0. Builders read them with get(i) for i below size(),
     * so keys are expected to have no gaps. Composites are appended at key size(): photos at keys
     * 0 and 1 give a composite at key 2. The calendar, coaster and one wallet builder overwrite
     * existing keys instead.
     */
    public Map<Integer, SourceImage> image = new HashMap<>();
    /**
     * Filled only by createWalletPrint, one composite per size. When a size has an entry here,
     * itemForSize gives the item this single image instead of the whole image map.
     */
    public Map<Product.ProductSize, SourceImage> processedImages = new HashMap<>();
    /**
     * Product type read from VendorFactory when this object is built. modifyProductType starts
     * from it, while the builder tests in itemForSize ask VendorFactory for the type again.
     */
    private String type;
    /**
     * Raw ArrayMap from ProductSize to Integer quantity. Sizes that were never set read as 0
     * through quantityForSize.
     */
    private ArrayMap quantities;

    /**
     * Takes a 1-based month and subtracts one because Calendar months start at 0. getActualMaximum
     * then gives the month's length, for example 29 for February of a leap year and 28 otherwise.
     */
    private int getDaysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month-1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    // Day of the week on which the given month starts
    private int getFirstDayOfWeek(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month-1, 1);
        // DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7. This matches the Sunday-first header
        // order in generateCalendarImage, which subtracts one to get the grid column of day 1.
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Draws a plain month grid: a centred month-and-year title, the seven weekday names, then the
     * day numbers row by row, starting at the column of the month's first weekday. month is
     * 1-based, both for the Date built for the title and for the two helper methods. Text
     * baselines are fixed pixel offsets (title 15, weekday row 40, first day row 70) that do not
     * depend on height. Only the spacing between day rows scales with height.
     */
    public Bitmap generateCalendarImage(int month, int year, int width, int height) {
        // Create a blank bitmap with desired width and height
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Nothing fills this ARGB bitmap, so it starts fully transparent. Where the calendar is
        // drawn onto a white page, the white shows through between the numbers.
        Canvas canvas = new Canvas(bitmap);

        // Set up paint for drawing
        Paint paint = new TextPaint();
        paint.setColor(Color.BLACK);
        // This size is replaced by 20 and then 18 before any text is drawn, so it has no visible
        // effect.
        paint.setTextSize(14);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));

        // Cell size of the day grid
        float dayWidth = width / 7f; // 7 days per week
        // With the 312 by 450 pixel calendars drawn by generateWoodblockCalendar, rows are (450 -
        // 30) / 6 = 70 pixels apart and columns 312 / 7 ≈ 44.6 pixels wide.
        float dayHeight = (height - 30) / 6f; // 6 rows below the header area
        // The order must start at Sunday, because a day's column is DAY_OF_WEEK - 1.
        String[] headers = new String[]{"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};

        // Get month name and year for the header
        String monthYear = new SimpleDateFormat("MMMM yyyy").format(new Date(year - 1900, month - 1, 1));

        // Draw month and year header
        paint.setTextSize(20); // Set header text size
        float monthYearWidth = paint.measureText(monthYear);
        canvas.drawText(monthYear, (width - monthYearWidth) / 2, 15, paint);

        // Draw headers for days of the week
        paint.setTextSize(18); // Set size for day headers
        for (int i = 0; i < headers.length; i++) {
            // Each weekday name is centred in its column. Column i starts at i * dayWidth, and the
            // text is shifted right by half of the cell width it does not use.
            float xPos = i * dayWidth + (dayWidth - paint.measureText(headers[i])) / 2;
            canvas.drawText(headers[i], xPos, 40, paint); // Adjust Y position below month/year
        }

        // Start drawing days in grid layout
        int row = 0, col = getFirstDayOfWeek(year, month) - 1;
        // col starts at the first day's DAY_OF_WEEK - 1. For a month that starts on Wednesday (4),
        // day 1 goes in column 3, days 1 to 4 fill row 0 and day 5 wraps to column 0 of row 1. Day
        // numbers keep the 18-point size left by the header loop. A 31-day month that starts on
        // Saturday reaches row 5, the last of the six rows the spacing allows for.
        for (int day = 1; day <= getDaysInMonth(year, month); day++) {
            String dayText = String.valueOf(day);
            float xPos = col * dayWidth + (dayWidth - paint.measureText(dayText)) / 2;
            // The baseline of row 0 is at 70, 30 pixels below the weekday names. Each further row
            // adds dayHeight, so with height 450 row 1 sits at 140.
            float yPos = row * dayHeight + 70; // Adjust position below headers
            canvas.drawText(dayText, xPos, yPos, paint);

            col++;
            // After Saturday (column 6), wrap to column 0 of the next row.
            if (col >= 7) {
                col = 0;
                row++;
            }
        }

        // Return the generated bitmap
        return bitmap;
    }

    /**
     * Copies the given mappings into this object's own map, so puts by the builders do not change
     * the caller's map, although both maps hold the same SourceImage objects. quantities starts
     * empty, so every size reads as 0 until it is set.
     */
    public CartPhoto(Map<Integer, SourceImage> image) {
        // Fixed when the object is built; modifyProductType uses it as the default item type.
        this.type = VendorFactory.getInstance().getProductType();
        this.quantities = new ArrayMap(0);
        this.image.putAll(image);
    }

    /**
     * Lays up to two photos side by side on a 6-inch-wide, 4-inch-tall page and appends the
     * composite to image. The product's pixel height becomes the bitmap width and its pixel width
     * the bitmap height. That is why destHeight and destWidth are passed to getRect and
     * createBitmap in that order. Any failure is logged and rethrown wrapped in a
     * RuntimeException.
     */
    public void createAcrylicBlockImage(Product.ProductSize pSize) {
        try {
            int destHeight = (int) Product.maxSizeForProduct(pSize).getHeight();
            int destWidth = (int) Product.maxSizeForProduct(pSize).getWidth();

            double imageWidth = 2,imageHeight = 2;
            // The photo slots are 2-inch squares on this page; getRect turns these inches into
            // pixels of the bitmap.
            double destinationPageWidth = 6, destinationPageHeight = 4;

            double top, left;

            top = 0.9215;
            left = 2;

            // left goes into getRect's first slot, which is scaled by the page height and becomes
            // the top edge. So 2 is the vertical offset, half of the 4-inch height, and 0.9215 the
            // horizontal one. The first photo covers x 0.9215 to 2.9215 inches and y 2 to 4
            // inches.
            Rect rect = getRect(left, top, imageWidth, imageHeight, destinationPageWidth, destinationPageHeight, destHeight, destWidth);

            top = 3.0785;
            left = 2;

            // The second photo spans x 3.0785 to 5.0785 inches at the same height. That leaves a
            // 0.157-inch gap and equal side margins: 0.9215 + 2 + 0.157 + 2 + 0.9215 = 6.
            Rect rect2 = getRect(left, top, imageWidth, imageHeight, destinationPageWidth, destinationPageHeight, destHeight, destWidth);

            // Decode size: thumbHeight is a third of the bitmap width (2 of 6 inches) and is used
            // as the decode width; thumbwidth is half the bitmap height (2 of 4 inches) and is
            // used as the decode height. drawBitmap later stretches the decoded bitmap to fill its
            // slot, so these numbers mostly set the sharpness.
            int thumbHeight = (int) (destHeight * imageHeight / destinationPageWidth);
            int thumbwidth = (int) (destWidth * imageWidth / destinationPageHeight);

            // The bitmap is destHeight wide and destWidth tall, the product size turned on its
            // side. The white fill stays wherever no photo is drawn.
            Bitmap processBMP = Bitmap.createBitmap(destHeight, destWidth, Bitmap.Config.ARGB_8888);
            Canvas combinedCanvas = new Canvas(processBMP);
            combinedCanvas.drawColor(Color.WHITE);
            // Reads keys 0 up to size() - 1. The composite is added only after the loop, so it is
            // not drawn into itself. Only keys 0 and 1 have a case in the switch; any further
            // image is still decoded but not drawn.
            for (int i = 0; i < image.size(); i++) {
                SourceImage sourceImage = (SourceImage) this.image.get(Integer.valueOf(i));
                // submit().get() blocks until Glide has decoded the image, so this must run off
                // the main thread. Any failure lands in the catch below, which ends the cart's build.
                // centerCrop fills the requested size and crops the overflow.
                Bitmap resizedBitmap = Glide.with(Parse.getApplicationContext()).asBitmap().load(sourceImage.getImageUri()).apply(new RequestOptions().override(thumbHeight, thumbwidth).centerCrop()).submit(sourceImage.width, sourceImage.height).get();
                // With an identity matrix, createBitmap makes a same-size copy, filtered because
                // the last argument is true.
                Matrix matrix = new Matrix();
                Bitmap rotatedBitmap;
                switch (i) {
                    case 0:
                        rotatedBitmap = Bitmap.createBitmap(resizedBitmap, 0, 0, resizedBitmap.getWidth(), resizedBitmap.getHeight(), matrix, true);
                        // A null source rectangle means the whole bitmap is scaled into rect,
                        // whatever its aspect ratio.
                        combinedCanvas.drawBitmap(rotatedBitmap, null, rect, null);
                        break;
                    case 1:
                        rotatedBitmap = Bitmap.createBitmap(resizedBitmap, 0, 0, resizedBitmap.getWidth(), resizedBitmap.getHeight(), matrix, true);
                        combinedCanvas.drawBitmap(rotatedBitmap, null, rect2, null);
                        break;
                }
            }
            // The composite is saved through SaveImage first. recycle() frees its pixels only
            // after the URI has been returned, and the bitmap must not be drawn afterwards. The
            // recorded width and height are the composite's own pixel size.
            SourceImage sourceImage = new SourceImage();
            sourceImage.setImageUri(SaveImage.storeImageGetUri(processBMP, Parse.getApplicationContext()));
            sourceImage.width = destHeight;
            sourceImage.height = destWidth;
            processBMP.recycle();
            // Appends at the next free key. With photos at keys 0 and 1, the composite goes to key
            // 2, and itemForSize later copies all three into the item.
            this.image.put(Integer.valueOf(this.image.size()), sourceImage);
        }
        catch (Exception e){
            // The exception is rethrown wrapped, so a failed decode or save ends itemForSize, and
            // with it cartItems, with an unchecked exception.
            Log.d("CartPhotoFTDecode", e.getMessage());
            throw new RuntimeException(e);
        }
    }

    /**
     * Places up to two photos, one above the other, on a 4-inch-wide, 6-inch-tall page and appends
     * the composite to image. Unlike the acrylic layout, the product's width and height are used
     * unswapped for both getRect and the bitmap. A failure is logged and rethrown as a
     * RuntimeException.
     */
    public void createBambooOrnamentImage(Product.ProductSize pSize) {

        try {
            int destWidth = (int) Product.maxSizeForProduct(pSize).getWidth();
            int destHeight = (int) Product.maxSizeForProduct(pSize).getHeight();
            // Each photo is a 2.048-inch square.
            double imgWidth = 2.048;
            double imgHeight = 2.048;

            double desinationPageWidth = 4;
            double desinationPageHeight = 6;

            double top = 0.976;
            double left = 0.476;

            // left is passed first, so getRect scales 0.476 by the page height and uses it as the
            // top edge. This slot spans y 0.476 to 2.524 inches and x 0.976 to 3.024 inches.
            Rect rect1 = getRect(left, top, imgWidth, imgHeight, desinationPageWidth, desinationPageHeight, destWidth, destHeight);

            top = 0.976;
            left = 3.476;
            // Same column, moved down to y 3.476 to 5.524 inches, which leaves 0.476 inches below
            // it on the 6-inch page.
            Rect rect2 = getRect(left, top, imgWidth, imgHeight, desinationPageWidth, desinationPageHeight, destWidth, destHeight);

            // The decode size is the slot's share of the bitmap: 2.048/4 of its width and 2.048/6
            // of its height. For a 1200 by 1800 pixel product, that is 614 by 614.
            int thumbWidth =(int) ((double)destWidth* (double) imgWidth/ (double) desinationPageWidth);
            int thumbHeight = (int) ((double)destHeight * (double)imgHeight / (double) desinationPageHeight);

            Bitmap processBMP = Bitmap.createBitmap(destWidth, destHeight, Bitmap.Config.ARGB_8888);
            Canvas combinedCanvas = new Canvas(processBMP);
            combinedCanvas.drawColor(Color.WHITE);

            int i = 0;
            // size() is read on every pass, but image grows only after the loop, so the loop runs
            // once per existing entry. Entries past key 1 are decoded and then skipped by the
            // switch.
            while (i < this.image.size()){
                SourceImage ogSI = this.image.get(Integer.valueOf(i));

                // Blocks until Glide has finished. get() throws if the load fails, and the catch
                // then turns that into a RuntimeException.
                Bitmap croppedBMP = Glide.with(Parse.getApplicationContext()).asBitmap().load(ogSI.getImageUri()).apply(new RequestOptions().override(thumbWidth, thumbHeight).centerCrop()).submit(ogSI.width, ogSI.height).get();

                Matrix matrix = new Matrix();
                switch (i) {
                    case 0:
                        Bitmap bitmap1 = Bitmap.createBitmap(croppedBMP, 0, 0, croppedBMP.getWidth(), croppedBMP.getHeight(), matrix, true);
                        combinedCanvas.drawBitmap(bitmap1, null, rect1, null);
                        break;
                    case 1:
                        Bitmap bitmap2 = Bitmap.createBitmap(croppedBMP, 0, 0, croppedBMP.getWidth(), croppedBMP.getHeight(), matrix, true);
                        combinedCanvas.drawBitmap(bitmap2, null, rect2, null);
                        break;
                }
                i++;
            }
            SourceImage sourceImage = new SourceImage();
            sourceImage.setImageUri(SaveImage.storeImageGetUri(processBMP, Parse.getApplicationContext()));
            sourceImage.width = destWidth;
            sourceImage.height = destHeight;
            processBMP.recycle();

            // The composite follows the sources at the next free key; the return is reached only
            // if every step succeeded.
            this.image.put(Integer.valueOf(this.image.size()), sourceImage);
            return;
        }

        catch (Exception e)
        {
            Log.d("CartPhotoFTDecode",e.getMessage());
            throw new RuntimeException(e);
        }
    }

    /**
     * Draws up to four square photos in a cross on a 7.5-inch square page and appends the
     * composite to image. The square between the four arms gets no photo. Keys 0 to 3 go to the
     * top, left, right and bottom arms in that order. A failure is logged and rethrown as a
     * RuntimeException.
     */
    public void createCubeOrnamentImage(Product.ProductSize pSize) {
        try {
            int destWidth = (int) Product.maxSizeForProduct(pSize).getWidth();
            int destHeight = (int) Product.maxSizeForProduct(pSize).getHeight();


            // Each photo is a 1.752-inch square. The slot offsets 0.884, 2.876 and 4.86 inches
            // give three columns and three rows, and the right arm ends at 6.612 inches.
            double imgWidth = 1.752;
            double imgHeight = 1.752;
            double destinationPageWidth = 7.5;
            double destinationPageHeight = 7.5;

            double top, left;
            top = 0.884;
            left = 2.876;
            // This builder passes top first, so getRect's first slot really is the vertical
            // offset. Slot 1 spans y 0.884 to 2.636 and x 2.876 to 4.628 inches, the top arm of
            // the cross.
            Rect rect1 = getRect(top, left, imgWidth, imgHeight, destinationPageWidth, destinationPageHeight, destWidth, destHeight);

            top = 2.876;
            left = 0.884;
            // Left arm: row y 2.876, starting at x 0.884.
            Rect rect2 = getRect(top, left, imgWidth, imgHeight, destinationPageWidth, destinationPageHeight, destWidth, destHeight);

            top = 2.876;
            left = 4.86;
            // Right arm: same row, starting at x 4.86.
            Rect rect3 = getRect(top, left, imgWidth, imgHeight, destinationPageWidth, destinationPageHeight, destWidth, destHeight);

            top = 4.86;
            left = 2.876;
            // Bottom arm at y 4.86. The square at x and y 2.876, between the arms, stays white.
            Rect rect4 = getRect(top, left, imgWidth, imgHeight, destinationPageWidth, destinationPageHeight, destWidth, destHeight);

            // One value serves as both decode width and height because the slots are square. It is
            // 1.752/7.5 of the bitmap width, so 327 pixels for a product 1400 pixels wide.
            int thumbWidth = (int) ((double) destWidth * imgWidth / destinationPageWidth);

            Bitmap processBMP = Bitmap.createBitmap(destWidth, destHeight, Bitmap.Config.ARGB_8888);
            Canvas combinedCanvas = new Canvas(processBMP);
            combinedCanvas.drawColor(Color.WHITE);

            int i = 0;
            while (i < image.size()) {
                SourceImage ogSI = (SourceImage) image.get(Integer.valueOf(i));
                Bitmap croppedBMP = Glide.with(Parse.getApplicationContext()).asBitmap().load(ogSI.getImageUri()).apply(new RequestOptions().override(thumbWidth, thumbWidth).centerCrop()).submit(ogSI.width, ogSI.height).get();
                Matrix matrix = new Matrix();
                Bitmap bitmap;
                // Positive angles turn clockwise on Android's y-down canvas, so each photo's top
                // edge points toward the empty centre: 180 on top, 90 on the left, 270 on the
                // right and none at the bottom. Quarter turns swap a bitmap's width and height,
                // which changes nothing here because the decode is square.
                switch (i) {
                    case 0:
                        matrix.postRotate(180);
                        bitmap = Bitmap.createBitmap(croppedBMP, 0, 0, croppedBMP.getWidth(), croppedBMP.getHeight(), matrix, true);
                        combinedCanvas.drawBitmap(bitmap, null, rect1, null);
                        break;
                    case 1:
                        matrix.postRotate(90);
                        bitmap = Bitmap.createBitmap(croppedBMP, 0, 0, croppedBMP.getWidth(), croppedBMP.getHeight(), matrix, true);
                        combinedCanvas.drawBitmap(bitmap, null, rect2, null);
                        break;
                    case 2:
                        matrix.postRotate(270);
                        bitmap = Bitmap.createBitmap(croppedBMP, 0, 0, croppedBMP.getWidth(), croppedBMP.getHeight(), matrix, true);
                        combinedCanvas.drawBitmap(bitmap, null, rect3, null);
                        break;
                    case 3:
                        matrix.postRotate(0);
                        bitmap = Bitmap.createBitmap(croppedBMP, 0, 0, croppedBMP.getWidth(), croppedBMP.getHeight(), matrix, true);
                        combinedCanvas.drawBitmap(bitmap, null, rect4, null);
                        break;
                }
                i++;
            }
            SourceImage sourceImage = new SourceImage();
            sourceImage.setImageUri(SaveImage.storeImageGetUri(processBMP, Parse.getApplicationContext()));
            sourceImage.width = destWidth;
            sourceImage.height = destHeight;
            processBMP.recycle();
            // The composite follows the sources at the next free key.
            this.image.put(Integer.valueOf(this.image.size()), sourceImage);
        } catch (Exception e) {
            Log.d("CartPhotoFTDecode", e.getMessage());
            throw new RuntimeException(e);
        }
    }

    /**
     * Draws up to five photos as an unfolded cube on a 10-inch square page and appends the
     * composite to image. The faces form a row of three through the middle, with one face above
     * and one below the centre. Keys go 0 to the top face, 1 left, 2 centre, 3 right and 4 bottom.
     * A failure is logged and rethrown as a RuntimeException.
     */
    public void createPhotoCubeImage(Product.ProductSize pSize) {
        try {
            int destWidth = (int) Product.maxSizeForProduct(pSize).getWidth();
            int destHeight = (int) Product.maxSizeForProduct(pSize).getHeight();

            double imgWidth = 2.66;
            // Faces are 2.66 by 2.584 inches. The side faces take the two numbers the other way
            // round, so a photo turned a quarter turn keeps its proportions.
            double imgHeight = 2.584;
            double pageWidth = 10.0;
            double pageHeight = 10.0;

            double top = 0.84;
            double left = 3.664;
            // getRect(top, left): y 0.84 to 3.424 inches and x 3.664 to 6.324 inches. For a
            // 3000-pixel square product this is Rect(1099, 252, 1897, 1027); each coordinate is
            // truncated separately.
            Rect rect1 = getRect(top, left, imgWidth, imgHeight, pageWidth, pageHeight, destWidth, destHeight);

            top = 3.67;
            left = 0.84;
            // Left face, 2.584 inches wide and 2.66 tall, at x 0.84 and y 3.67.
            Rect rect2 = getRect(top, left, imgHeight, imgWidth, pageWidth, pageHeight, destWidth, destHeight);

            top = 3.67;
            left = 3.664;
            // imgWidth is passed for both sides, so the centre face is a 2.66-inch square at x
            // 3.664 and y 3.67.
            Rect rect3 = getRect(top, left, imgWidth, imgWidth, pageWidth, pageHeight, destWidth, destHeight);

            top = 3.67;
            left = 6.568;
            // The right face mirrors the left at x 6.568 and is again 2.584 wide and 2.66 tall.
            Rect rect4 = getRect(top, left, imgHeight, imgWidth, pageWidth, pageHeight, destWidth, destHeight);

            top = 6.568;
            left = 3.664;
            // Bottom face below the centre at y 6.568, back to 2.66 wide by 2.584 tall.
            Rect rect5 = getRect(top, left, imgWidth, imgHeight, pageWidth, pageHeight, destWidth, destHeight);

            // Decode size: 26.6% and 25.84% of the product's pixel width, so 798 by 775 pixels for
            // a product 3000 pixels wide.
            int thumbWidth = (int) ((double) destWidth * imgWidth / pageWidth);
            int thumbHeight = (int) ((double) destWidth * imgHeight / pageHeight);

            Bitmap processBMP = Bitmap.createBitmap(destWidth, destHeight, Bitmap.Config.ARGB_8888);
            Canvas combinedCanvas = new Canvas(processBMP);
            combinedCanvas.drawColor(Color.WHITE);

            int i = 0;
            while (i < this.image.size()) {
                SourceImage ogSI = (SourceImage) image.get(Integer.valueOf(i));
                Bitmap croppedBMP = Glide.with(Parse.getApplicationContext()).asBitmap().load(ogSI.getImageUri()).apply(new RequestOptions().override(thumbWidth, thumbHeight).centerCrop()).submit(ogSI.width, ogSI.height).get();
                Matrix matrix = new Matrix();

                Bitmap bmRotated;
                // Clockwise turns as on the cube ornament: 180 for the top face, 90 for the left,
                // 270 for the right, and none for the centre and bottom. Each photo around the
                // centre thus has its top edge toward the centre face.
                switch (i) {
                    case 0:
                        matrix.postRotate(180);
                        bmRotated = Bitmap.createBitmap(croppedBMP, 0, 0, croppedBMP.getWidth(), croppedBMP.getHeight(), matrix, true);
                        combinedCanvas.drawBitmap(bmRotated, null, rect1, null);
                        break;
                    case 1:
                        matrix.postRotate(90);
                        bmRotated = Bitmap.createBitmap(croppedBMP, 0, 0, croppedBMP.getWidth(), croppedBMP.getHeight(), matrix, true);
                        combinedCanvas.drawBitmap(bmRotated, null, rect2, null);
                        break;
                    case 2:
                        matrix.postRotate(0);
                        bmRotated = Bitmap.createBitmap(croppedBMP, 0, 0, croppedBMP.getWidth(), croppedBMP.getHeight(), matrix, true);
                        combinedCanvas.drawBitmap(bmRotated, null, rect3, null);
                        break;
                    case 3:
                        matrix.postRotate(270);
                        bmRotated = Bitmap.createBitmap(croppedBMP, 0, 0, croppedBMP.getWidth(), croppedBMP.getHeight(), matrix, true);
                        combinedCanvas.drawBitmap(bmRotated, null, rect4, null);
                        break;
                    case 4:
                        matrix.postRotate(0);
                        bmRotated = Bitmap.createBitmap(croppedBMP, 0, 0, croppedBMP.getWidth(), croppedBMP.getHeight(), matrix, true);
                        combinedCanvas.drawBitmap(bmRotated, null, rect5, null);
                        break;
                }
                i++;
            }
            SourceImage sourceImage = new SourceImage();
            sourceImage.setImageUri(SaveImage.storeImageGetUri(processBMP, Parse.getApplicationContext()));
            sourceImage.width = destWidth;
            sourceImage.height = destHeight;
            processBMP.recycle();
            // The composite follows the sources at the next free key.
            this.image.put(Integer.valueOf(this.image.size()), sourceImage);
        } catch (Exception e) {
            Log.d("CartPhotoFTDecode", e.getMessage());
            throw new RuntimeException(e);
        }
    }

    /**
     * Fills a 3.5-inch-wide, 6-inch-tall page with two copies of the first image, one above the
     * other. The composite replaces key 0 of image, and the source URI is kept through
     * setOgImageUri. Landscape sources are decoded with swapped sizes and portrait ones turned a
     * quarter turn counter-clockwise, so both lie wide in the 3.5 by 2.5 inch slots. A square
     * source takes neither branch, so its tall decode is stretched into the wide slots. A failure
     * is only logged: the method returns normally and key 0 keeps its original image.
     */
    private void createWalmartWalletPrint(Product.ProductSize pSize) {
        // Key of the only image this builder reads and replaces.
        int ogBMPIODer = 0 ;
        try {
            // The int is autoboxed to Integer 0, which matches the map's keys.
            SourceImage ogSI = (SourceImage)this.image.get(ogBMPIODer);

            int destWidth = (int)Product.maxSizeForProduct(pSize).getWidth();
            int destHeight = (int)Product.maxSizeForProduct(pSize).getHeight();

            double imgWidth = 3.5;
            double imgHeight = 2.5;
            double desinationPageWidth = 3.5;
            double desinationPageHeight = 6;

            double top = 0.0;
            double left = 0.5;
            // left is passed first, so 0.5 becomes the top edge. The first copy spans y 0.5 to 3.0
            // inches across the full 3.5-inch width.
            Rect rect1 = getRect(left, top, imgWidth, imgHeight, desinationPageWidth, desinationPageHeight, destWidth, destHeight);

            top = 0.0;
            left = 3.0;
            // The second copy sits directly below, at y 3.0 to 5.5 inches, leaving 0.5 inches at
            // the bottom.
            Rect rect2 = getRect(left, top, imgWidth, imgHeight, desinationPageWidth, desinationPageHeight, destWidth, destHeight);

            // Decode size before the orientation checks: thumbWidth is the slot height's share of
            // the bitmap height (2.5/6), and thumbHeight is the full bitmap width (3.5/3.5).
            int thumbWidth = (int)((double)destHeight* (double) imgHeight/ (double) desinationPageHeight);
            int thumbHeight = (int)((double)destWidth* (double) imgWidth/ (double) desinationPageWidth);

            Matrix matrix = new Matrix();
            // Landscape source: swap the two so the decode is full width by 2.5/6 of the height,
            // the slot's own shape, with no rotation.
            if(ogSI.width > ogSI.height)
            {
                int temp = thumbHeight;
                thumbHeight=thumbWidth;
                thumbWidth=temp;
            }

            // Portrait source: keep the tall decode and turn it 90 degrees counter-clockwise so
            // that it lies wide.
            if(ogSI.width < ogSI.height)
            {
                matrix.postRotate(-90);
            }

            Bitmap processBMP = Bitmap.createBitmap(destWidth, destHeight, Bitmap.Config.ARGB_8888);
            Canvas combinedCanvas = new Canvas(processBMP);
            combinedCanvas.drawColor(Color.WHITE);

            Bitmap bmp = Glide.with(Parse.getApplicationContext()).asBitmap().load(ogSI.getImageUri()).apply(new RequestOptions().override(thumbWidth, thumbHeight).centerCrop()).submit(ogSI.width, ogSI.height).get();
            // The decoded bitmap goes through the matrix twice, once for each copy; the second
            // copy is drawn into rect2.
            Bitmap bitmap1 =  Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
            combinedCanvas.drawBitmap(bitmap1, null, rect1, null);
            Bitmap bitmap2 =  Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
            combinedCanvas.drawBitmap(bitmap2, null, rect2, null);
            SourceImage sourceImage = new SourceImage();
            sourceImage.setImageUri(SaveImage.storeImageGetUri(processBMP, Parse.getApplicationContext()));
            sourceImage.width = destWidth;
            sourceImage.height = destHeight;
            processBMP.recycle();
            // ogImageUri is read from key 0 before the put below replaces that entry, so the
            // composite still points at the photo it came from.
            sourceImage.setOgImageUri(this.image.get(ogBMPIODer).getImageUri());
            this.image.put(Integer.valueOf(ogBMPIODer), sourceImage);
            return;
        }

        catch (Exception e)
        {
            Log.d("CartPhotoFTDecode",e.getMessage());
        }
    }

    /**
     * For each image, builds one page with that photo on the left and a month grid on the right.
     * After the loop, each image key is overwritten with its page, so the photos are no longer in
     * image. The page is 7 inches wide and 5 tall, on a bitmap whose width is the product's pixel
     * height and whose height is its pixel width. Months count forward from Product's start month,
     * one per key.
     */
    private void generateWoodblockCalendar(Product.ProductSize pSize) {

        try {
            // Create a new bitmap to hold the merged image

            int destWidth = (int) Product.maxSizeForProduct(pSize).getHeight();
            // destHeight takes the product's pixel width and, on the line above, destWidth its
            // pixel height.
            int destHeight = (int) Product.maxSizeForProduct(pSize).getWidth();

            double imgWidth = 3.125;
            double imgHeight = 4.5;
            double desinationPageWidth = 7;
            double desinationPageHeight = 5;

            double top = 0.25;
            double left = 0.25;
            // left is passed first. The photo slot spans y 0.25 to 4.75 inches and x 0.25 to 3.375
            // inches.
            Rect rect1 = getRect(left, top, imgWidth, imgHeight, desinationPageWidth, desinationPageHeight, destWidth, destHeight);

            top = 3.625;
            left = 0.25;
            // The calendar slot sits beside it at x 3.625 to 6.75 inches and the same height. That
            // gives 0.25 inches at both outer edges and between the two slots on the 7-inch page.
            Rect rect2 = getRect(left, top, imgWidth, imgHeight, desinationPageWidth, desinationPageHeight, destWidth, destHeight);

            // The photo decodes at 3.125/7 of the bitmap width by 4.5/5 of its height.
            int thumbWidth = (int) ((double) destWidth * imgWidth / desinationPageWidth);
            int thumbHeight = (int) ((double) destHeight * imgHeight / desinationPageHeight);



            // Pages are collected here and written back only after the loop, so each iteration
            // still reads an original photo rather than an earlier page.
            Map<Integer, SourceImage> composites = new HashMap<>();
            for (int i = 0; i < image.size(); i++) {
                // Create a new Bitmap for merging
                Bitmap processBMP = Bitmap.createBitmap(destWidth, destHeight, Bitmap.Config.ARGB_8888);
                Canvas combinedCanvas = new Canvas(processBMP);
                combinedCanvas.drawColor(Color.WHITE);

                SourceImage ogSI = (SourceImage) this.image.get(Integer.valueOf(i));
                Bitmap bmp = Glide.with(Parse.getApplicationContext()).asBitmap().load(ogSI.getImageUri()).apply(new RequestOptions().override(thumbWidth, thumbHeight).centerCrop()).submit(ogSI.width, ogSI.height).get();
                Matrix matrix = new Matrix();
                Bitmap bitmap1 = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
                combinedCanvas.drawBitmap(bitmap1, null, rect1, null);

                int month = Product.getStartCalFromMonth();
                int year = Product.getStartCalFromYear();
                // calMonth wraps modulo 12, and the year goes up by one once calMonth + 1 is no
                // longer above the start month. With start month 11, key 0 gives calMonth 11, and
                // month 12 of the start year is drawn. Key 1 gives calMonth 0; since 1 is not
                // above 11, month 1 of the next year is drawn.
                int calMonth = (month + i) % 12;
                int calYear = year + (calMonth + 1 > month ? 0 : 1);

                // 312 by 450 pixels keeps the slot's 3.125 to 4.5 ratio at about 100 pixels per
                // inch; drawBitmap then scales the grid into rect2.
                Bitmap bmp1 = generateCalendarImage(calMonth + 1, calYear, 312, 450);
                Matrix matrix2 = new Matrix();
                Bitmap bitmap2 = Bitmap.createBitmap(bmp1, 0, 0, bmp1.getWidth(), bmp1.getHeight(), matrix2, true);
                combinedCanvas.drawBitmap(bitmap2, null, rect2, null);

                SourceImage sourceImage = new SourceImage();
                sourceImage.setImageUri(SaveImage.storeImageGetUri(processBMP, Parse.getApplicationContext()));
                sourceImage.width = destWidth;
                sourceImage.height = destHeight;
                processBMP.recycle();
                // Stored under its source's key, so putAll replaces that source.
                composites.put(Integer.valueOf(i), sourceImage);
            }
            // Overwrites each source key with its page; the map keeps the same number of entries.
            this.image.putAll(composites);
        }
        catch (Exception e){
            Log.d("CalendarPhotoMerge", e.getMessage());
            // The exception is logged under its own tag and rethrown wrapped, like the other
            // builders.
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds one page for each image key from 1 upward, with the photo on top and a month grid
     * below, on an 8-inch-wide, 10-inch-tall page. Each page is then written back over its key.
     * The loop skips key 0, which keeps its original image. A failure is logged and rethrown as a
     * RuntimeException.
     */
    private void generateSlideInCalendar(Product.ProductSize pSize) {
        try {
            // Create a new bitmap to hold the merged image

            int destWidth = (int) Product.maxSizeForProduct(pSize).getWidth();
            int destHeight = (int) Product.maxSizeForProduct(pSize).getHeight();

            double imgWidth = 7.5;
            double imgHeight = 4.375;
            double desinationPageWidth = 8;
            double desinationPageHeight = 10;

            double top = 0.25;
            double left = 0.5;
            // left is passed first. The photo spans y 0.5 to 4.875 inches and x 0.25 to 7.75
            // inches, centred across the 8-inch width.
            Rect rect1 = getRect(left, top, imgWidth, imgHeight, desinationPageWidth, desinationPageHeight, destWidth, destHeight);

            top = 0.25;
            left = 5.125;
            // The calendar goes below, at y 5.125 to 9.5 inches, 0.25 inches under the photo, with
            // the same horizontal span.
            Rect rect2 = getRect(left, top, imgWidth, imgHeight, desinationPageWidth, desinationPageHeight, destWidth, destHeight);

            // The photo decodes at 7.5/8 of the bitmap width by 4.375/10 of its height, for
            // example 2250 by 1312 pixels for a 2400 by 3000 pixel product.
            int thumbWidth = (int)((double)destWidth* (double) imgWidth/ (double) desinationPageWidth);
            int thumbHeight = (int)((double)destHeight* (double) imgHeight/ (double) desinationPageHeight);


            Map<Integer, SourceImage> composites = new HashMap<>();
            // Starting at 1 leaves key 0 out of the pages.
            for (int i = 1; i < this.image.size(); i++) {
                // Create a new Bitmap for merging
                Bitmap processBMP = Bitmap.createBitmap(destWidth, destHeight, Bitmap.Config.ARGB_8888);
                Canvas combinedCanvas = new Canvas(processBMP);
                combinedCanvas.drawColor(Color.WHITE);

                SourceImage ogSI = (SourceImage)this.image.get(Integer.valueOf(i));
                Bitmap bmp = Glide.with(Parse.getApplicationContext()).asBitmap().load(ogSI.getImageUri()).apply(new RequestOptions().override(thumbWidth, thumbHeight).centerCrop()).submit(ogSI.width, ogSI.height).get();
                Matrix matrix = new Matrix();
                Bitmap bitmap1 =  Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
                combinedCanvas.drawBitmap(bitmap1, null, rect1, null);

                int month = Product.getStartCalFromMonth();
                int year = Product.getStartCalFromYear();
                int calMonth = (month + i) % 12;
                // calMonth is (start + key) mod 12 and goes to generateCalendarImage unchanged.
                // The year goes up by one when calMonth is not above the start month. With start
                // month 3, key 1 gives month 4 of the start year. Key 10 gives calMonth 1, which
                // is at most 3, so month 1 of the next year is drawn.
                int calYear = year + ((calMonth <= month) ? 1 : 0);

                // The calendar size is the slot's inches at 100 pixels per inch: 750 by 437 after
                // truncating 437.5.
                Bitmap bmp1 = generateCalendarImage(calMonth, calYear, (int) (7.5 * 100), (int) (4.375 * 100));
                Matrix matrix2 = new Matrix();
                Bitmap bitmap2 =  Bitmap.createBitmap(bmp1, 0, 0, bmp1.getWidth(), bmp1.getHeight(), matrix2, true);
                combinedCanvas.drawBitmap(bitmap2, null, rect2, null);
                SourceImage sourceImage = new SourceImage();
                sourceImage.setImageUri(SaveImage.storeImageGetUri(processBMP, Parse.getApplicationContext()));
                sourceImage.width = destWidth;
                sourceImage.height = destHeight;
                processBMP.recycle();
                composites.put(Integer.valueOf(i), sourceImage);
            }
            // Pages replace keys 1 and up; key 0 is left as it was.
            this.image.putAll(composites);
        }
        catch (Exception e){
            Log.d("CalendarPhotoMerge", e.getMessage());
            throw new RuntimeException(e);
        }
    }

    /**
     * Tiles twelve 4.2-inch squares in three rows of four on an 18.61 by 14.91 inch sheet. It
     * repeats the source images in key order until all twelve slots are used, then appends the
     * sheet to image. On the way it writes the repeated images into keys 0 to 11 of image. The
     * sheet is not filled with white first, so pixels outside the slots stay transparent. A
     * failure is logged and rethrown as a RuntimeException.
     */
    public void generateCoasters(Product.ProductSize pSize) {
        try {
            // Number of coaster slots; the loop below stops once all of them are filled.
            int pagesCount = 12;
            Rect rects[] = new Rect[pagesCount];

            int destWidth = (int) Product.maxSizeForProduct(pSize).getWidth();
            int destHeight = (int) Product.maxSizeForProduct(pSize).getHeight();

            double imgWidth = 4.2;
            double imgHeight = 4.2;

            double destinationPageWidth = 18.61, destinationPageHeight = 14.91;

            double top, left;

            top = 0.59575;
            left = 1.094;
            // left is passed first, with the bitmap's width and height given as destHeight,
            // destWidth. So 1.094 is scaled by the 14.91-inch height and becomes the row's top,
            // while 0.59575 becomes the left edge. Slot 0 covers x 0.596 to 4.796 and y 1.094 to
            // 5.294 inches.
            rects[0] = getRect(left, top, imgWidth, imgHeight, destinationPageWidth, destinationPageHeight, destHeight, destWidth);

            top = 4.913;
            left = 1.094;
            // Slots 0 to 3 share the first row and step right to x 4.913, 9.23 and 13.53; the last
            // one ends at 17.73 of 18.61 inches.
            rects[1] = getRect(left, top, imgWidth, imgHeight, destinationPageWidth, destinationPageHeight, destHeight, destWidth);

            top = 9.230;
            left = 1.094;
            rects[2] = getRect(left, top, imgWidth, imgHeight, destinationPageWidth, destinationPageHeight, destHeight, destWidth);

            top = 13.530;
            left = 1.094;
            rects[3] = getRect(left, top, imgWidth, imgHeight, destinationPageWidth, destinationPageHeight, destHeight, destWidth);

            top = 0.59575;
            left = 5.560;
            // The second row, slots 4 to 7, starts at y 5.56.
            rects[4] = getRect(left, top, imgWidth, imgHeight, destinationPageWidth, destinationPageHeight, destHeight, destWidth);

            top = 4.913;
            left = 5.560;
            rects[5] = getRect(left, top, imgWidth, imgHeight, destinationPageWidth, destinationPageHeight, destHeight, destWidth);

            top = 9.230;
            left = 5.560;
            rects[6] = getRect(left, top, imgWidth, imgHeight, destinationPageWidth, destinationPageHeight, destHeight, destWidth);

            top = 13.530;
            left = 5.560;
            rects[7] = getRect(left, top, imgWidth, imgHeight, destinationPageWidth, destinationPageHeight, destHeight, destWidth);

            top = 0.59575;
            left = 10.02;
            // The third row, slots 8 to 11, starts at y 10.02 and ends at 14.22 of 14.91 inches.
            rects[8] = getRect(left, top, imgWidth, imgHeight, destinationPageWidth, destinationPageHeight, destHeight, destWidth);

            top = 4.913;
            left = 10.02;
            rects[9] = getRect(left, top, imgWidth, imgHeight, destinationPageWidth, destinationPageHeight, destHeight, destWidth);

            top = 9.230;
            left = 10.02;
            rects[10] = getRect(left, top, imgWidth, imgHeight, destinationPageWidth, destinationPageHeight, destHeight, destWidth);

            top = 13.530;
            left = 10.02;
            rects[11] = getRect(left, top, imgWidth, imgHeight, destinationPageWidth, destinationPageHeight, destHeight, destWidth);

            // The decode size is the slot's share of the sheet: 4.2/18.61 of the bitmap width and
            // 4.2/14.91 of its height. That is about 420 by 420 pixels for a 1861 by 1491 pixel
            // bitmap, 100 pixels per inch.
            int thumbWidth = (int) ((double) destHeight * imgWidth / destinationPageWidth);
            int thumbHeight = (int) ((double) destWidth * imgHeight / destinationPageHeight);

            // The bitmap's width is the product's pixel height and its height the product's pixel
            // width, matching what was passed to getRect.
            Bitmap processBMP = Bitmap.createBitmap(destHeight, destWidth, Bitmap.Config.ARGB_8888);
            Canvas combinedCanvas = new Canvas(processBMP);

            // Repeat the source images until all coaster slots are filled
            int imageCount = this.image.size();
            int pageNum = 0;
            while (pageNum < pagesCount) {
                // imageCount is read once before the loop, so entries added below do not lengthen
                // the cycle. With three sources, the slots take keys 0, 1, 2, 0, 1, 2 and so on,
                // and pageNum runs from 0 to 11 over four passes.
                for (int i = 0; i < imageCount && pageNum < pagesCount; i++, pageNum++) {
                    SourceImage ogSI = (SourceImage) this.image.get(Integer.valueOf(i));
                    // Records the image used for slot pageNum under key pageNum. In the first pass
                    // pageNum equals i and rewrites the same entry. In later passes pageNum is at
                    // least imageCount, so the put only adds keys and does not overwrite a source
                    // still to be read.
                    this.image.put(pageNum, ogSI);
                    Bitmap bmp = Glide.with(Parse.getApplicationContext()).asBitmap().load(ogSI.getImageUri()).apply(new RequestOptions().override(thumbWidth, thumbHeight).centerCrop()).submit(ogSI.width, ogSI.height).get();
                    // A null matrix gives an unrotated, filtered copy.
                    Bitmap bitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), null, true);
                    combinedCanvas.drawBitmap(bitmap, null, rects[pageNum], null);
                }
            }
            SourceImage sourceImage = new SourceImage();
            sourceImage.setImageUri(SaveImage.storeImageGetUri(processBMP, Parse.getApplicationContext()));
            // The recorded size follows the bitmap, which is the product size turned on its side.
            sourceImage.width = destHeight;
            sourceImage.height = destWidth;
            processBMP.recycle();
            // size() now counts the repeated entries, so with twelve or fewer sources the sheet
            // goes to key 12.
            this.image.put(Integer.valueOf(this.image.size()), sourceImage);
        } catch (Exception e) {
            Log.d("CartPhotoFTDecode", e.getMessage());
            throw new RuntimeException(e);
        }
    }



    /**
     * Fills a page with four copies of the first image in a 2 by 2 grid and stores the result in
     * processedImages for this size; image itself is not changed. A portrait source uses a 4 by 6
     * inch page with 2 by 3 inch slots. Any other source uses a 6 by 4 page with 3 by 2 slots,
     * with the product's width and height swapped, so the four slots cover the page exactly.
     * itemForSize then gives the item only this composite.
     */
    public void createWalletPrint(Product.ProductSize pSize) {
        int ogBMPIODer = 0 ;
        try {
            int destWidth;
            int destHeight;
            double imgWidth;
            double imgHeight;
            double desinationPageWidth;
            double desinationPageHeight;
            SourceImage ogSI = (SourceImage)this.image.get(ogBMPIODer);

            // A square source goes to the else branch and gets the 6 by 4 layout.
            if(ogSI.width < ogSI.height) {
                destWidth = (int) Product.maxSizeForProduct(pSize).getWidth();
                destHeight = (int) Product.maxSizeForProduct(pSize).getHeight();
                imgWidth = 2;
                imgHeight = 3;
                desinationPageWidth = 4;
                desinationPageHeight = 6;
            } else {
                destWidth = (int) Product.maxSizeForProduct(pSize).getHeight();
                destHeight = (int) Product.maxSizeForProduct(pSize).getWidth();
                imgWidth = 3;
                imgHeight = 2;
                desinationPageWidth = 6;
                desinationPageHeight = 4;
            }

            double top = 0.0;
            double left = 0.0;
            // Slot at the origin, top-left.
            Rect rect1 = getRect(left, top, imgWidth, imgHeight, desinationPageWidth, desinationPageHeight, destWidth, destHeight);

            top = imgWidth;
            left = 0.0;
            // getRect's first slot is the vertical offset, so left = 0 and top = imgWidth put this
            // slot at y 0 and x imgWidth, the top-right. In the portrait layout it spans x 2 to 4
            // and y 0 to 3 inches.
            Rect rect2 = getRect(left, top, imgWidth, imgHeight, desinationPageWidth, desinationPageHeight, destWidth, destHeight);

            top = 0.0;
            left = imgHeight;
            // left = imgHeight becomes the vertical offset, giving the bottom-left slot: y 3 to 6
            // and x 0 to 2 inches in the portrait layout.
            Rect rect3 = getRect(left, top, imgWidth, imgHeight, desinationPageWidth, desinationPageHeight, destWidth, destHeight);

            top = imgWidth;
            left = imgHeight;
            // Bottom-right slot. In the landscape layout it spans x 3 to 6 and y 2 to 4 inches, so
            // the four slots cover the 6 by 4 page without overlapping.
            Rect rect4 = getRect(left, top, imgWidth, imgHeight, desinationPageWidth, desinationPageHeight, destWidth, destHeight);

            // Each decode is half the bitmap in each direction, since imgWidth/pageWidth and
            // imgHeight/pageHeight are both 1/2 in either layout.
            int thumbWidth = (int)((double)destWidth* (double) imgWidth/ (double) desinationPageWidth);
            int thumbHeight = (int)((double)destHeight* (double) imgHeight/ (double) desinationPageHeight);

            Bitmap processBMP = Bitmap.createBitmap(destWidth, destHeight, Bitmap.Config.ARGB_8888);
            Canvas combinedCanvas = new Canvas(processBMP);
            combinedCanvas.drawColor(Color.WHITE);

            // The image is decoded once, and that bitmap is copied into all four slots.
            Bitmap bmp = Glide.with(Parse.getApplicationContext()).asBitmap().load(ogSI.getImageUri()).apply(new RequestOptions().override(thumbWidth, thumbHeight).centerCrop()).submit(ogSI.width, ogSI.height).get();
            Matrix matrix = new Matrix();
            Bitmap bitmap1 =  Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
            combinedCanvas.drawBitmap(bitmap1, null, rect1, null);
            Bitmap bitmap2 =  Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
            combinedCanvas.drawBitmap(bitmap2, null, rect2, null);
            Bitmap bitmap3 =  Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
            combinedCanvas.drawBitmap(bitmap3, null, rect3, null);
            Bitmap bitmap4 =  Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
            combinedCanvas.drawBitmap(bitmap4, null, rect4, null);
            SourceImage sourceImage = new SourceImage();
            sourceImage.setImageUri(SaveImage.storeImageGetUri(processBMP, Parse.getApplicationContext()));
            sourceImage.width = destWidth;
            sourceImage.height = destHeight;
            processBMP.recycle();
            // Keeps the source URI with the composite.
            sourceImage.setOgImageUri(this.image.get(ogBMPIODer).getImageUri());
            // Keyed by size, so calling this again for the same size replaces the earlier
            // composite.
            this.processedImages.put(pSize, sourceImage);
            return;
        }

        catch (Exception e)
        {
            Log.d("CartPhotoFTDecode",e.getMessage());
            throw new RuntimeException(e);
        }
    }

    // Maps a placement given in page inches to a pixel rectangle on the destination bitmap
    public Rect getRect(double top, double left, double imgWidthInches, double imgHeightInches, double desinationPageWidthInches, double desinationPageHeightInches, int destWidthInPixels, int destHeightInPixels) {
        int top2 = (int) (top * (double) destHeightInPixels / desinationPageHeightInches);
        int left2 = (int) (left * (double) destWidthInPixels / desinationPageWidthInches);
        return new Rect(left2, top2,
                left2 + (int) (imgWidthInches * (double) destWidthInPixels / desinationPageWidthInches),
                top2 + (int) (imgHeightInches * (double) destHeightInPixels / desinationPageHeightInches)
                );
    }
    /**
     * Returns null when the size's quantity is 0; otherwise builds a CartItem for that size. It
     * first copies every image entry into ogImage. Then it runs each builder whose test passes,
     * and several can run for one size. Finally it copies into item.image either the size's
     * processedImages entry or every entry of image. The builders change this object's image map,
     * so the result also depends on earlier calls for other sizes.
     */
    private CartItem itemForSize(Product.ProductSize size) {

        int quantity = this.quantityForSize(size);
        if (quantity > 0) {
            CartItem newItem = new CartItem();
            newItem.size = size;
            newItem.product = VendorFactory.getInstance().productForSize(size);
            newItem.quantity = quantity;
            // The item type comes from modifyProductType, which can turn PHOTO into a narrower
            // type for some sizes.
            newItem.type = this.modifyProductType(size);
            newItem.WGCanvasProcessed = newItem.type != "WGCANVAS";
            Product.ProductSize thumbnailSize = Product.ProductSize.Size4x4;
            newItem.processed = false;
            Map<Integer, SourceImage> ogimage = new HashMap<>();
            for (Map.Entry<Integer, SourceImage> entry : this.image.entrySet()) {
                // Copied through SourceImage's copy constructor before any builder runs, so
                // ogImage holds the images as they were before compositing.
                SourceImage ogSI = new SourceImage(entry.getValue());
                ogimage.put(entry.getKey(),ogSI);
            }
            newItem.ogImage = ogimage;

            // Each test matches either the vendor's product type or one specific size. So once the
            // product-type test passes, the builder runs whatever size is being built.
            if(VendorFactory.getInstance().getProductType() == "PHOTOCUBE" || size == Product.ProductSize.PhotoCube3x3) {
                createPhotoCubeImage(size);
            }

            if(VendorFactory.getInstance().getProductType() == "CUBEORNAMENT" || size == Product.ProductSize.PhotoCube2x2) {
                createCubeOrnamentImage(size);
            }

            if(VendorFactory.getInstance().getProductType() == "BAMBOO" || newItem.size == Product.ProductSize.BambooOrnament) {
                createBambooOrnamentImage(size);
            }

            if(VendorFactory.getInstance().getProductType() == "WALLETPRINT" || size == Product.ProductSize.WalletPrint4x6 || size == Product.ProductSize.WalletPrint2x3 || size == Product.ProductSize.MattePrintWallet4x6){
                // Runs only for the two vendors named in this test. For other vendors no
                // processedImages entry is made, and the item gets the plain image map.
                if(ActivityUtils.isVendor("CVS") || ActivityUtils.isVendor("Walgreens")) {
                    createWalletPrint(size);
                }
            }

            if(VendorFactory.getInstance().getProductType() == "WOODBLOCKCALENDAR" || size == Product.ProductSize.WoodblockCalendar5x7){
                generateWoodblockCalendar(size);
            }

            if(VendorFactory.getInstance().getProductType() == "SLIDEINCALENDARS" || size == Product.ProductSize.SlideInCalendar8x10){
                generateSlideInCalendar(size);
            }

            if(VendorFactory.getInstance().getProductType() == "COASTERS" || size == Product.ProductSize.PhotoCoasters12Pc){
                generateCoasters(size);
            }

            if(VendorFactory.getInstance().getProductType() == "ACRYLICBLOCK" || newItem.size == Product.ProductSize.AcrylicBlock2x2) {
                createAcrylicBlockImage(size);
            }

            // A processed image for this size replaces the individual source images
            Map<Integer, SourceImage> ogSI = new HashMap<>();
            // Only createWalletPrint fills processedImages, so wallet items get that single
            // composite at key 0. Every other item gets copies of all entries of image, composites
            // included.
            if(this.processedImages.containsKey(size)) {
                ogSI.put(0, new SourceImage(this.processedImages.get(size)));
            } else {
                for (Map.Entry<Integer, SourceImage> entry : this.image.entrySet()) {
                    ogSI.put(entry.getKey(), new SourceImage(entry.getValue()));
                }
            }

            newItem.image = ogSI;

            if((ActivityUtils.isProductType("HANGINGCANVAS")) || (ActivityUtils.isProductType("WOODHANGERBOARD"))){
                // Sets the portrait-only flag on the item's first image only, based on the current
                // product type; this needs an entry at key 0.
                newItem.image.get(Integer.valueOf(0)).isPortraitOnly = true;
            }
            else{
                newItem.image.get(Integer.valueOf(0)).isPortraitOnly = false;
            }

            if (VendorFactory.getInstance().getProductType() == "PHOTOBOOK4x6"
                    || VendorFactory.getInstance().getProductType() == "LAYFLATPHOTOBOOK"
                || VendorFactory.getInstance().getProductType() == "CUSTOMCOVERPHOTOBOOK"
                    || VendorFactory.getInstance().getProductType() == "CUSTOMCOVER"
                    || VendorFactory.getInstance().getProductType() == "PHOTOMUG"
                    || VendorFactory.getInstance().getProductType() == "TUMBLERS"
                    || VendorFactory.getInstance().getProductType() == "CANCOOLER"
                    || VendorFactory.getInstance().getProductType() == "ACRYLICBLOCK"
            ) {
                // For these product types, every image of the item is set to landscape only.
                for (Map.Entry<Integer, SourceImage> entry : newItem.image.entrySet()) {
                    SourceImage si = entry.getValue();
                    si.isLandscapeOnly = true;
                }
            }
            // Every item is created with the Glossy style.
            newItem.style = Product.ProductStyle.Glossy;
            return newItem;
        }
        return null;
    }

    /**
     * Returns the type stored at construction. Only under the PHOTO product type does it map
     * large-format, wallet, magnet and the two listed mobile-print sizes to their own type names.
     * Other sizes keep the stored type.
     */
    private String modifyProductType(Product.ProductSize size) {
        String modifiedType = this.type;

        if (VendorFactory.getInstance().getProductType() == "PHOTO") {
            if (size == Product.ProductSize.PhotoPrint11x14
                    || size == Product.ProductSize.PosterPrint16x20 || size == Product.ProductSize.PosterPrint20x30
                    || size == Product.ProductSize.PosterPrint24x36 || size == Product.ProductSize.PosterPrint20x24) {
                modifiedType = "LRGFORMAT";
            } else if (size == Product.ProductSize.WalletPrint2_5x3_5 || size == Product.ProductSize.WalletPrint4x6
                    || size == Product.ProductSize.WalletPrint2x3 || size == Product.ProductSize.MattePrintWallet4x6) {
                modifiedType = "WALLETPRINT";
            } else if (size == Product.ProductSize.Magnet4x6 || size == Product.ProductSize.Magnet5x7) {
                modifiedType = "MAGNET";
            } else if (size == Product.ProductSize.TruMobilePrint4x5_3 || size == Product.ProductSize.TruMobilePrint6x8) {
                modifiedType = "TRUMOBILEPRINT";
            }
        }
        return modifiedType;
    }

    /**
     * Calls itemForSize for a fixed sequence of sizes and keeps the non-null results. The list
     * therefore holds one item for each listed size with a positive quantity, in this order.
     * Builders inside itemForSize add or overwrite entries in image, so this order also decides
     * which composites later items carry. Calling cartItems again runs the builders again on the
     * already changed map.
     */
    public List<CartItem> cartItems() {
        List<CartItem> itemArray = new ArrayList<>();

        CartItem item4x4 = this.itemForSize(Product.ProductSize.Size4x4);
        if (item4x4 != null) {
            itemArray.add(item4x4);
        }
        CartItem item4x6 = this.itemForSize(Product.ProductSize.Size4x6);
        if (item4x6 != null) {
            itemArray.add(item4x6);
        }
        CartItem item5x5 = this.itemForSize(Product.ProductSize.Size5x5);
        if (item5x5 != null) {
            itemArray.add(item5x5);
        }
        CartItem item5x7 = this.itemForSize(Product.ProductSize.Size5x7);
        if (item5x7 != null) {
            itemArray.add(item5x7);
        }
        CartItem item6x6 = this.itemForSize(Product.ProductSize.Size6x6);
        if (item6x6 != null) {
            itemArray.add(item6x6);
        }
        CartItem item8x8 = this.itemForSize(Product.ProductSize.Size8x8);
        if (item8x8 != null) {
            itemArray.add(item8x8);
        }
        CartItem item8x10 = this.itemForSize(Product.ProductSize.Size8x10);
        if (item8x10 != null) {
            itemArray.add(item8x10);
        }
        CartItem item4x8 = this.itemForSize(Product.ProductSize.Size4x8);
        if (item4x8 != null) {
            itemArray.add(item4x8);
        }
        CartItem photoCard5x7 = this.itemForSize(Product.ProductSize.PhotoCard5x7);
        if (photoCard5x7 != null) {
            itemArray.add(photoCard5x7);
        }
        CartItem doubleSidedCard = this.itemForSize(Product.ProductSize.DoubleSidedCard5x7);
        if (doubleSidedCard != null) {
            itemArray.add(doubleSidedCard);
        }
        CartItem foldedCard5x7 = this.itemForSize(Product.ProductSize.FoldedCard5x7);
        if (foldedCard5x7 != null) {
            itemArray.add(foldedCard5x7);
        }
        CartItem panelPrint4x62 = this.itemForSize(Product.ProductSize.PrintPanel4x6);
        if (panelPrint4x62 != null) {
            itemArray.add(panelPrint4x62);
        }
        CartItem panelPrint6x82 = this.itemForSize(Product.ProductSize.PrintPanel6x8);
        if (panelPrint6x82 != null) {
            itemArray.add(panelPrint6x82);
        }
        CartItem panelPrint8x102 = this.itemForSize(Product.ProductSize.PrintPanel8x10);
        if (panelPrint8x102 != null) {
            itemArray.add(panelPrint8x102);
        }
        CartItem magnet4x63 = this.itemForSize(Product.ProductSize.Magnet4x6);
        if (magnet4x63 != null) {
            itemArray.add(magnet4x63);
        }
        CartItem print11x14 = this.itemForSize(Product.ProductSize.Poster11x14);
        if (print11x14 != null) {
            itemArray.add(print11x14);
        }
        CartItem print16x20 = this.itemForSize(Product.ProductSize.Poster16x20);
        if (print16x20 != null) {
            itemArray.add(print16x20);
        }
        CartItem print20x30 = this.itemForSize(Product.ProductSize.Poster20x30);
        if (print20x30 != null) {
            itemArray.add(print20x30);
        }
        CartItem print24x36 = this.itemForSize(Product.ProductSize.Poster24x36);
        if (print24x36 != null) {
            itemArray.add(print24x36);
        }
        CartItem canvas8x10 = this.itemForSize(Product.ProductSize.Canvas8x10);
        if (canvas8x10 != null) {
            itemArray.add(canvas8x10);
        }
        CartItem canvas11x14 = this.itemForSize(Product.ProductSize.Canvas11x14);
        if (canvas11x14 != null) {
            itemArray.add(canvas11x14);
        }
        CartItem canvas12x12 = this.itemForSize(Product.ProductSize.Canvas12x12);
        if (canvas12x12 != null) {
            itemArray.add(canvas12x12);
        }
        CartItem canvas16x20 = this.itemForSize(Product.ProductSize.Canvas16x20);
        if (canvas16x20 != null) {
            itemArray.add(canvas16x20);
        }
        CartItem acPanel = this.itemForSize(Product.ProductSize.AcrylicPanel);
        if (acPanel != null) {
            itemArray.add(acPanel);
        }
        CartItem banner8x36 = this.itemForSize(Product.ProductSize.Banner8x36);
        if (banner8x36 != null) {
            itemArray.add(banner8x36);
        }
        CartItem bamboo = this.itemForSize(Product.ProductSize.BambooOrnament);
        if (bamboo != null) {
            itemArray.add(bamboo);
        }
        CartItem print11x142 = this.itemForSize(Product.ProductSize.PhotoPrint11x14);
        if (print11x142 != null) {
            itemArray.add(print11x142);
        }
        CartItem print16x202 = this.itemForSize(Product.ProductSize.PosterPrint16x20);
        if (print16x202 != null) {
            itemArray.add(print16x202);
        }
        CartItem print20x302 = this.itemForSize(Product.ProductSize.PosterPrint20x30);
        if (print20x302 != null) {
            itemArray.add(print20x302);
        }
        CartItem wrapCanvas11x14 = this.itemForSize(Product.ProductSize.WrappedCanvas11x14);
        if (wrapCanvas11x14 != null) {
            itemArray.add(wrapCanvas11x14);
        }
        CartItem wrapCanvas16x20 = this.itemForSize(Product.ProductSize.WrappedCanvas16x20);
        if (wrapCanvas16x20 != null) {
            itemArray.add(wrapCanvas16x20);
        }
        CartItem phcanvas11x14 = this.itemForSize(Product.ProductSize.PhotoCanvas11x14);
        if (phcanvas11x14 != null) {
            itemArray.add(phcanvas11x14);
        }
        CartItem phcanvas16x20 = this.itemForSize(Product.ProductSize.PhotoCanvas16x20);
        if (phcanvas16x20 != null) {
            itemArray.add(phcanvas16x20);
        }
        CartItem mountedPrint5x5 = this.itemForSize(Product.ProductSize.MountedPrint5x5);
        if (mountedPrint5x5 != null) {
            itemArray.add(mountedPrint5x5);
        }
        CartItem mountedPrint5x7 = this.itemForSize(Product.ProductSize.MountedPrint5x7);
        if (mountedPrint5x7 != null) {
            itemArray.add(mountedPrint5x7);
        }
        CartItem mountedPrint8x8 = this.itemForSize(Product.ProductSize.MountedPrint8x8);
        if (mountedPrint8x8 != null) {
            itemArray.add(mountedPrint8x8);
        }
        CartItem mountedPrint8x10 = this.itemForSize(Product.ProductSize.MountedPrint8x10);
        if (mountedPrint8x10 != null) {
            itemArray.add(mountedPrint8x10);
        }
        CartItem mountedPrint8x20 = this.itemForSize(Product.ProductSize.MountedPrint8x20);
        if (mountedPrint8x20 != null) {
            itemArray.add(mountedPrint8x20);
        }
        CartItem wgcanvas8x10 = this.itemForSize(Product.ProductSize.WGCanvas8x10);
        if (wgcanvas8x10 != null) {
            itemArray.add(wgcanvas8x10);
        }
        CartItem wgcanvas11x14 = this.itemForSize(Product.ProductSize.WGCanvas11x14);
        if (wgcanvas11x14 != null) {
            itemArray.add(wgcanvas11x14);
        }
        CartItem wgcanvas12x12 = this.itemForSize(Product.ProductSize.WGCanvas12x12);
        if (wgcanvas12x12 != null) {
            itemArray.add(wgcanvas12x12);
        }
        CartItem wgcanvas16x20 = this.itemForSize(Product.ProductSize.WGCanvas16x20);
        if (wgcanvas16x20 != null) {
            itemArray.add(wgcanvas16x20);
        }
        CartItem printItem20 = this.itemForSize(Product.ProductSize.PosterPrint20x24);
        if (printItem20 != null) {
            itemArray.add(printItem20);
        }
        CartItem printItem21 = this.itemForSize(Product.ProductSize.PosterPrint24x36);
        if (printItem21 != null) {
            itemArray.add(printItem21);
        }
        CartItem phBookItem2 = this.itemForSize(Product.ProductSize.Photobook4x6);
        if (phBookItem2 != null) {
            itemArray.add(phBookItem2);
        }
        CartItem bambooItem2 = this.itemForSize(Product.ProductSize.BambooPanel8x10);
        if (bambooItem2 != null) {
            itemArray.add(bambooItem2);
        }
        CartItem phcubeItem = this.itemForSize(Product.ProductSize.PhotoCube3x3);
        if (phcubeItem != null) {
            itemArray.add(phcubeItem);
        }
        CartItem cubeOrnamentItem = this.itemForSize(Product.ProductSize.PhotoCube2x2);
        if (cubeOrnamentItem != null) {
            itemArray.add(cubeOrnamentItem);
        }
        CartItem magnet5x7 = this.itemForSize(Product.ProductSize.Magnet5x7);
        if (magnet5x7 != null) {
            itemArray.add(magnet5x7);
        }
        CartItem wpItem4x6 = this.itemForSize(Product.ProductSize.WalletPrint4x6);
        if (wpItem4x6 != null) {
            itemArray.add(wpItem4x6);
        }
        CartItem canvasItem5x7 = this.itemForSize(Product.ProductSize.CVSCanvas5x7);
        if (canvasItem5x7 != null) {
            itemArray.add(canvasItem5x7);
        }
        CartItem canvasItem8x10 = this.itemForSize(Product.ProductSize.CVSCanvas8x10);
        if (canvasItem8x10 != null) {
            itemArray.add(canvasItem8x10);
        }
        CartItem canvasItem11x14 = this.itemForSize(Product.ProductSize.CVSCanvas11x14);
        if (canvasItem11x14 != null) {
            itemArray.add(canvasItem11x14);
        }
        CartItem canvasItem16x20 = this.itemForSize(Product.ProductSize.CVSCanvas16x20);
        if (canvasItem16x20 != null) {
            itemArray.add(canvasItem16x20);
        }
        CartItem collagePrint5x7 = this.itemForSize(Product.ProductSize.CollagePrint5x7);
        if (collagePrint5x7 != null) {
            itemArray.add(collagePrint5x7);
        }
        CartItem collagePrint8x10 = this.itemForSize(Product.ProductSize.CollagePrint8x10);
        if (collagePrint8x10 != null) {
            itemArray.add(collagePrint8x10);
        }
        CartItem collagePrint8x10Acr = this.itemForSize(Product.ProductSize.CollageAcrylic8x10);
        if (collagePrint8x10Acr != null) {
            itemArray.add(collagePrint8x10Acr);
        }
        CartItem collagePrint8x10Bmb = this.itemForSize(Product.ProductSize.CollageBamboo8x10);
        if (collagePrint8x10Bmb != null) {
            itemArray.add(collagePrint8x10Bmb);
        }
        CartItem metalPrint11x14 = this.itemForSize(Product.ProductSize.MetalPanel11x14);
        if (metalPrint11x14 != null) {
            itemArray.add(metalPrint11x14);
        }
        CartItem woodPart5x7 = this.itemForSize(Product.ProductSize.WoodPanel5x7);
        if (woodPart5x7 != null) {
            itemArray.add(woodPart5x7);
        }
        CartItem woodPart8x10 = this.itemForSize(Product.ProductSize.WoodPanel8x10);
        if (woodPart8x10 != null) {
            itemArray.add(woodPart8x10);
        }
        CartItem wallTile8x8 = this.itemForSize(Product.ProductSize.WallTile8x8);
        if (wallTile8x8 != null) {
            itemArray.add(wallTile8x8);
        }
        CartItem canvasItem8x8 = this.itemForSize(Product.ProductSize.CVSCanvas8x8);
        if (canvasItem8x8 != null) {
            itemArray.add(canvasItem8x8);
        }
        CartItem phpuzzleItem = this.itemForSize(Product.ProductSize.PhotoPuzzle11x13);
        if (phpuzzleItem != null) {
            itemArray.add(phpuzzleItem);
        }
        CartItem canvasItem11x14_2 = this.itemForSize(Product.ProductSize.HangingCanvas11x14);
        if (canvasItem11x14_2 != null) {
            itemArray.add(canvasItem11x14_2);
        }
        CartItem printItem11x14 = this.itemForSize(Product.ProductSize.BoardPrint11x14);
        if (printItem11x14 != null) {
            itemArray.add(printItem11x14);
        }
        CartItem printItem16x20_2 = this.itemForSize(Product.ProductSize.BoardPrint16x20);
        if (printItem16x20_2 != null) {
            itemArray.add(printItem16x20_2);
        }
        CartItem reposPrint11x14 = this.itemForSize(Product.ProductSize.ReposPoster11x14);
        if (reposPrint11x14 != null) {
            itemArray.add(reposPrint11x14);
        }
        CartItem reposPrint12x18 = this.itemForSize(Product.ProductSize.ReposPoster12x18);
        if (reposPrint12x18 != null) {
            itemArray.add(reposPrint12x18);
        }
        CartItem reposPrint16x20 = this.itemForSize(Product.ProductSize.ReposPoster16x20);
        if (reposPrint16x20 != null) {
            itemArray.add(reposPrint16x20);
        }
        CartItem reposPrint24x36 = this.itemForSize(Product.ProductSize.ReposPoster24x36);
        if (reposPrint24x36 != null) {
            itemArray.add(reposPrint24x36);
        }
        CartItem yardsignPrint18x24 = this.itemForSize(Product.ProductSize.SingleSideYardSign18x24);
        if (yardsignPrint18x24 != null) {
            itemArray.add(yardsignPrint18x24);
        }
        CartItem yardsignPrint18x24_2 = this.itemForSize(Product.ProductSize.DoubleSideYardSign18x24);
        if (yardsignPrint18x24_2 != null) {
            itemArray.add(yardsignPrint18x24_2);
        }
        CartItem vinylbanner24x72 = this.itemForSize(Product.ProductSize.VinylBanner24x72);
        if (vinylbanner24x72 != null) {
            itemArray.add(vinylbanner24x72);
        }
        CartItem vinylbanner24x96 = this.itemForSize(Product.ProductSize.VinylBanner24x96);
        if (vinylbanner24x96 != null) {
            itemArray.add(vinylbanner24x96);
        }
        CartItem reposbanner24x72 = this.itemForSize(Product.ProductSize.ReposBanner24x72);
        if (reposbanner24x72 != null) {
            itemArray.add(reposbanner24x72);
        }
        CartItem lfPhotoBookItem8x10 = this.itemForSize(Product.ProductSize.LayFlatPhotobook8x10);
        if (lfPhotoBookItem8x10 != null) {
            itemArray.add(lfPhotoBookItem8x10);
        }
        CartItem stationeryPackageCard = this.itemForSize(Product.ProductSize.StationeryCard4x8);
        if (stationeryPackageCard != null) {
            itemArray.add(stationeryPackageCard);
        }
        CartItem floatItem11x14 = this.itemForSize(Product.ProductSize.FloatingFrame11x14);
        if (floatItem11x14 != null) {
            itemArray.add(floatItem11x14);
        }
        CartItem hardCoverPhotoBook8x10 = this.itemForSize(Product.ProductSize.CustomCover8x10);
        if (hardCoverPhotoBook8x10 != null) {
            itemArray.add(hardCoverPhotoBook8x10);
        }
        CartItem hardCoverPhotoBook8x10_2 = this.itemForSize(Product.ProductSize.CustomCoverPhotoBook8x10);
        if (hardCoverPhotoBook8x10_2 != null) {
            itemArray.add(hardCoverPhotoBook8x10_2);
        }
        CartItem mugItem_11oz = this.itemForSize(Product.ProductSize.PhotoMug11oz);
        if (mugItem_11oz != null) {
            itemArray.add(mugItem_11oz);
        }
        CartItem mugItem_15oz = this.itemForSize(Product.ProductSize.PhotoMug15oz);
        if (mugItem_15oz != null) {
            itemArray.add(mugItem_15oz);
        }
        CartItem wrapCanvasItem11x14 = this.itemForSize(Product.ProductSize.FramedWrapCanvas11x14);
        if (wrapCanvasItem11x14 != null) {
            itemArray.add(wrapCanvasItem11x14);
        }
        CartItem woodblockCalItem5x7 = this.itemForSize(Product.ProductSize.WoodblockCalendar5x7);
        if (woodblockCalItem5x7 != null) {
            itemArray.add(woodblockCalItem5x7);
        }
        CartItem trumobileItem4x5_3 = this.itemForSize(Product.ProductSize.TruMobilePrint4x5_3);
        if (trumobileItem4x5_3 != null) {
            itemArray.add(trumobileItem4x5_3);
        }
        CartItem trumobileItem6x8 = this.itemForSize(Product.ProductSize.TruMobilePrint6x8);
        if (trumobileItem6x8 != null) {
            itemArray.add(trumobileItem6x8);
        }
        CartItem phWalPrItem2_5x3_5 = this.itemForSize(Product.ProductSize.WalletPrint2_5x3_5);
        if (phWalPrItem2_5x3_5 != null) {
            itemArray.add(phWalPrItem2_5x3_5);
        }
        CartItem phWalPritemRop = this.itemForSize(Product.ProductSize.WStationeryRound5x7);
        if (phWalPritemRop != null) {
            itemArray.add(phWalPritemRop);
        }
        CartItem phCoasterItem12Pc = this.itemForSize(Product.ProductSize.PhotoCoasters12Pc);
        if (phCoasterItem12Pc != null) {
            itemArray.add(phCoasterItem12Pc);
        }
        CartItem txCoasterItem12Pc = this.itemForSize(Product.ProductSize.TextCoasters12Pc);
        if (txCoasterItem12Pc != null) {
            itemArray.add(txCoasterItem12Pc);
        }
        CartItem tumblelItem12oz =  this.itemForSize(Product.ProductSize.Tumbler22oz);
        if (tumblelItem12oz != null) {
            itemArray.add(tumblelItem12oz);
        }
        CartItem phWalPritemItemCalendar8x10 = this.itemForSize(Product.ProductSize.SlideInCalendar8x10);
        if(phWalPritemItemCalendar8x10 != null){
            itemArray.add(phWalPritemItemCalendar8x10);
        }
        CartItem phWallPrItem2x3 = this.itemForSize(Product.ProductSize.WalletPrint2x3);
        if(phWallPrItem2x3 != null){
            itemArray.add(phWallPrItem2x3);
        }
        CartItem adPoster11X14 = this.itemForSize(Product.ProductSize.AdhesivePoster11x14);
        if(adPoster11X14 != null){
            itemArray.add(adPoster11X14);
        }
        CartItem adPoster16X20 = this.itemForSize(Product.ProductSize.AdhesivePoster16x20);
        if(adPoster16X20 != null){
            itemArray.add(adPoster16X20);
        }
        CartItem adPoster20X30 = this.itemForSize(Product.ProductSize.AdhesivePoster20x30);
        if(adPoster20X30 != null){
            itemArray.add(adPoster20X30);
        }
        CartItem adPoster24X36 = this.itemForSize(Product.ProductSize.AdhesivePoster24x36);
        if(adPoster24X36 != null){
            itemArray.add(adPoster24X36);
        }
        CartItem mosePadItem =  this.itemForSize(Product.ProductSize.MousePadProd);
        if(mosePadItem != null){
            itemArray.add(mosePadItem);
        }
        CartItem phpuzzleItem10x14 = this.itemForSize(Product.ProductSize.PhotoPuzzle10x14_48pc);
        if(phpuzzleItem10x14 != null){
            itemArray.add(phpuzzleItem10x14);
        }
        CartItem phpuzzleItem10x14_1 = this.itemForSize(Product.ProductSize.PhotoPuzzle10x14_252pc);
        if(phpuzzleItem10x14_1 != null){
            itemArray.add(phpuzzleItem10x14_1);
        }
        CartItem hgItem = this.itemForSize(Product.ProductSize.WoodHangerBoard11x14);
        if(hgItem != null)
        {
            itemArray.add(hgItem);
        }
        CartItem wgcanvItem4x6 = this.itemForSize(Product.ProductSize.WGCanvas4x6);
        if(wgcanvItem4x6 != null)
        {
            itemArray.add(wgcanvItem4x6);
        }
        CartItem printItem20x30 = this.itemForSize(Product.ProductSize.BoardPrint20x30);
        if (printItem20x30 != null) {
            itemArray.add(printItem20x30);
        }
        CartItem printItem20_4 = this.itemForSize(Product.ProductSize.MetallicPrint11x14);
        if (printItem20_4 != null) {
            itemArray.add(printItem20_4);
        }
        CartItem printItem12_5 = this.itemForSize(Product.ProductSize.MetallicPrint12x16);
        if (printItem12_5 != null) {
            itemArray.add(printItem12_5);
        }
        CartItem printItem12_6 = this.itemForSize(Product.ProductSize.MetallicPrint12x18);
        if (printItem12_6 != null) {
            itemArray.add(printItem12_6);
        }
        CartItem printItem16_7 = this.itemForSize(Product.ProductSize.MetallicPrint16x20);
        if (printItem16_7 != null) {
            itemArray.add(printItem16_7);
        }
        CartItem printItem18_8 = this.itemForSize(Product.ProductSize.MetallicPrint18x24);
        if (printItem18_8 != null) {
            itemArray.add(printItem18_8);
        }
        CartItem printItem20_9 = this.itemForSize(Product.ProductSize.MetallicPrint20x24);
        if (printItem20_9 != null) {
            itemArray.add(printItem20_9);
        }
        CartItem printItemMetallic20_11 = this.itemForSize(Product.ProductSize.MetallicPrint20x30);
        if (printItemMetallic20_11 != null) {
            itemArray.add(printItemMetallic20_11);
        }
        CartItem printItem24_10 = this.itemForSize(Product.ProductSize.MetallicPrint24x36);
        if (printItem24_10 != null) {
            itemArray.add(printItem24_10);
        }
        CartItem canCooler11 = this.itemForSize(Product.ProductSize.CanCooler11oz);
        if (canCooler11 != null) {
            itemArray.add(canCooler11);
        }
        CartItem aCBlock2x2 = this.itemForSize(Product.ProductSize.AcrylicBlock2x2);
        if (aCBlock2x2 != null) {
            itemArray.add(aCBlock2x2);
        }
        CartItem matte4x6 = this.itemForSize(Product.ProductSize.MattePrint4x6);
        if (matte4x6 != null) {
            itemArray.add(matte4x6);
        }
        CartItem matte5x5 = this.itemForSize(Product.ProductSize.MattePrint5x5);
        if (matte5x5 != null) {
            itemArray.add(matte5x5);
        }
        CartItem matte5x7 = this.itemForSize(Product.ProductSize.MattePrint5x7);
        if (matte5x7 != null) {
            itemArray.add(matte5x7);
        }
        CartItem matte6x6 = this.itemForSize(Product.ProductSize.MattePrint6x6);
        if (matte6x6 != null) {
            itemArray.add(matte6x6);
        }
        CartItem matte6x810 = this.itemForSize(Product.ProductSize.MattePrint6x8);
        if (matte6x810 != null) {
            itemArray.add(matte6x810);
        }
        CartItem matte8x8 = this.itemForSize(Product.ProductSize.MattePrint8x8);
        if (matte8x8 != null) {
            itemArray.add(matte8x8);
        }
        CartItem matte8x10 = this.itemForSize(Product.ProductSize.MattePrint8x10);
        if (matte8x10 != null) {
            itemArray.add(matte8x10);
        }
        CartItem mattePrintWallet4x6 = this.itemForSize(Product.ProductSize.MattePrintWallet4x6);
        if (mattePrintWallet4x6 != null) {
            itemArray.add(mattePrintWallet4x6);
        }
        // Empty when no listed size has a positive quantity.
        return itemArray;
    }

    /**
     * Clamps to the range 0 to VendorFactory.maxNumberOfPrints(): -3 is stored as 0, and anything
     * above the maximum is stored as the maximum. A stored 0 makes itemForSize return null for
     * that size.
     */
    public void setQuantityForSize(Product.ProductSize size, int quantity) {
        if (quantity <= 0) {
            quantity = 0;
        }
        if (quantity > VendorFactory.maxNumberOfPrints()) {
            quantity = VendorFactory.maxNumberOfPrints();
        }
        this.quantities.put(size, quantity);
    }
    /**
     * A size that was never set reads as 0, which itemForSize treats as not ordered.
     */
    public int quantityForSize(Product.ProductSize size) {
        Integer quantity = (Integer) this.quantities.get(size);
        if (quantity == null) {
            return 0;
        }
        return quantity.intValue();
    }

    /**
     * Adds delta to the current quantity, counting a missing size as 0, then clamps the result to
     * the range 0 to the maximum. With 3 stored, a delta of -5 stores 0, and a delta of +2 stores
     * 5 if the maximum allows it.
     */
    public void updateQuantity(Product.ProductSize size, int delta) {
        Integer num = (Integer) this.quantities.get(size);
        if (num == null) {
            num = 0;
        }
        Integer quantityValue = Integer.valueOf(num.intValue() + delta);
        if (quantityValue.intValue() < 0) {
            Integer num2 = 0;
            quantityValue = num2;
        }
        if (quantityValue.intValue() > VendorFactory.maxNumberOfPrints()) {
            Integer quantityValue2 = Integer.valueOf(VendorFactory.maxNumberOfPrints());
            quantityValue = quantityValue2;
        }
        this.quantities.put(size, quantityValue);
    }
    /**
     * Returns the product type stored by the constructor, not the vendor's current one.
     */
    public String getType() {
        return this.type;
    }
}
