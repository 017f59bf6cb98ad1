package lazy;

import java.util.function.Supplier;

/**
 * Holds the supplier that a Lazy calls once.
 */
public final class SupplierRef {
    public Supplier supplier;
}
