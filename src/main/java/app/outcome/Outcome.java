package app.outcome;

import app.model.SplashDelayRunnable;

/**
 * The outcome of a handler's run: its value or its error.
 */
public abstract class Outcome {
    public final SplashDelayRunnable handler;

    public Outcome(SplashDelayRunnable handler) {
        this.handler = handler;
    }

    public abstract Throwable error();

    public abstract Object value();
}
