/*
 * Gathers static helpers that share no state. There are precondition checks that throw standard
 * exceptions with String.format messages or pass a built message to ErrorLog or ArgumentChecks. A
 * file-to-URI resolver steps through several fallbacks. Recursive size estimates cover node trees,
 * themed attribute resolvers read a TypedArray, and an MD5 digest is taken over a stream. The only
 * instance behaviour is isPresent, which depends on the subclass's getOptionalValue.
 */
package app.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Duration;
import java.util.Collection;
import java.util.Iterator;

import app.common.CommonUtils;
import a2.ErrorLog;
import ce.ArgumentChecks;
import ca.BooleanNode;
import ca.ChildrenNode;
import ca.DoubleNode;
import ca.LeafNode;
import ca.LongNode;
import ca.NamedNode;
import ca.Node;
import ca.StringNode;
import d7.Styleables;
import x4.OptionalValue;
import y9.Assertions;
import publicsuffix.PlatformSupport;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.TintTypedArray;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import org.slf4j.LoggerFactory;

public abstract class AppUtils {
    public static final int ZERO = 0;

    public AppUtils() {
    }

    public AppUtils(int i) {
    }

    /**
     * Zero passes; only values below zero are reported, with the message built as name plus
     * suffix, e.g. name "count" gives "count must not be negative".
     */
    public static void checkNotNegative(int n, String name) {
        if (n < 0) {
            ErrorLog.invalidArgument(name.concat(" must not be negative"));
        }
    }

    /**
     * Takes the name first and the value second, the reverse of the int variant, so callers must
     * not swap them by habit.
     */
    public static void checkNotNegativeLong(String name, long l2) {
        if (l2 < 0) {
            ErrorLog.invalidArgument(name.concat(" must not be negative"));
        }
    }

    /**
     * A null duration is reported as "cannot be null" rather than as negative; Duration.ZERO
     * passes.
     */
    public static void checkNotNegativeDuration(Duration duration, String str) {
        if (duration != null) {
            if (duration.isNegative()) {
                ErrorLog.invalidArgument(str.concat(" must not be negative"));
                return;
            }
            return;
        }
        ErrorLog.invalidArgument(str.concat(" cannot be null"));
    }

    public static void checkPositive(int n, String name) {
        if (n <= 0) {
            ErrorLog.invalidArgument(name.concat(" must be positive"));
        }
    }

    /**
     * Unlike checkNotNegativeDuration, a zero duration is rejected here as well as a negative one.
     */
    public static void checkPositiveDuration(Duration duration, String str) {
        if (duration != null) {
            if (duration.isNegative() || duration.isZero()) {
                ErrorLog.invalidArgument(str.concat(" must be positive"));
                return;
            }
            return;
        }
        ErrorLog.invalidArgument(str.concat(" cannot be null"));
    }

    /**
     * The template is a String.format pattern (%s, %d), not a placeholder style such as {}; it is
     * only formatted when the check fails, though the varargs array is built on every call.
     */
    public static void checkArgument(boolean expression, String errorMessageTemplate, Object... errorMessageArgs) {
        if (!expression) {
            throw new IllegalArgumentException(String.format(errorMessageTemplate, errorMessageArgs));
        }
    }

    public static void checkNotNull(Object reference, String errorMessageTemplate, Object... errorMessageArgs) {
        if (reference == null) {
            throw new NullPointerException(String.format(errorMessageTemplate, errorMessageArgs));
        }
    }

    /**
     * A null iterable fails first with a fixed NullPointerException message; an empty iterable
     * passes; the first null element met stops the scan with an IllegalArgumentException.
     */
    public static void checkNoNullElements(Iterable<?> iterable, String errorMessageTemplate, Object... errorMessageArgs) {
        checkNotNull(iterable, "The validated object is null");
        for (Object obj : iterable) {
            if (obj == null) {
                throw new IllegalArgumentException(String.format(errorMessageTemplate, errorMessageArgs));
            }
        }
    }

    /**
     * Null and blank take two reporting paths: null goes to ArgumentChecks.nullArgument, blank or
     * empty goes to ErrorLog.invalidArgument.
     */
    public static void checkNotBlankOrEmpty(CharSequence charSequence, String str) {
        if (charSequence != null) {
            if (CommonUtils.isBlank(charSequence)) {
                ErrorLog.invalidArgument(str.concat(" must not be blank or empty."));
                return;
            }
            return;
        }
        ArgumentChecks.nullArgument(str.concat(" must not be null."));
    }

