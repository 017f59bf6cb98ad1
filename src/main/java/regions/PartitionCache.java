package regions;

import app.request.ConfigSupplier;
import app.util.Holder;

/**
 * The partition metadata, loaded once on first use.
 */
public final class PartitionCache {
    public static final Holder INSTANCE = new Holder(new ConfigSupplier(10));

    private PartitionCache() {
    }
}
