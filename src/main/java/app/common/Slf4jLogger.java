/*
 * Adapts Logger to an SLF4J logger fixed at construction; debug forwards the message unchanged to
 * SLF4J's debug.
 */
package app.common;

/**
 * Logger backed by SLF4J.
 */
public final class Slf4jLogger implements Logger {
    public final org.slf4j.Logger logger;

    public Slf4jLogger(org.slf4j.Logger logger) {
        this.logger = logger;
    }

    @Override
    public final void debug(String message) {
        logger.debug(message);
    }
}