    public static void checkNotNullNamed(Object obj, String str) {
        if (obj == null) {
            ArgumentChecks.nullArgument(str.concat(" must not be null."));
        }
    }

    /**
     * Null throws NullPointerException and blank throws IllegalArgumentException, both with the
     * same formatted message.
     */
    public static void checkNotBlank(String str, String errorMessageTemplate, Object... errorMessageArgs) {
        if (str == null) {
            throw new NullPointerException(String.format(errorMessageTemplate, errorMessageArgs));
        }
        if (CommonUtils.isBlank(str)) {
            throw new IllegalArgumentException(String.format(errorMessageTemplate, errorMessageArgs));
        }
    }

    /**
     * Only length is checked, so "  " passes here although checkNotBlank rejects it.
     */
    public static void checkNotEmpty(String str, String errorMessageTemplate, Object... errorMessageArgs) {
        if (str == null) {
            throw new NullPointerException(String.format(errorMessageTemplate, errorMessageArgs));
        }
        if (str.length() == 0) {
            throw new IllegalArgumentException(String.format(errorMessageTemplate, errorMessageArgs));
        }
    }

    /**
     * Same null/empty split as the String overload, applied to any Collection.
     */
    public static void checkNotEmpty(Collection<?> collection, String errorMessageTemplate, Object... errorMessageArgs) {
        if (collection == null) {
            throw new NullPointerException(String.format(errorMessageTemplate, errorMessageArgs));
        }
        if (collection.isEmpty()) {
            throw new IllegalArgumentException(String.format(errorMessageTemplate, errorMessageArgs));
        }
    }

    public static void checkState(boolean expression, String errorMessageTemplate, Object... errorMessageArgs) {
        if (!expression) {
            throw new IllegalStateException(String.format(errorMessageTemplate, errorMessageArgs));
        }
    }

    /**
     * isInstance is false for null, so a null value always ends in IllegalArgumentException and
     * this never returns null.
     */
    public static <T> T castTo(Class<T> clazz, Object value, String str, Object... errorMessageArgs) {
        boolean isInstance = clazz.isInstance(value);
        if (isInstance) {
            return clazz.cast(value);
        }
        throw new IllegalArgumentException(String.format(str, errorMessageArgs));
    }

    /**
     * Presence means only that the subclass returned a non-null OptionalValue.
     */
    public boolean isPresent() {
        return getOptionalValue() != null;
    }

    public abstract OptionalValue getOptionalValue();

    /**
     * Returns a URI for the given file, trying the file provider first, then a copy in the cache
     * directory, then a manually built content URI, and finally a plain file URI.
     */
    public static final Uri getFileUri(final Context context, final File file) {
        // FileProvider.getUriForFile needs this authority to match a provider declared for the
        // app, and the file must lie under one of its configured paths; otherwise it throws and
        // the fallbacks below run.
        final String string = context.getPackageName() + ".cropper.fileprovider";
        try {
            Log.i("AIC", "Try get URI for scope storage - content://");
            return FileProvider.getUriForFile(context, string, file);
        } catch (Exception e) {
            try {
                Log.e("AIC", String.valueOf(e.getMessage()));
                Log.w("AIC", "ANR Risk -- Copying the file the location cache to avoid 'external-files-path' bug for N+ devices");
                // The copy goes into a fixed cache subdirectory under the original file name, so a
                // later call for a file with the same name overwrites the earlier copy; the mkdirs
                // result is not checked.
                File file2 = new File(context.getCacheDir(), "CROP_LIB_CACHE");
                file2.mkdirs();
                final File file3 = new File(file2, file.getName());
                FileInputStream fileInputStream = null;
                FileOutputStream fileOutputStream = null;
                Uri uriCompat3;
                try {
                    try {
                        fileInputStream = new FileInputStream(file);
                        fileOutputStream = new FileOutputStream(file3);
                        PlatformSupport.copy(fileInputStream, fileOutputStream);
                        Log.i("AIC", "Completed Android N+ file copy. Attempting to return the cached file");
                        // The cached copy is under the app cache directory, so the same authority
                        // can usually map it when the original path could not be mapped.
                        uriCompat3 = FileProvider.getUriForFile(context, string, file3);
                    } catch (Exception e4) {
                        Log.e("AIC", String.valueOf(e4.getMessage()));
                        Log.i("AIC", "Trying to provide URI manually");
                        // If copying or mapping the copy fails, a content URI string is built by
                        // hand from the authority, a fixed "/files/my_images/" segment and the
                        // original file name.
                        String str = "content://" + string + "/files/my_images/";
                        Files.createDirectories(Paths.get(str, new String[0]));
                        uriCompat3 = Uri.parse(str + file.getName());
                    }
                } catch (Throwable th) {
                    if (fileInputStream != null) {
                        fileInputStream.close();
                    }
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                    throw th;
                }
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                return uriCompat3;
            } catch (Exception e6) {
                Log.e("AIC", String.valueOf(e6.getMessage()));
                // Below API 29 the external cache directory is tried; the file's absolute path is
                // appended beneath it, e.g. "/ext/cache" and "/data/a.jpg" give
                // "/ext/cache/data/a.jpg".
                if (Build.VERSION.SDK_INT < 29) {
                    File externalCacheDir = context.getExternalCacheDir();
                    if (externalCacheDir != null) {
                        try {
                            Log.i("AIC", "Use External storage, do not work for OS 29 and above");
                            return Uri.fromFile(new File(externalCacheDir.getPath(), file.getAbsolutePath()));
                        } catch (Exception e7) {
                            Log.e("AIC", String.valueOf(e7.getMessage()));
                        }
                    }
                }
                Log.i("AIC", "Try get URI using file://");
                return Uri.fromFile(file);
            }
        }
    }

