/*
 * An Outcome variant whose error and value accessors both return null; its handler goes to the
 * Outcome constructor.
 */
package app.outcome;

import app.model.SplashDelayRunnable;

public final class NullOutcome extends Outcome {
    @Override
    public final Throwable error() {
        return null;
    }

    @Override
    public final Object value() {
        return null;
    }

    public NullOutcome(final SplashDelayRunnable handler) {
        super(handler);
    }
}
