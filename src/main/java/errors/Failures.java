/*
 * Throws an IllegalArgumentException with the given message, so callers can treat a call as the
 * end of a branch.
 */
package errors;

/**
 * Raises argument failures.
 */
public final class Failures {
    private Failures() {
    }

    public static void illegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }
}
