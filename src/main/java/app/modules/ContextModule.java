/*
 * Holds one context object in a public mutable field.
 */
package app.modules;

public final class ContextModule {
    public Object context;
}
