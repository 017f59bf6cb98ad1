package snackbar;

import java.lang.ref.WeakReference;

/**
 * A bar waiting in the manager: its callback, its duration (-2 none, -1 short, 0 long, else ms) and whether
 * its timeout is paused.
 */
public final class SnackbarRecord {
    public final WeakReference callback;
    public int duration;
    public boolean paused;

    public SnackbarRecord(int duration, SnackbarCallback callback) {
        this.callback = new WeakReference(callback);
        this.duration = duration;
    }
}
