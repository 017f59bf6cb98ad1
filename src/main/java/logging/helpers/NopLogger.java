/*
 * A singleton BaseLogger that discards every message. Each log method has an empty body, every
 * is...Enabled check returns false and getName reports "NOP". Code that checks the enabled flags
 * first can therefore skip building messages entirely. The class keeps no per-logger state, so a
 * single instance serves any logger name, and it implements Serializable.
 */
package logging.helpers;

import java.io.Serializable;
import java.nio.channels.spi.AbstractSelector;

public final class NopLogger implements logging.BaseLogger, Serializable {
    /**
     * Shared instance returned by NopLoggerFactory for every name. SubstituteLogger also returns
     * it when its delegate is disabled and not yet set.
     */
    public static final NopLogger INSTANCE;

    static {
        INSTANCE = new NopLogger();
    }

    @Override
    public final void logDebug(final String s) {
    }

    @Override
    public final void logDebugValues(final String s, final Object o, final Object o2) {
    }

    @Override
    public final boolean isTraceEnabled() {
        // Every level check answers false, so guarded logging code does no formatting work.
        return false;
    }

    @Override
    public final void logInfoValues(final String s, final Object o, final Object o2) {
    }

    @Override
    public final boolean isWarnEnabled() {
        return false;
    }

    @Override
    public final void logError(final String s) {
    }

    @Override
    public final void logFormat(final String s) {
    }

    @Override
    public final void logThrowable(final String s, final Throwable t) {
    }

    @Override
    public final boolean isErrorEnabled() {
        return false;
    }

    @Override
    public final String getName() {
        return "NOP";
    }

    @Override
    public final void logObject(final Object o, final String s) {
    }

    @Override
    public final void logVarargs(final String s, final Object... array) {
    }

    @Override
    public final boolean isFatalEnabled() {
        return false;
    }

    @Override
    public final void logArgs(final String s, final Object o, final Object o2) {
    }

    @Override
    public final void logTrace(final String s) {
    }

    @Override
    public final boolean isDebugEnabled() {
        return false;
    }

    @Override
    public final void logFormatArgs(final String s, final Object... array) {
    }

    @Override
    public final void logSerial(final String s, final Object o, final Serializable serializable) {
    }

    @Override
    public final void logWarningThrowable(final String s, final Throwable t) {
    }

    @Override
    public final void logErrorThrowable(final String s, final Throwable t) {
    }

    @Override
    public final void logWarning(final String s) {
    }

    @Override
    public final void logInfo(final String s) {
    }

    @Override
    public final void logObjectFirst(final Object o, final String s) {
    }

    @Override
    public final String toString() {
        // Unlike getName, this includes the class name, giving "logging.helpers.NopLogger(NOP)".
        return NopLogger.class.getName() + "(NOP)";
    }

    @Override
    public final void logSelector(final AbstractSelector abstractSelector) {
    }

    @Override
    public final void logObjectThrowable(final Object o, final Throwable t) {
    }

    @Override
    public final void logSingle(final Object o) {
    }

    @Override
    public final void logFatalThrowable(final String s, final Throwable t) {
    }
}
