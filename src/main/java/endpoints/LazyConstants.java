/*
 * Holds two shared Lazy values built from Settings whose value is an IndexedSupplier (indexes 23
 * and 24); neither supplier runs until its get is first called.
 */
package endpoints;

public abstract class LazyConstants {
    public static final Lazy PRIMARY;
    public static final Lazy SECONDARY;

    static {
        setup.Settings settings = new setup.Settings(21, false);
        settings.value = new supply.IndexedSupplier(23);
        PRIMARY = new Lazy(settings);
        setup.Settings settings2 = new setup.Settings(21, false);
        settings2.value = new supply.IndexedSupplier(24);
        SECONDARY = new Lazy(settings2);
    }
}
