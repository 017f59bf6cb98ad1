/*
 * Wraps the java.util.logging logger named after the component; error logs at SEVERE with the
 * throwable attached.
 */
package app.logs;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Writes the errors of one component.
 */
public final class LogWriter {
    public final Logger logger;

    public LogWriter(String component) {
        this.logger = Logger.getLogger(component);
    }

    public void error(String message, Throwable th) {
        logger.log(Level.SEVERE, message, th);
    }
}
