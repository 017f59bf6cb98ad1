/*
 * Makes fresh objects whose toString is the given name; equality stays by identity.
 */
package core;

/**
 * Named marker objects.
 */
public final class Markers {
    private Markers() {
    }

    public static Object create(String name) {
        return new Object() {
            @Override
            public String toString() {
                return name;
            }
        };
    }
}
