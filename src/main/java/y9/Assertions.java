/*
 * check throws AssertionError with the message when the condition is false, whether or not JVM
 * assertions are enabled.
 */
package y9;

/**
 * Internal consistency check.
 */
public final class Assertions {
    private Assertions() {
    }

    public static void check(String message, boolean condition) {
        if (!condition) {
            throw new AssertionError(message);
        }
    }
}
