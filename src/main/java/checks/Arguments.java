/*
 * Guards that throw IllegalArgumentException naming the argument. requirePositive rejects zero as
 * well, so 0 fails just like -1.
 */
package checks;

/**
 * Argument checks that fail with IllegalArgumentException naming the argument.
 */
public final class Arguments {
    public static void requireNotNull(Object value, String name) {
        if (value == null) {
            throw new IllegalArgumentException(name + " may not be null");
        }
    }

    public static void requirePositive(int value, String name) {
        if (value <= 0) {
            throw new IllegalArgumentException(name + " may not be negative or zero");
        }
    }
}
