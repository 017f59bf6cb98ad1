/*
 * Single shared instance producing Slf4jLogger objects from SLF4J's LoggerFactory; the connector
 * and responder hooks throw UnsupportedOperationException on every call.
 */
package app.common;

import delays.SplashDelay;
import responders.ResponderResult;
import splash.ConnectorType;
import splash.ResponderType;
import splash.SplashDelayRunnable;

/**
 * CommonUtils logger factory for SLF4J; it makes no connectors or responders.
 */
public final class Slf4jFactory extends CommonUtils {
    public static final Slf4jFactory INSTANCE = new Slf4jFactory();

    @Override
    public Logger createLogger(String s) {
        // SLF4J is called directly rather than by reflection, so its API must be present at run
        // time.
        return new Slf4jLogger(org.slf4j.LoggerFactory.getLogger(s));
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
