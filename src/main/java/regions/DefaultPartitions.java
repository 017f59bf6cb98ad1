package regions;

import endpoints.PartitionBuilder;
import endpoints.Partitions;

import java.util.ArrayList;

/**
 * The partitions used when no document is found: none.
 */
public final class DefaultPartitions {
    public static final Partitions VALUE;

    static {
        PartitionBuilder builder = new PartitionBuilder();
        builder.partitions = new ArrayList();
        VALUE = new Partitions(builder);
    }

    private DefaultPartitions() {
    }
}
