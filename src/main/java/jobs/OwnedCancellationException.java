package jobs;

import java.util.concurrent.CancellationException;

/**
 * Cancellation raised by the job it names as owner.
 */
public class OwnedCancellationException extends CancellationException {
    public final Object owner;

    public OwnedCancellationException(String message, Object owner) {
        super(message);
        this.owner = owner;
    }
}
