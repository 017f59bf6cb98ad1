package partitions;

import java.util.ArrayList;
import java.util.List;

/**
 * Partitions registered in code, besides the ones the metadata file gives.
 */
public final class PartitionRegistry {
    public static final List ENTRIES = new ArrayList();

    private PartitionRegistry() {
    }
}
