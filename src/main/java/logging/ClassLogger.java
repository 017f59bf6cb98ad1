package logging;

import java.util.function.Supplier;
import java.util.logging.Level;

/**
 * Logger of one class, with lazily built debug and trace messages.
 */
public class ClassLogger extends logs.ClassLogger {
    public ClassLogger(String name, int kind) {
        super(name, kind);
    }

    public void logLazy(Supplier message) {
        debug(message);
    }

    public void debug(Supplier message) {
        log(Level.FINE, message);
    }

    public void trace(Supplier message) {
        log(Level.FINEST, message);
    }
}
