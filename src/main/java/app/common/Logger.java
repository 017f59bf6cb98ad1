package app.common;

/**
 * Logger made by a CommonUtils logger factory.
 */
public interface Logger {
    void debug(String message);
}
