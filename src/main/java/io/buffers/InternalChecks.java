package io.buffers;

/**
 * Argument checks of the buffer classes.
 */
public final class InternalChecks {
    public static int checkPositive(int value, String name) {
        if (value <= 0) {
            throw new IllegalArgumentException(name + " : " + value + " (expected: > 0)");
        }
        return value;
    }
}
