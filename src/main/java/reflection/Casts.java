package reflection;

/**
 * Reports a cast that cannot succeed.
 */
public final class Casts {
    private Casts() {
    }

    public static void castFailed(Object value) {
        throw new ClassCastException(String.valueOf(value));
    }
}