    public static final void touchInt(int i) {
        new Integer(i);
    }

    /** Estimates the size of a leaf node, including its priority. */
    public static long nodeSize(LeafNode leafNode) {
        // Base cost by type: 8 for long and double nodes, 4 for boolean, string length plus 2 for
        // strings; an unknown type is reported and counts 0.
        long j;
        if (!(leafNode instanceof LongNode) && !(leafNode instanceof DoubleNode)) {
            if (leafNode instanceof BooleanNode) {
                j = 4;
            } else if (leafNode instanceof StringNode) {
                j = ((StringNode) leafNode).value.length() + 2;
            } else {
                ArgumentChecks.unknownType(leafNode.getClass(), "Unknown leaf node type: ");
                return 0;
            }
        } else {
            j = 8;
        }
        // A non-empty priority adds its own size plus 24, e.g. string "abc" (5) with a boolean
        // priority (4) gives 4 + 24 + 5 = 33.
        if (leafNode.priority.isEmpty()) {
            return j;
        }
        return nodeSize((LeafNode) leafNode.priority) + 24 + j;
    }

    /** Estimates the size of a node tree, including children and priorities. */
    public static long treeSize(Node node) {
        // An empty node counts 4, whether it is a leaf or not.
        if (node.isEmpty()) {
            return 4;
        }
        if (node.isLeafNode()) {
            return nodeSize((LeafNode) node);
        }
        // Anything that is neither empty nor a leaf must be a ChildrenNode; the check message
        // carries the actual class.
        boolean z = node instanceof ChildrenNode;
        String valueOf = String.valueOf(node.getClass());
        Assertions.check("Unexpected node type: " + valueOf, z);
        Iterator iterator = node.iterator();
        // The total starts at 1, and each child adds its key length plus 4 plus its subtree size.
        // For example, a child "a" holding a boolean and a child "bc" holding string "x" give 1 +
        // (1+4+4) + (2+4+3) = 19.
        long size = 1;
        while (iterator.hasNext()) {
            NamedNode namedNode = (NamedNode) iterator.next();
            size = size + namedNode.name.key.length() + 4 + treeSize(namedNode.node);
        }
        // A non-empty priority on a children node adds its leaf size plus 12.
        return !node.getPriority().isEmpty() ? nodeSize((LeafNode) node.getPriority()) + 12 + size : size;
    }

    public static ColorStateList resolveColorStateList(Context context, TypedArray typedArray, int i2) {
        int resourceId;
        ColorStateList colorStateList;
        // The resource id is resolved through ContextCompat first, so selector resources are
        // loaded from their id. The TypedArray's own value is used when the attribute is absent,
        // when it holds an inline value (id 0), or when the lookup yields null, and that value may
        // itself be null.
        return (!typedArray.hasValue(i2) || (resourceId = typedArray.getResourceId(i2, 0)) == 0 || (colorStateList = ContextCompat.getColorStateList(context, resourceId)) == null) ? typedArray.getColorStateList(i2) : colorStateList;
    }

