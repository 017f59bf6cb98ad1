/*
 * Describes one selectable photo by its URI strings and pixel size, and prepares it for output.
 * getRotation and getLogicalWidthAndHeight read the EXIF orientation from the image's content
 * stream to decide whether width and height swap, and the isPortraitOnly and isLandscapeOnly flags
 * can force the orientation. getBytes combines that orientation with either a maximum box or
 * getAdjustedSize to pick a target size. It then loads the image through Glide on a background
 * thread and delivers JPEG bytes. URIs are held as strings and parsed on each getter call.
 */
package com.dallazo.samedayphoto.imagesources;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.exifinterface.media.ExifInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.dallazo.samedayphoto.Size;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.concurrent.ExecutionException;

public class SourceImage implements Serializable {

    public enum SourceType {
        Gallery,
        Facebook
    }

    public SourceType sourceType;

    /**
     * Orientation overrides: when both are set, isLandscapeOnly wins in getBytes and
     * isPortraitOnly wins in getLogicalWidthAndHeight. The copy constructor clears both.
     */
    public boolean isPortraitOnly, isLandscapeOnly;
    
    public String imageId;
    public String fullUrl;
    public String thumbnailUrl;
    /**
     * Stored pixel size before any EXIF rotation; GalleryImageSource fills it from a one-sixteenth
     * bounds decode, so it may be approximate.
     */
    public int width, height;

    public String ogFullUri;

    public SourceImage(SourceImage different){
        this.sourceType = different.sourceType;
        this.imageId = different.imageId;
        this.fullUrl = different.fullUrl;
        // Falls back to fullUrl, so copying an image that never had ogFullUri set records the
        // source's current URI as the original.
        this.ogFullUri = different.ogFullUri != null ? different.ogFullUri : different.fullUrl;
        this.width = different.width;
        this.height = different.height;
        this.thumbnailUrl = different.thumbnailUrl;
        this.isPortraitOnly = false;
        this.isLandscapeOnly = false;
    }

    public SourceImage(){}

    public interface ByteCallback {
        void receivedBytes(byte[] data);
    }

    public static int getRotationOf(SourceImage sourceImage, Context context){
        return sourceImage.getRotation(context);
    }

