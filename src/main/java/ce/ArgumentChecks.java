package ce;

/**
 * Failure reports of the null and type checks in app.util.AppUtils.
 */
public final class ArgumentChecks {
    private ArgumentChecks() {
    }

    public static void nullArgument(String message) {
        throw new NullPointerException(message);
    }

    public static void unknownType(Class<?> type, String message) {
        throw new IllegalArgumentException(message + type.getName());
    }
}
