/*
 * Makes an IllegalStateException carrying the message and returns it, leaving the throw to the
 * caller.
 */
package exceptions;

public final class ClientExceptions {
    public static RuntimeException create(String message) {
        return new IllegalStateException(message);
    }
}
