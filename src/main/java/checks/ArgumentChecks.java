package checks;

import android.content.Context;

public final class ArgumentChecks {
    /**
     * Rejects an argument of a type the caller cannot handle.
     */
    public static void fail() {
        throw new IllegalArgumentException();
    }

    /**
     * The host of a card fragment must implement its OnFragmentInteractionListener.
     */
    public static void checkContext(Context context) {
        throw new RuntimeException(context + " must implement OnFragmentInteractionListener");
    }

    public static void rejectContext(Context context) {
        checkContext(context);
    }

    public static void reportMissingListener(Context context) {
        checkContext(context);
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
