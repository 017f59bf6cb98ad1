package snackbar;

import android.os.Handler;
import android.os.Looper;

/**
 * A bar shown for a while. Its handler shows the bar a what 0 message carries and hides the one a what 1
 * message carries, with the event in arg1.
 */
public class TransientBar {
    public static final Handler HANDLER = new Handler(Looper.getMainLooper(), message -> {
        if (message.what == 0) {
            ((TransientBar) message.obj).shown = true;
            return true;
        } else if (message.what == 1) {
            ((TransientBar) message.obj).shown = false;
            ((TransientBar) message.obj).dismissEvent = message.arg1;
            return true;
        }
        return false;
    });
    public boolean shown;
    public int dismissEvent;
}
