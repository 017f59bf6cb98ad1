package helpers;

import android.content.Context;

/**
 * Outlined check of a fragment's host.
 */
public final class ArgumentChecks {
    /** The host of a fragment must implement its OnFragmentInteractionListener. */
    public static void requireListener(Context context) {
        throw new RuntimeException(context + " must implement OnFragmentInteractionListener");
    }
}
