package checks;

public final class ArgumentChecks {
    /**
     * Rejects an argument of a type the caller cannot handle.
     */
    public static void fail() {
        throw new IllegalArgumentException();
    }

    /**
     * Rethrows a throwable unchanged, checked ones included (PlatformSupport.isTagEnabled).
     */
    public static void propagate(Throwable throwable) {
        ArgumentChecks.<RuntimeException>sneakyThrow(throwable);
    }

    private static <T extends Throwable> void sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
