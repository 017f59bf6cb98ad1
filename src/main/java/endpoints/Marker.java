/*
 * Every Marker equals every other Marker and hashes to 7, so NONE stands for them all.
 */
package endpoints;

public final class Marker {
    public static final Marker NONE = new Marker();

    public final boolean equals(Object obj) {
        return obj instanceof Marker;
    }

    public final int hashCode() {
        return 7;
    }
}
