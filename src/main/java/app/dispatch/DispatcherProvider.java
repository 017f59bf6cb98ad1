/*
 * get takes no arguments and returns an untyped Object, which callers must cast.
 */
package app.dispatch;

public interface DispatcherProvider {
    Object get();
}
