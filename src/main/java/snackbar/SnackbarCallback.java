package snackbar;

/**
 * The manager's link to a bar.
 */
public class SnackbarCallback {
    public final TransientBar bar;

    public SnackbarCallback(TransientBar bar) {
        this.bar = bar;
    }
}