    private int getRotation(Context context){
        ExifInterface exifInterface = null;

        // An IOException while opening or parsing is printed and leaves exifInterface null, so the
        // method returns 0.
        try {
            InputStream inputStream = context.getContentResolver().openInputStream(getImageUri());

            try {
                exifInterface = new ExifInterface(inputStream);
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        if (exifInterface == null){
            return 0;
        }

        // A missing tag counts as normal; flips, transposes and other values fall to the default
        // case and give 0 degrees.
        int degree = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

        switch (degree){
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;

            default:
                return 0;
        }
    }

    /**
     * Returns the largest size with the target width-to-height ratio that fits inside the image,
     * always in portrait layout: a landscape image has its sides swapped first. Example: 3000x4000
     * with target 0.5 has ratio 0.75, so it returns {2000, 4000}; with target 1.0 it returns
     * {3000, 3000}.
     */
    public int[] getAdjustedSize(float targetAspectRatio){
        int width;
        int height;

        if (isPortrait()){
            width =  this.width;
            height = this.height;
        } else {
            width =  this.height;
            height = this.width;
        }

        int finalWidth, finalHeight;

        float imageRatio = (float) width / (float)height;

        if (imageRatio == targetAspectRatio){
            finalWidth = width;
            finalHeight = height;
        }

        // If the target is narrower than the image, keep the full height and trim the width;
        // otherwise keep the width and trim the height below. The int casts drop fractions.
        if (targetAspectRatio < imageRatio){
            return new int[]{(int) (height * targetAspectRatio), height};
        } else {
            finalWidth = width;
        }

        finalHeight = (int) ((float)width / targetAspectRatio);

        return new int[]{finalWidth, finalHeight};
    }

    /**
     * Runs on AsyncTask's shared executor and calls callBack on that background thread. On
     * interruption or a Glide failure the error is printed and callBack is never called. maxHoriz
     * and maxVert act as the portrait box and are swapped for landscape output.
     */
    public void getBytes(final Context ctx, final float finalAspect, final int maxHoriz, final int maxVert, final ByteCallback callBack){
        final SourceImage self = this;

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {

                    int rotation = getRotationOf(self, ctx);

                    int original_horizontal = width;
                    int original_vertical = height;

                    // Only quarter turns swap the axes for the portrait test; original_horizontal
                    // and original_vertical stay the stored size.
                    boolean isDifferentAspectRatioAfterRotation = (rotation == 90 || rotation == 270);

                    //e.g. 600 x 400 becomes 400 x 600.
                    int rotated_horizontal = isDifferentAspectRatioAfterRotation ? original_vertical : original_horizontal;
                    int rotated_vertical = isDifferentAspectRatioAfterRotation ? original_horizontal : original_vertical;

                    boolean isPortrait = rotated_horizontal < rotated_vertical || self.isPortraitOnly;

                    int[] size;

                    int goalWidthOut;
                    int goalHeightOut;

                    // The limit test uses the stored, unrotated size. Example: 6000x4000 with
                    // rotation 0, maxHoriz 1200 and maxVert 1800 exceeds the limit and is
                    // landscape, so the target is 1800x1200.
                    if (original_horizontal > maxHoriz || original_vertical > maxVert) {
                        if (isPortrait && !self.isLandscapeOnly) {
                            goalWidthOut = maxHoriz;
                            goalHeightOut = maxVert;
                        } else {
                            if (self.isLandscapeOnly && rotated_horizontal < rotated_vertical){
                                goalWidthOut = maxVert;
                                goalHeightOut = maxHoriz;
                            } else {
                                goalWidthOut = maxVert;
                                goalHeightOut = maxHoriz;
                            }
                        }
                    } else {
                        // Within both limits, the portrait result of getAdjustedSize is used as is
                        // for portrait output and swapped for landscape output.
                        size = getAdjustedSize(finalAspect);

                        if (isPortrait && !self.isLandscapeOnly) {
                            goalWidthOut = size[0];
                            goalHeightOut = size[1];
                        } else {
                            if (self.isLandscapeOnly && rotated_horizontal < rotated_vertical){
                                goalWidthOut = size[1];
                                goalHeightOut = size[0];
                            } else {
                                goalWidthOut = size[1];
                                goalHeightOut = size[0];
                            }
                        }
                    }

                    // override with centerCrop scales and crops the decoded bitmap to goalWidthOut
                    // x goalHeightOut.
                    FutureTarget<Bitmap> futureTarget =
                            Glide.with(ctx)
                                    .asBitmap()
                                    .load(SourceImage.this.getImageUri())
                                    .apply(new RequestOptions()
                                            .override(goalWidthOut, goalHeightOut)
                                            .centerCrop())
                                    .submit(original_horizontal, original_vertical);

                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    // get() blocks this background thread until Glide finishes; the bitmap is then
                    // JPEG-encoded at quality 95.
                    futureTarget.get().compress(Bitmap.CompressFormat.JPEG, 95, bos);

                    callBack.receivedBytes(bos.toByteArray());

                } catch (InterruptedException | ExecutionException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public Uri getImageUri(){
        return Uri.parse(fullUrl);
    }

    public void setImageUri(Uri uri){
        fullUrl = uri.toString();
    }

    /**Calculates dimensions and side type**/
    public Size[] getLogicalWidthAndHeight(Context context, Size dimensions)
            throws IOException {
        // Returns {composite, logical}: logical is the stored size with its sides swapped for a 90
        // or 270 degree EXIF tag, and composite is dimensions turned to match. Returns null when
        // the resolver gives no stream; open and parse failures reach the caller as IOException.
        Uri uri = getImageUri();
        InputStream inputStream = context.getContentResolver().openInputStream(uri);
        if (inputStream != null) {
            int angle = 0;
            ExifInterface exif = new ExifInterface(inputStream);
            int orientation =
                    exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            inputStream.close();

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    angle = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    angle = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    angle = 270;
                    break;
            }

            boolean sideways = angle == 90 || angle == 270;

            int logicalWidth = sideways ? height : width;
            int logicalHeight = sideways ? width : height;

            int compositeWidth = dimensions.getWidth();
            int compositeHeight = dimensions.getHeight();

            // Square or landscape logical sizes, or isLandscapeOnly, swap the composite axes
            // unless isPortraitOnly is set. Example: dimensions 4x6 and an untagged 6000x4000
            // image give composite 6x4; with a 90 degree tag the logical size is 4000x6000 and the
            // composite stays 4x6.
            if (!isPortraitOnly && (isLandscapeOnly || logicalWidth >= logicalHeight)) {
                compositeWidth = dimensions.getHeight();
                compositeHeight = dimensions.getWidth();
            }

            Size compositeSize = new Size(compositeWidth, compositeHeight);
            Size logicalSize = new Size(logicalWidth, logicalHeight);

            return new Size[]{compositeSize, logicalSize};
        }
        return null;
    }

    public void setOgImageUri(Uri uri){ ogFullUri = uri.toString(); }

    public Uri getOgFullUri(){ return Uri.parse(ogFullUri); }

    //rotation angle measured in degrees.
    public Bitmap rotateBitmap(Context context, float rotationAngle) throws FileNotFoundException {
        // Decodes the whole image at full resolution before rotating, rather than using the stored
        // width and height.
        Uri uri = getImageUri();
        InputStream inputStream = context.getContentResolver().openInputStream(uri);
        Bitmap sourceBitmap;
        try {
            sourceBitmap = BitmapFactory.decodeStream(inputStream);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        Matrix matrix = new Matrix();
        matrix.postRotate(rotationAngle);

        // createBitmap sizes the output to the rotated bounds, so 90 or 270 degrees turn 4000x3000
        // into 3000x4000.
        Bitmap rotatedBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);

        return rotatedBitmap;
    }

    public void setThumbnailUrl(Uri uri){ thumbnailUrl = uri.toString(); }

    public Uri getThumbnailUrl(){
        return Uri.parse(thumbnailUrl);
    }

    /**
     * Square images count as portrait here, unlike getLogicalWidthAndHeight, which treats them as
     * landscape.
     */
    public boolean isPortrait(){
        return width <= height;
    }
}
