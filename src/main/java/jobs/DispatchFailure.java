package jobs;

/**
 * Thrown when a block could not be dispatched; originalCause is what went wrong.
 */
public class DispatchFailure extends RuntimeException {
    public final Throwable originalCause;

    public DispatchFailure(Throwable originalCause) {
        super(originalCause);
        this.originalCause = originalCause;
    }
}
