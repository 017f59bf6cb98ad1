package actionmode;

/**
 * A framework action mode over a support action mode; wrapped is the support mode.
 */
public class ActionModeWrapper extends androidx.appcompat.view.SupportActionModeWrapper {
    public final androidx.appcompat.view.ActionMode wrapped;

    public ActionModeWrapper(android.content.Context context, androidx.appcompat.view.ActionMode wrapped) {
        super(context, wrapped);
        this.wrapped = wrapped;
    }
}
