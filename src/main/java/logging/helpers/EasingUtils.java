/*
 * Static helpers and abstract hooks for theme-driven motion easing, growing and clearing arrays,
 * clamping longs, turning a long into bytes, printing SLF4J-style messages to stderr and updating
 * CardView shadow padding. resolveMotionEasing does the most work. It reads a theme attribute and
 * then either loads an interpolator resource, builds a PathInterpolator from a cubic-bezier(...)
 * string checked by parseControlPoint, or builds one from a path(...) string parsed into
 * PathNodes. Malformed values are reported through ErrorLog and give null. Subclasses supply
 * corner radius, view animation, outer width and margin behaviour through the abstract methods.
 */
package logging.helpers;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.Path;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;

import androidx.cardview.widget.CardView;

import card.RoundRectBackground;
import card.ShadowMetrics;

import errors.ErrorLog;

import graphics.PathNode;

import java.nio.ByteBuffer;

import kotlin.collections.i_2;

import parsing.PathDataParser;

import shape.ShapeTarget;

import widget.CardViewHost;

public abstract class EasingUtils {
    public static CallerSecurityManager callerContextManager;
    public static boolean checkedFlag;

    /**
     * Renders length elements starting at offset as "[a, b, c]". An element that is the very
     * object passed as collection prints as "(this Collection)" instead of its own text. The
     * capacity length * 3 + 2 is only an initial size guess for the builder.
     */
    public static final String arrayToString(final Object[] array, final int offset, final int length, final i_2 collection) {
        final StringBuilder builder = new StringBuilder(length * 3 + 2);
        builder.append("[");
        for (int index = 0; index < length; index++) {
            if (index > 0) {
                builder.append(", ");
            }
            final Object element = array[offset + index];
            if (element == collection) {
                builder.append("(this Collection)");
            } else {
                builder.append(element);
            }
        }
        return builder.append("]").toString();
    }

    public abstract float getCornerRadius(final ShapeTarget p0);

    /**
     * Parses parts[index] and rejects anything outside [0, 1]. For example " 0.4" gives 0.4, since
     * parseFloat trims whitespace, while "1.2" throws IllegalArgumentException and a non-number
     * throws NumberFormatException.
     */
    public static float parseControlPoint(final String[] parts, final int index) {
        final float value = Float.parseFloat(parts[index]);
        if (value < 0.0f || value > 1.0f) {
            throw new IllegalArgumentException("Motion easing control point value must be between 0 and 1; instead got: " + value);
        }
        return value;
    }

    /**
     * True only when s has the exact form functionName(...). For example "path(M0,0)" matches
     * "path", but " path(M0,0)" with a leading space does not.
     */
    public static boolean isFunctionCall(final String s, final String functionName) {
        return s.startsWith(functionName.concat("(")) && s.endsWith(")");
    }

    /**
     * Writes the message to stderr with an "SLF4J: " prefix rather than through any logger.
     */
    public static final void report(final String s) {
        System.err.println("SLF4J: ".concat(s));
    }

    public static final void reportThrowable(final String s, final Throwable t) {
        System.err.println(s);
        System.err.println("Reported exception:");
        t.printStackTrace();
    }

    /**
     * Nulls slots from n inclusive to n2 exclusive. array.getClass() throws NullPointerException
     * up front for a null array, even when the range is empty.
     */
    public static final void clearArray(final Object[] array, final int n, final int n2) {
        array.getClass();
        for (int i = n; i < n2; i++) {
            array[i] = null;
        }
    }

    /**
     * Falls back to n2 when attribute n does not resolve or resolves to another type. For example,
     * type 16 with data 8 gives 8.
     */
    public static int resolveIntAttribute(final Context context, final int n, final int n2) {
        final TypedValue value = android.support.v4.media.session.a_2.k(context, n);
        int data = n2;
        if (value != null) {
            // 16 is an integer-typed value
            if (value.type != 16) {
                data = n2;
            }
            else {
                data = value.data;
            }
        }
        return data;
    }

    public static TimeInterpolator resolveMotionEasing(final Context context, final int attribute, final TimeInterpolator defaultInterpolator) {
        final TypedValue value = new TypedValue();
        // resolveRefs is true, so references are followed. An attribute missing from the theme
        // returns the given default, not null.
        if (!context.getTheme().resolveAttribute(attribute, value, true)) {
            return defaultInterpolator;
        }
        // 3 is a string-typed value
        if (value.type == 3) {
            final String s = String.valueOf(value.string);
            // A string in neither function form is loaded as an interpolator resource through
            // value.resourceId.
            if (!isFunctionCall(s, "cubic-bezier") && !isFunctionCall(s, "path")) {
                return AnimationUtils.loadInterpolator(context, value.resourceId);
            }
            if (isFunctionCall(s, "cubic-bezier")) {
                // 13 is the length of "cubic-bezier(". So "cubic-bezier(0.4,0,0.2,1)" splits into
                // 0.4, 0, 0.2 and 1, which become x1, y1, x2 and y2.
                final String[] parts = s.substring(13, s.length() - 1).split(",");
                if (parts.length == 4) {
                    final float x1 = parseControlPoint(parts, 0);
                    final float y1 = parseControlPoint(parts, 1);
                    final float x2 = parseControlPoint(parts, 2);
                    final float y2 = parseControlPoint(parts, 3);
                    return new PathInterpolator(x1, y1, x2, y2);
                }
                // Any count other than four is reported and gives null, not the default
                // interpolator.
                ErrorLog.reportValue(parts.length,
                        "Motion easing theme attribute must have 4 control points if using bezier curve format; instead got: ");
                return null;
            }
            if (isFunctionCall(s, "path")) {
                // 5 is the length of "path(", leaving just the data between the parentheses.
                final String pathData = s.substring(5, s.length() - 1);
                final Path path = new Path();
                final PathNode[] nodes = PathDataParser.parseNodes(pathData);
                // Only the conversion into a Path is guarded; a RuntimeException thrown by
                // parseNodes itself reaches the caller.
                try {
                    PathNode.toPath(nodes, path);
                } catch (RuntimeException e) {
                    ErrorLog.reportCause("Error in parsing ".concat(pathData), e);
                    return null;
                }
                return new PathInterpolator(path);
            }
            ErrorLog.report("Invalid motion easing type: ".concat(s));
            return null;
        }
        // A resolved value of any non-string type ends here with null.
        ErrorLog.report("Motion easing theme attribute must be an @interpolator resource for ?attr/motionEasing*Interpolator attributes or a string for ?attr/motionEasing* attributes.");
        return null;
    }

