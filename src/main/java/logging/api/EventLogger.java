package logging.api;

import java.io.Serializable;
import java.nio.channels.spi.AbstractSelector;

/**
 * Logger with the level checks and the message forms its callers use.
 */
public interface EventLogger {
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

    void info(Object obj);

    void warn(String str);

    void warn(String str, Object obj, Serializable serializable);

    void warn(String str, Throwable th);

    void warn(AbstractSelector abstractSelector);

    void error(String str);

    void error(String str, Object... objArr);

    void error(Object obj, Throwable th);

    void recordMessage(String str);
}
