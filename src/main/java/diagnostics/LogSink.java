/*
 * Writes debug messages through the java.util.logging logger looked up by the given name, at FINE
 * level.
 */
package diagnostics;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Writes the debug messages of one named logger.
 */
public class LogSink {
    public final Logger logger;

    public LogSink(String name) {
        this.logger = Logger.getLogger(name);
    }

    /**
     * Lets callers skip building a message when FINE is not loggable.
     */
    public boolean isEnabled() {
        return logger.isLoggable(Level.FINE);
    }

    public void log(String message) {
        logger.fine(message);
    }
}
