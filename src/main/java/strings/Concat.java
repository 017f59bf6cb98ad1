/*
 * Appends each part in order into one StringBuilder; concat turns that builder into a string.
 */
package strings;

/**
 * Joins parts without separators.
 */
public final class Concat {
    public static String concat(String... parts) {
        return concatToBuilder(parts).toString();
    }

    public static StringBuilder concatToBuilder(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            // A null part is appended as the text "null", as StringBuilder does.
            builder.append(part);
        }
        return builder;
    }
}
