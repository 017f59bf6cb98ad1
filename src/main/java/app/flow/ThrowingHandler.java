/*
 * A Handler2 whose apply always throws the failure given at construction, ignoring its value and
 * continuation.
 */
package app.flow;

import app.coroutines.Continuation2;

public final class ThrowingHandler implements Handler2 {
    public ThrowingHandler(Throwable failure) {
        this.failure = failure;
    }

    @Override
    public final Object apply(Object value, Continuation2 completion) {
        // rethrows the stored throwable without declaring it
        throw ThrowingHandler.<RuntimeException>sneakyThrow(this.failure);
    }

    /**
     * The cast to T is unchecked and erased, so a checked throwable passes through apply as it is.
     * The method never returns; its return type only lets the caller write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public final Throwable failure;
}
