/*
 * Adapts Logger to a java.util.logging logger held for the adapter's lifetime.
 */
package app.common;

import java.util.logging.Level;

/**
 * Logger backed by java.util.logging.
 */
public final class JulLogger implements Logger {
    public final java.util.logging.Logger logger;

    public JulLogger(java.util.logging.Logger logger) {
        this.logger = logger;
    }

    @Override
    public final void debug(String message) {
        // Debug maps to Level.FINE, which JUL's default INFO threshold hides.
        logger.log(Level.FINE, message);
    }
}
