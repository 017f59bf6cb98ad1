/*
 * Shared single instance that turns a name into a JulLogger wrapping the java.util.logging logger
 * of that name; createConnector and createResponder throw UnsupportedOperationException on every
 * call.
 */
package app.common;

import delays.SplashDelay;
import responders.ResponderResult;
import splash.ConnectorType;
import splash.ResponderType;
import splash.SplashDelayRunnable;

/**
 * CommonUtils logger factory for java.util.logging; it makes no connectors or responders.
 */
public final class JulFactory extends CommonUtils {
    public static final JulFactory INSTANCE = new JulFactory();

    @Override
    public Logger createLogger(String s) {
        // getLogger hands back the already registered logger for a known name, so repeated calls
        // share one backing logger.
        return new JulLogger(java.util.logging.Logger.getLogger(s));
    }

    @Override
    public SplashDelayRunnable createConnector(ConnectorType type, SplashDelay splashDelayRunnable) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ResponderResult createResponder(ResponderType type, SplashDelay splashDelayRunnable) {
        throw new UnsupportedOperationException();
    }
}
