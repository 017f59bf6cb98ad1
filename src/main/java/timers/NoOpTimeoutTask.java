package timers;

/**
 * The timer used when no timeout is set: it never fires.
 */
public final class NoOpTimeoutTask implements TimeoutTask {
    public static final NoOpTimeoutTask INSTANCE = new NoOpTimeoutTask();

    @Override
    public final void cancel() {
    }

    @Override
    public final boolean hasExecuted() {
        return false;
    }
}
