/*
 * Builds a version string and a list of partitions from a JSON object. parse gives a
 * PartitionBuilder an empty ArrayList, reads the optional "version" and "partitions" keys, and
 * hands the array's elements, along with the builder, to an IndexedConsumer; the constructor then
 * copies the builder's list. equals and hashCode use version and the list, so list order matters.
 */
package endpoints;

import java.util.ArrayList;
import java.util.Map;

public final class Partitions {
    public final String version;
    public final ArrayList partitions;

    public Partitions(PartitionBuilder partitionBuilder) {
        this.version = partitionBuilder.version;
        // Needs partitions to be a non-null ArrayList; a builder made by the no-arg, String or
        // Payload constructor fails here.
        this.partitions = new ArrayList((ArrayList) partitionBuilder.partitions);
    }

    public static Partitions parse(jsoncore.JsonNode root) {
        Map fields = root.asObject();
        PartitionBuilder partitionBuilder = new PartitionBuilder();
        partitionBuilder.partitions = new ArrayList();
        jsoncore.JsonNode versionNode = (jsoncore.JsonNode) fields.get("version");
        // Missing keys are allowed, so {} gives version null and an empty list.
        if (versionNode != null) {
            partitionBuilder.version = versionNode.asString();
        }
        jsoncore.JsonNode partitionsNode = (jsoncore.JsonNode) fields.get("partitions");
        if (partitionsNode != null) {
            partitionsNode.asArray().forEach(new support.IndexedConsumer(partitionBuilder, 11));
        }
        return new Partitions(partitionBuilder);
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj == null || Partitions.class != obj.getClass()) {
                return false;
            }
            Partitions partitions = (Partitions) obj;
            String otherVersion = partitions.version;
            String ownVersion = this.version;
            if (ownVersion != null ? ownVersion.equals(otherVersion) : otherVersion == null) {
                ArrayList otherList = partitions.partitions;
                ArrayList ownList = this.partitions;
                return ownList != null ? ownList.equals(otherList) : otherList == null;
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        String ownVersion = this.version;
        int i = 0;
        // e.g. version null and no partitions give 0*31 + 1 = 1, since an empty list hashes to 1.
        int hash = (ownVersion != null ? ownVersion.hashCode() : 0) * 31;
        ArrayList ownList = this.partitions;
        if (ownList != null) {
            i = ownList.hashCode();
        }
        return hash + i;
    }

    public final String toString() {
        text.ToStringBuilder builder = new text.ToStringBuilder("Partitions");
        builder.add("version", this.version);
        builder.add("partitions", this.partitions);
        return builder.build();
    }
}