    public static ColorStateList resolveColorStateListWrapped(Context context, TintTypedArray attributes, int i2) {
        // Same order as resolveColorStateList; the id is read from the wrapped TypedArray but the
        // fallback goes through the TintTypedArray.
        TypedArray typedArray = attributes.getWrappedTypeArray();
        int resourceId;
        ColorStateList colorStateList;
        return (!typedArray.hasValue(i2) || (resourceId = typedArray.getResourceId(i2, 0)) == 0 || (colorStateList = ContextCompat.getColorStateList(context, resourceId)) == null) ? attributes.getColorStateList(i2) : colorStateList;
    }

    public static Drawable resolveDrawable(Context context, TypedArray typedArray, int i2) {
        int resourceId;
        Drawable drawable;
        // AppCompatResources loads the drawable by id so compat drawable types resolve on older
        // platforms; the fallback rules match the color variants.
        return (!typedArray.hasValue(i2) || (resourceId = typedArray.getResourceId(i2, 0)) == 0 || (drawable = AppCompatResources.getDrawable(context, resourceId)) == null) ? typedArray.getDrawable(i2) : drawable;
    }

    /**
     * Returns 0 when the style resource is 0 or neither attribute index holds a value.
     */
    public static int getThemeDimensionPixelSize(Context context, int i2) {
        int round;
        int i3 = 0;
        if (i2 != 0) {
            TypedArray obtainStyledAttributes = context.obtainStyledAttributes(i2, Styleables.dimensionAttrs);
            TypedValue typedValue = new TypedValue();
            // Index 4 of Styleables.dimensionAttrs takes precedence; index 2 is read only when
            // index 4 is unset.
            boolean value = obtainStyledAttributes.getValue(4, typedValue);
            if (!value) {
                value = obtainStyledAttributes.getValue(2, typedValue);
            }
            // Recycling happens before typedValue is read; getValue has already filled typedValue
            // at this point.
            obtainStyledAttributes.recycle();
            if (value) {
                int complexUnit = typedValue.getComplexUnit();
                int i4 = typedValue.data;
                // Scale SP values by density only, ignoring the user's font scale
                if (complexUnit == 2) {
                    // For example, 14sp at density 2.0 gives 28 px at any font scale.
                    round = Math.round(TypedValue.complexToFloat(i4) * context.getResources().getDisplayMetrics().density);
                } else {
                    // Other units go through the platform conversion, which rounds and keeps
                    // nonzero sizes at least one pixel.
                    round = TypedValue.complexToDimensionPixelSize(i4, context.getResources().getDisplayMetrics());
                }
                i3 = round;
            }
        }
        return i3;
    }

    public static boolean isLargeFontScale(Context context) {
        // The 1.3 bound is inclusive, so a font scale of exactly 1.3 counts as large.
        return context.getResources().getConfiguration().fontScale >= 1.3f;
    }

    /**
     * Reads the whole stream in 16384-byte chunks and always closes it, which also closes the
     * caller's stream; close failures are logged and never thrown.
     */
    public static byte[] md5Digest(InputStream inputStream) throws IOException {
        InputStream bufferedInputStream = new BufferedInputStream(inputStream);
        byte[] digest;
        try {
            try {
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                byte[] bArr = new byte[16384];
                while (true) {
                    int read = bufferedInputStream.read(bArr, 0, 16384);
                    if (read != -1) {
                        messageDigest.update(bArr, 0, read);
                    } else {
                        break;
                    }
                }
                digest = messageDigest.digest();
            } catch (NoSuchAlgorithmException e2) {
                // MD5 should always be present on the platform, so a missing algorithm is turned
                // into an unchecked IllegalStateException.
                throw new IllegalStateException(e2);
            }
        } catch (Throwable th) {
            // On failure the stream is closed first, and the original throwable is rethrown
            // unchanged even if closing also fails.
            try {
                bufferedInputStream.close();
            } catch (Exception e3) {
                LoggerFactory.getLogger(AppUtils.class).warn("Unable to close input stream of hash candidate: ", e3);
            }
            throw th;
        }
        try {
            bufferedInputStream.close();
        } catch (Exception e) {
            LoggerFactory.getLogger(AppUtils.class).warn("Unable to close input stream of hash candidate: ", e);
        }
        return digest;
    }
}
