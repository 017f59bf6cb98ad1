/*
 * Memoizes one Supplier: the first get runs it and caches the result, and later calls return the
 * cache. The three constructors differ only in the mode they record, since every branch of get
 * behaves the same.
 */
package endpoints;

import java.util.function.Supplier;

public final class Lazy {
    public final int mode;
    public final Supplier supplier;
    public boolean computed;
    public Object cached;

    public Lazy(setup.Settings settings) {
        this.mode = 0;
        this.supplier = (Supplier) settings.value;
    }

    public final Object get() {
        switch (this.mode) {
            case 0:
                // The computed flag, not a null check, marks the cache, so a null result is kept
                // and the supplier is not called again; no lock guards this check.
                if (!this.computed) {
                    this.cached = this.supplier.get();
                    this.computed = true;
                }
                return this.cached;
            case 1:
                if (!this.computed) {
                    this.cached = this.supplier.get();
                    this.computed = true;
                }
                return this.cached;
            default:
                if (!this.computed) {
                    this.cached = this.supplier.get();
                    this.computed = true;
                }
                return this.cached;
        }
    }

    public Lazy(lazy.SupplierRef ref, byte b) {
        this.mode = 2;
        this.supplier = ref.supplier;
    }

    public Lazy(lazy.SupplierRef ref) {
        this.mode = 1;
        this.supplier = ref.supplier;
    }
}
