package exceptions;

/**
 * Interruption of a request that may carry the response received so far.
 */
public class AbortedInterruption extends InterruptedException {
    public final Object response;

    public AbortedInterruption(Object response) {
        this.response = response;
    }
}
