package timers;

/**
 * A timer guarding a request.
 */
public interface TimeoutTask {
    void cancel();

    boolean hasExecuted();
}
