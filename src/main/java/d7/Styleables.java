package d7;

/**
 * Attributes read from a text appearance (sorted by id, as obtainStyledAttributes needs): index 2
 * is the framework line height, index 4 the library one.
 */
public final class Styleables {
    public static final int[] dimensionAttrs = {
            android.R.attr.textSize,
            android.R.attr.letterSpacing,
            android.R.attr.lineHeight,
            com.google.android.material.R.attr.fontFamily,
            com.google.android.material.R.attr.lineHeight};

    private Styleables() {
    }
}