    /**
     * Returns a copy of array enlarged by s slots, with the old contents at the front, or a fresh
     * array of size s when array is null. For example, length 4 with s = 3 gives length 7 and the
     * last three slots are zero.
     */
    public static char[] growCharArray(int s, char[] array) {
        if (array == null) {
            return new char[s];
        }
        final char[] growCharArray = new char[array.length + s];
        System.arraycopy(array, 0, growCharArray, 0, array.length);
        return growCharArray;
    }

    public abstract ViewPropertyAnimator animateView(final View p0, final int p1);

    /**
     * Same growth rule for ints: the old values first, then n zeros, or a new array of n when
     * array is null.
     */
    public static int[] growIntArray(final int[] array, final int n) {
        if (array == null) {
            return new int[n];
        }
        final int[] array2 = new int[array.length + n];
        System.arraycopy(array, 0, array2, 0, array.length);
        return array2;
    }

    /**
     * Writes n into 8 bytes in ByteBuffer's default big-endian order, so 1L ends in byte 1.
     * Unboxing a null n throws NullPointerException.
     */
    public static byte[] longToBytes(final Long n) {
        final ByteBuffer allocate = ByteBuffer.allocate(8);
        allocate.putLong((long) n);
        return allocate.array();
    }

    /**
     * Saturates instead of wrapping. 3000000000L gives Integer.MAX_VALUE, where a plain cast would
     * give a negative number.
     */
    public static int clampToInt(final long n) {
        if (n > 2147483647L) {
            return Integer.MAX_VALUE;
        }
        if (n < -2147483648L) {
            return Integer.MIN_VALUE;
        }
        return (int) n;
    }

    /**
     * Copies the card's compat-padding and corner-overlap flags and the new padding into the
     * background. Bounds are rebuilt and the background redrawn only when one of those three
     * values changed. Shadow padding is then recomputed.
     */
    public static void updateCardViewPadding(final CardViewHost host, final float n) {
        final RoundRectBackground background = (RoundRectBackground) host.background;
        final CardView cardView = (CardView) host.cardView;
        final boolean useCompatPadding = cardView.getUseCompatPadding();
        final boolean preventCornerOverlap = cardView.getPreventCornerOverlap();
        if (n != background.padding || background.useCompatPadding != useCompatPadding || background.preventCornerOverlap != preventCornerOverlap) {
            background.padding = n;
            background.useCompatPadding = useCompatPadding;
            background.preventCornerOverlap = preventCornerOverlap;
            background.updateBounds(null);
            background.invalidateSelf();
        }
        // Without compat padding the host gets zero shadow padding on all sides.
        if (!cardView.getUseCompatPadding()) {
            host.setShadowPadding(0, 0, 0, 0);
            return;
        }
        final RoundRectBackground current = (RoundRectBackground) host.background;
        final float padding = current.padding;
        final float radius = current.radius;
        float horizontal;
        if (cardView.getPreventCornerOverlap()) {
            // Preventing corner overlap adds (1 - cornerFactor) of the radius to the padding. For
            // example, radius 10 and padding 4 give (1 - cornerFactor) * 10 + 4.
            horizontal = (float) ((1.0 - ShadowMetrics.cornerFactor) * radius + padding);
        }
        else {
            final int shadowOffset = ShadowMetrics.shadowOffset;
            horizontal = padding;
        }
        final int horizontalPadding = (int) Math.ceil(horizontal);
        // Vertical padding uses 1.5 times the padding plus the same corner term. Padding 4 gives 6
        // before that term. Both sides round up with ceil, so 6.2 becomes 7.
        final int verticalPadding = (int) Math.ceil(cardView.getPreventCornerOverlap()
                ? (float) ((1.0 - ShadowMetrics.cornerFactor) * radius + padding * 1.5F)
                : padding * 1.5F);
        host.setShadowPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
    }

    public abstract int getOuterWidth();

    public abstract void setCornerRadius(final ShapeTarget p0, final float p1);

    public abstract int getHorizontalMargin(final View p0, final ViewGroup.MarginLayoutParams p1);
}
