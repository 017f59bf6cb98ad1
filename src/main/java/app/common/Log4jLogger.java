package app.common;

import java.lang.reflect.InvocationTargetException;

/**
 * Logger backed by a Log4j or Log4J2 logger, reached by reflection because neither is a
 * dependency: a missing backend throws NoClassDefFoundError when the logger is made.
 */
public final class Log4jLogger implements Logger {
    public final Object logger;

    public Log4jLogger(String managerClass, String factoryMethod, String name) {
        try {
            this.logger = Class.forName(managerClass).getMethod(factoryMethod, String.class).invoke(null, name);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError(managerClass).initCause(e);
        }
    }

    @Override
    public final void debug(String message) {
        try {
            logger.getClass().getMethod("debug", Object.class).invoke(logger, message);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
