package app.tasks;

/**
 * Kind 9 rethrows an error on the thread that runs it, with the given message.
 */
public final class SwitchingRunnable implements Runnable {
    public final int kind;
    public final String message;
    public final Throwable throwable;

    public SwitchingRunnable(int kind, String message, Throwable throwable) {
        this.kind = kind;
        this.message = message;
        this.throwable = throwable;
    }

    @Override
    public void run() {
        throw new RuntimeException(message, throwable);
    }
}
