/*
 * Returns the one shared NopLogger for every requested name, ignoring the argument.
 */
package logging.helpers;

import org.slf4j.ILoggerFactory;

public final class NopLoggerFactory implements ILoggerFactory {
    @Override
    public final logging.BaseLogger getLogger(final String s) {
        return NopLogger.INSTANCE;
    }
}
