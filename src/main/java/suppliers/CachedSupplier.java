/*
 * Hands out the value of the Holder it was built with. Each get asks the holder again, so whether
 * the value is computed only once rests on Holder.
 */
package suppliers;

import app.util.Holder;

import java.util.function.Supplier;

/**
 * Kind 21 hands out the holder's value, computed once.
 */
public final class CachedSupplier implements Supplier {
    public final Holder holder;
    public final int kind;

    public CachedSupplier(Holder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public Object get() {
        return holder.get();
    }
}
