/*
 * Always throws an IllegalStateException whose message is the prefix followed by the value's
 * string form, so it never returns.
 */
package errors;

public final class Errors {
    public static void fail(Object value, String prefix) {
        throw new IllegalStateException(prefix + value);
    }
}
