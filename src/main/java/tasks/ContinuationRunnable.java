package tasks;

/**
 * Runs a task continuation on the executor thread made for it.
 */
public final class ContinuationRunnable implements Runnable {
    public final Runnable runnable;
    public final int kind;

    public ContinuationRunnable(Runnable runnable, int kind) {
        this.runnable = runnable;
        this.kind = kind;
    }

    @Override
    public final void run() {
        this.runnable.run();
    }
}
