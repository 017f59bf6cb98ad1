/*
 * Exposes a single shared instance of a final class with no members.
 */
package app.json;

public final class DefaultInstance {
    public static final DefaultInstance INSTANCE = new DefaultInstance();
}
