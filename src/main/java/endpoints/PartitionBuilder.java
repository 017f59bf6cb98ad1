/*
 * Mutable staging object for Partitions. partitions holds an ArrayList when filled by
 * Partitions.parse and a payload.Payload when set by the Payload constructor, and each method
 * casts it to the form it expects.
 */
package endpoints;

import java.util.ArrayList;

public final class PartitionBuilder {
    public static final PartitionBuilder EMPTY;
    public String version;
    public Object partitions;

    static {
        PartitionBuilder partitionBuilder = new PartitionBuilder();
        partitionBuilder.version = null;
        partitionBuilder.partitions = null;
        EMPTY = partitionBuilder;
    }

    public PartitionBuilder(String version) {
        this.version = version;
        this.partitions = null;
    }

    public void addPartition(Partition partition) {
        ((ArrayList) this.partitions).add(partition);
    }

    /**
     * Returns false only when both version and partitions are null, as in EMPTY.
     */
    public boolean hasContent() {
        return !(this.version == null && ((payload.Payload) this.partitions) == null);
    }

    public PartitionBuilder(payload.Payload content) {
        this.version = null;
        this.partitions = content;
    }

    public PartitionBuilder() {
    }
}
