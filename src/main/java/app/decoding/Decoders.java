package app.decoding;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import java.io.InputStream;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Bitmap decoding for the image readers.
 */
public final class Decoders {
    // Whether a HARDWARE request may be decoded in software and copied to a hardware bitmap.
    public static final AtomicBoolean HARDWARE_FLAG = new AtomicBoolean(true);

    public static Bitmap decode(InputStream stream, BitmapFactory.Options options, Object reader) {
        return BitmapFactory.decodeStream(stream, null, options);
    }

    public static boolean canCopyToHardware(Object reader) {
        return Build.VERSION.SDK_INT >= 26;
    }

    public static Bitmap copyToHardware(Bitmap bitmap) {
        return bitmap.copy(Bitmap.Config.HARDWARE, false);
    }
}
