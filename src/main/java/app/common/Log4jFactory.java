/*
 * Single shared instance producing Log4jLogger objects bound through
 * org.apache.log4j.Logger.getLogger; the connector and responder hooks throw
 * UnsupportedOperationException on every call.
 */
package app.common;

import delays.SplashDelay;
import responders.ResponderResult;
import splash.ConnectorType;
import splash.ResponderType;
import splash.SplashDelayRunnable;

/**
 * CommonUtils logger factory for Log4j; it makes no connectors or responders.
 */
public final class Log4jFactory extends CommonUtils {
    public static final Log4jFactory INSTANCE = new Log4jFactory();

    @Override
    public Logger createLogger(String s) {
        // Only names go in here; if Log4j is absent at run time, the Log4jLogger constructor
        // throws NoClassDefFoundError.
        return new Log4jLogger("org.apache.log4j.Logger", "getLogger", s);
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
