/*
 * get takes no arguments and returns an untyped Object for callers to cast.
 */
package app.inject;

public interface InstanceFactory {
    Object get();
}
