package sync;

/**
 * A guard object that provides itself.
 */
public class SyncGuard {
    public Object get() {
        return this;
    }
}
