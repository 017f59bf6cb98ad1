/*
 * Four accessors a component exposes: splash delay, context, metrics and pending telemetry.
 */
package base;

/**
 * Accessors every BaseComponent answers.
 */
public interface ComponentContract {
    scheduling.SplashDelayRunnable getSplashDelay();

    android.content.Context getContext();

    metrics.Metrics getMetrics();

    telemetry.Pending getPending();
}
