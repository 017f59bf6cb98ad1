/*
 * Declares the four steps of a support action mode, each handed the androidx ActionMode: create
 * and prepare with its menu, item clicks, and destroy.
 */
package actionmode;

/**
 * Callbacks of a support action mode.
 */
public interface ModeCallback {
    boolean onCreateMode(androidx.appcompat.view.ActionMode mode, android.view.Menu menu);

    boolean onPrepareMode(androidx.appcompat.view.ActionMode mode, android.view.Menu menu);

    boolean onModeItemClicked(androidx.appcompat.view.ActionMode mode, android.view.MenuItem item);

    void onDestroyMode(androidx.appcompat.view.ActionMode mode);
}
