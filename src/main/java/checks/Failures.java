/*
 * Turns a check failure into an IllegalArgumentException; the other two overloads first build the
 * message and then call the single-string fail.
 */
package checks;

/**
 * Raises the failures that the checks report.
 */
public final class Failures {
    private Failures() {
    }

    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void fail(String format, Object[] args) {
        fail(String.format(format, args));
    }

    /**
     * The message is the builder's text, then the pattern's string form, then end; the builder
     * passed in is appended to as well.
     */
    public static void failWithPattern(StringBuilder message, java.util.regex.Pattern pattern, String end) {
        fail(message.append(pattern).append(end).toString());
    }
}
