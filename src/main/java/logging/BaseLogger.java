/*
 * Declares the level checks and the message-form methods that callers log through.
 * logging.api.EventLogger redeclares getName and the level checks, and gives a default for
 * isFatalEnabled and for every log method here, each forwarding to one of its own trace, debug,
 * info, warn, error or recordMessage methods.
 */
package logging;

import java.io.Serializable;
import java.nio.channels.spi.AbstractSelector;

/**
 * Logger contract of logging.helpers.NopLogger and SubstituteLogger: level checks and one method per
 * message form.
 */
public interface BaseLogger {
    void logDebug(String s);
    void logDebugValues(String s, Object o, Object o2);
    boolean isTraceEnabled();
    void logInfoValues(String s, Object o, Object o2);
    boolean isWarnEnabled();
    void logError(String s);
    /**
     * In EventLogger this form goes to recordMessage rather than to a level method.
     */
    void logFormat(String s);
    void logThrowable(String s, Throwable t);
    boolean isErrorEnabled();
    String getName();
    void logObject(Object o, String s);
    void logVarargs(String s, Object... array);
    /**
     * EventLogger has no fatal check of its own and answers this with isErrorEnabled.
     */
    boolean isFatalEnabled();
    void logArgs(String s, Object o, Object o2);
    void logTrace(String s);
    boolean isDebugEnabled();
    void logFormatArgs(String s, Object... array);
    void logSerial(String s, Object o, Serializable serializable);
    void logWarningThrowable(String s, Throwable t);
    void logErrorThrowable(String s, Throwable t);
    void logWarning(String s);
    void logInfo(String s);
    void logObjectFirst(Object o, String s);
    void logSelector(AbstractSelector abstractSelector);
    void logObjectThrowable(Object o, Throwable t);
    void logSingle(Object o);
    void logFatalThrowable(String s, Throwable t);
}
