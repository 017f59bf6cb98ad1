package checks;

public final class ArgumentChecks {
    /**
     * Rejects an argument of a type the caller cannot handle.
     */
    public static void fail() {
        throw new IllegalArgumentException();
    }
}
