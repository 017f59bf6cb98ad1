/*
 * Glide bitmap transformation that rotates each loaded image by a fixed angle in degrees. The
 * angle is turned into an EXIF orientation constant and passed to
 * TransformationUtils.rotateImageExif, which does the rotation using the pool. The angle is also
 * written into the disk cache key.
 */
package com.dallazo.samedayphoto.imagesources;

import android.graphics.Bitmap;
import android.media.ExifInterface;

import java.security.MessageDigest;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

public class RotateTransformation extends BitmapTransformation {

    private int rotateRotationAngle;

    public RotateTransformation(int rotateRotationAngle) {
        super();

        this.rotateRotationAngle = rotateRotationAngle;
    }

    // Maps a rotation in degrees to the matching EXIF orientation value.
    private int getExifOrientationDegrees(int rotationDegrees) {
        // Only exactly 90, 180 and 270 map to a rotation; any other value, including 0, 360 or
        // -90, maps to ORIENTATION_NORMAL.
        switch (rotationDegrees) {
            case 90:
                return ExifInterface.ORIENTATION_ROTATE_90;
            case 180:
                return ExifInterface.ORIENTATION_ROTATE_180;
            case 270:
                return ExifInterface.ORIENTATION_ROTATE_270;

            default:
                return ExifInterface.ORIENTATION_NORMAL;
        }
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int exifRotation = getExifOrientationDegrees(rotateRotationAngle);

        return TransformationUtils.rotateImageExif(pool, toTransform, exifRotation);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The key is, for example, "rotate90", so results cached for different angles stay apart.
        messageDigest.update(("rotate" + rotateRotationAngle).getBytes());
    }
}
