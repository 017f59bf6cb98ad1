package kotlin.text;

/**
 * Outlined string helpers.
 */
public final class d_2 {
    /** The message with the value appended. */
    public static String j(int value, String message) {
        return message + value;
    }
}
