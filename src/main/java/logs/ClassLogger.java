/*
 * Wraps the java.util.logging logger held by a diagnostics.LogSink made from the name. Each method
 * checks the level before calling the Supplier, and String.valueOf turns its result into text.
 */
package logs;

import diagnostics.LogSink;

import java.util.function.Supplier;
import java.util.logging.Level;

/**
 * Logger of one class. The message of a Supplier is only built when its level is enabled.
 */
public class ClassLogger {
    public final String name;
    public final int kind;
    /**
     * Typed Object but only ever set to a LogSink, which is why the methods cast it back.
     */
    public final Object delegate;

    public ClassLogger(String name, int kind) {
        this.name = name;
        this.kind = kind;
        this.delegate = new LogSink(name);
    }

    public void warn(Supplier message) {
        log(Level.WARNING, message);
    }

    public void warn(Supplier message, Throwable cause) {
        java.util.logging.Logger logger = ((LogSink) delegate).logger;
        if (logger.isLoggable(Level.WARNING)) {
            // The cause is handed to the logger with the text, and a null message result is logged
            // as "null".
            logger.log(Level.WARNING, String.valueOf(message.get()), cause);
        }
    }

    public void log(Level level, Supplier message) {
        java.util.logging.Logger logger = ((LogSink) delegate).logger;
        if (logger.isLoggable(level)) {
            logger.log(level, String.valueOf(message.get()));
        }
    }
}
