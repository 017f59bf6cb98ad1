package a2;

/**
 * Failure reports of the argument checks in app.util.AppUtils.
 */
public final class ErrorLog {
    private ErrorLog() {
    }

    public static void invalidArgument(String message) {
        throw new IllegalArgumentException(message);
    }
}
