package app.util;

import java.util.function.Supplier;

/**
 * Computes its value once, on the first get, and returns the same value afterwards.
 */
public final class Holder implements Supplier {
    private Supplier source;
    private Object value;

    public Holder(Supplier source) {
        this.source = source;
    }

    @Override
    public synchronized Object get() {
        if (source != null) {
            value = source.get();
            source = null;
        }
        return value;
    }
}
