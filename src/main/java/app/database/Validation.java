/*
 * Throws AssertionError, an Error rather than an Exception, when condition is false.
 */
package app.database;

public final class Validation {
    public static void check(boolean condition) {
        if (!condition) {
            throw new AssertionError("hardAssert failed");
        }
    }
}
