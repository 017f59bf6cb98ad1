/*
 * An implementation supplies the name, the level checks, the overloads for each level and
 * recordMessage; every BaseLogger log method then works through the defaults below with no code of
 * its own. getName and the level checks repeat BaseLogger's signatures, so one body serves both
 * interfaces.
 */
package logging.api;

import java.io.Serializable;
import java.nio.channels.spi.AbstractSelector;

/**
 * Logger with the level checks and the message forms its callers use. It serves as a
 * logging.BaseLogger too: each of those calls goes to the method of the same form.
 */
public interface EventLogger extends logging.BaseLogger {
    String getName();

    boolean isTraceEnabled();

    boolean isDebugEnabled();

    boolean isInfoEnabled();

    boolean isWarnEnabled();

    boolean isErrorEnabled();

    void trace(String str);

    void trace(String str, Object obj, Object obj2);

    void trace(String str, Throwable th);

    void trace(Object obj, String str);

    void debug(String str);

    void debug(String str, Object obj, Object obj2);

    void debug(String str, Throwable th);

    void debug(Object obj, String str);

    void info(String str);

    void info(String str, Object obj, Object obj2);

    void info(String str, Object... objArr);

    void info(String str, Throwable th);

    /**
     * Reached from logSingle, the one-argument BaseLogger form.
     */
    void info(Object obj);

    void warn(String str);

    void warn(String str, Object obj, Serializable serializable);

    void warn(String str, Throwable th);

    /**
     * Reached from logSelector; the selector is the whole message.
     */
    void warn(AbstractSelector abstractSelector);

    void error(String str);

    void error(String str, Object... objArr);

    void error(Object obj, Throwable th);

    /**
     * Of the defaults, only logFormat calls this, and it is tied to no level.
     */
    void recordMessage(String str);

    default void logTrace(String s) {
        trace(s);
    }

    default void logArgs(String s, Object o, Object o2) {
        trace(s, o, o2);
    }

    default void logThrowable(String s, Throwable t) {
        trace(s, t);
    }

    default void logObject(Object o, String s) {
        trace(o, s);
    }

    default void logDebug(String s) {
        debug(s);
    }

    default void logDebugValues(String s, Object o, Object o2) {
        debug(s, o, o2);
    }

    default void logFatalThrowable(String s, Throwable t) {
        debug(s, t);
    }

    default void logObjectFirst(Object o, String s) {
        debug(o, s);
    }

    default void logInfo(String s) {
        info(s);
    }

    default void logInfoValues(String s, Object o, Object o2) {
        info(s, o, o2);
    }

    /**
     * The array is passed as the varargs array of info, so its elements, not the array itself,
     * become the arguments.
     */
    default void logVarargs(String s, Object... array) {
        info(s, array);
    }

    default void logErrorThrowable(String s, Throwable t) {
        info(s, t);
    }

    default void logSingle(Object o) {
        info(o);
    }

    default void logWarning(String s) {
        warn(s);
    }

    default void logSerial(String s, Object o, Serializable serializable) {
        warn(s, o, serializable);
    }

    default void logWarningThrowable(String s, Throwable t) {
        warn(s, t);
    }

    default void logSelector(AbstractSelector abstractSelector) {
        warn(abstractSelector);
    }

    default void logError(String s) {
        error(s);
    }

    /**
     * As with logVarargs, the array is passed on as the varargs of error.
     */
    default void logFormatArgs(String s, Object... array) {
        error(s, array);
    }

    default void logObjectThrowable(Object o, Throwable t) {
        error(o, t);
    }

    default void logFormat(String s) {
        recordMessage(s);
    }

    /**
     * There is no separate fatal level, so fatal logging is enabled exactly when error logging is.
     */
    default boolean isFatalEnabled() {
        return isErrorEnabled();
    }
}
