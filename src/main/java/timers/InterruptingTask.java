package timers;

/**
 * Interrupts the thread running a request when its timeout passes.
 */
public final class InterruptingTask implements Runnable {
    public final Thread thread;
    public volatile boolean executed;

    public InterruptingTask(Thread thread) {
        this.thread = thread;
    }

    @Override
    public final void run() {
        executed = true;
        thread.interrupt();
    }
}
