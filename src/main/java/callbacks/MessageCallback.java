package callbacks;

import android.os.Handler;
import android.os.Message;

import app.resources.ResourceHolder;

import snackbar.SnackbarRecord;

/**
 * Kind 1: the snackbar manager's handler callback. A what 0 message is the timeout of the record it carries,
 * which dismisses that record if it is still current or next.
 */
public final class MessageCallback implements Handler.Callback {
    public final ResourceHolder manager;
    public final int kind;

    public MessageCallback(ResourceHolder manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what != 0) {
            return false;
        }
        SnackbarRecord record = (SnackbarRecord) message.obj;
        synchronized (this.manager.primary) {
            if (this.manager.tertiary == record || this.manager.quaternary == record) {
                this.manager.cancelSnackbar(record, 2);
            }
        }
        return true;
    }
}
