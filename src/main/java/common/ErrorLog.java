/*
 * Static helpers that never return: each one throws, IllegalStateException for messages and
 * causes, IllegalArgumentException for formatted messages.
 */
package common;

/**
 * Raises the failures that the holders report.
 */
public final class ErrorLog {
    /**
     * Private, so no instances are made from outside.
     */
    private ErrorLog() {
    }

    public static void fail(String message) {
        throw new IllegalStateException(message);
    }

    public static void failFormatted(String format, Object... args) {
        throw new IllegalArgumentException(String.format(format, args));
    }

    public static void failWithCause(String message, Throwable cause) {
        throw new IllegalStateException(message, cause);
    }
}
