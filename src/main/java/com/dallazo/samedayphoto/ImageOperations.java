package com.dallazo.samedayphoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.util.Log;

import java.io.InputStream;

/**
 * Bitmap helpers for previews.
 */
public class ImageOperations {

    private static final String TAG = "ImageOperations";
    /** Pixels per inch of the frames built here. */
    private static final int PIXELS_PER_INCH = 100;

    /**
     * Builds the frame of a product of widthIn x heightIn inches whose border is frameIn inches
     * wide: the border shows the photo's edge, dimmed, and the inside is transparent, so the
     * frame can be laid over the photo itself. If the photo can't be read, the border is plain.
     */
    public static Bitmap getOverlayFrameWithPhysicalWidth(Context context, float widthIn, float heightIn, float frameIn, Uri imageUri) {
        int width = Math.round(widthIn * PIXELS_PER_INCH);
        int height = Math.round(heightIn * PIXELS_PER_INCH);
        int frame = Math.round(frameIn * PIXELS_PER_INCH);

        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Bitmap photo = decode(context, imageUri, width, height);
        if (photo != null) {
            // centre crop to the frame's aspect
            float scale = Math.max((float) width / photo.getWidth(), (float) height / photo.getHeight());
            int srcWidth = Math.round(width / scale);
            int srcHeight = Math.round(height / scale);
            int left = (photo.getWidth() - srcWidth) / 2;
            int top = (photo.getHeight() - srcHeight) / 2;
            canvas.drawBitmap(photo, new Rect(left, top, left + srcWidth, top + srcHeight), new Rect(0, 0, width, height), null);
            photo.recycle();
        }
        Paint dim = new Paint();
        dim.setColor(Color.argb(128, 255, 255, 255));
        canvas.drawRect(0, 0, width, height, dim);

        Paint clear = new Paint();
        clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawRect(frame, frame, width - frame, height - frame, clear);
        return result;
    }

    private static Bitmap decode(Context context, Uri uri, int width, int height) {
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            while (bounds.outWidth / (options.inSampleSize * 2) >= width && bounds.outHeight / (options.inSampleSize * 2) >= height) {
                options.inSampleSize *= 2;
            }
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            Log.e(TAG, "Could not read " + uri + ": " + e.getMessage());
            return null;
        }
    }
}
