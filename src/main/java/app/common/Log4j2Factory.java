/*
 * Single shared instance producing Log4jLogger objects bound through Log4J2's
 * LogManager.getLogger; both other factory hooks throw UnsupportedOperationException on every
 * call.
 */
package app.common;

import delays.SplashDelay;
import responders.ResponderResult;
import splash.ConnectorType;
import splash.ResponderType;
import splash.SplashDelayRunnable;

/**
 * CommonUtils logger factory for Log4J2; it makes no connectors or responders.
 */
public final class Log4j2Factory extends CommonUtils {
    public static final Log4j2Factory INSTANCE = new Log4j2Factory();

    @Override
    public Logger createLogger(String s) {
        // Class and method are passed as strings and resolved by reflection, so a missing Log4J2
        // surfaces as NoClassDefFoundError here.
        return new Log4jLogger("org.apache.logging.log4j.LogManager", "getLogger", s);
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
