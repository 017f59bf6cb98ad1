/*
 * Holds one partition's id, region regex, region map and Outputs, taken from the generic slots of
 * a ResourceHolder that builder() prepares. The constructor copies the holder's region map, so
 * later changes to the holder do not reach the Partition. equals and hashCode compare all four
 * fields null-safely, and toString lists only region names.
 */
package endpoints;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public final class Partition {
    public final String partitionId;
    public final String regionRegex;
    public final HashMap regions;
    public final Outputs outputs;
    public Pattern regionPattern;

    public Partition(app.resources.ResourceHolder resourceHolder) {
        // Slot mapping: secondary is the id, primary the regex, tertiary the region map and
        // quaternary the Outputs; a wrong type in any slot throws ClassCastException.
        this.partitionId = (String) resourceHolder.secondary;
        this.regionRegex = (String) resourceHolder.primary;
        // new HashMap needs a non-null source map, which builder() provides by seeding tertiary
        // with an empty one.
        this.regions = new HashMap((HashMap) resourceHolder.tertiary);
        this.outputs = (Outputs) resourceHolder.quaternary;
    }

    public static app.resources.ResourceHolder builder() {
        app.resources.ResourceHolder resourceHolder = new app.resources.ResourceHolder(21, false);
        resourceHolder.tertiary = new HashMap();
        return resourceHolder;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj != null && Partition.class == obj.getClass()) {
                Partition partition = (Partition) obj;
                String otherId = partition.partitionId;
                String ownId = this.partitionId;
                if (ownId != null ? ownId.equals(otherId) : otherId == null) {
                    String otherRegex = partition.regionRegex;
                    String ownRegex = this.regionRegex;
                    if (ownRegex != null ? ownRegex.equals(otherRegex) : otherRegex == null) {
                        HashMap hashMap = partition.regions;
                        Map map = this.regions;
                        // HashMap equality compares keys and values, so region values need their
                        // own equals for two partitions to match.
                        if (map != null ? map.equals(hashMap) : hashMap == null) {
                            Outputs otherOutputs = partition.outputs;
                            Outputs ownOutputs = this.outputs;
                            if (ownOutputs != null) {
                                return ownOutputs.equals(otherOutputs);
                            }
                            if (otherOutputs == null) {
                                return true;
                            }
                        }
                    }
                }
                return false;
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        String ownId = this.partitionId;
        int i = 0;
        int hash = (ownId != null ? ownId.hashCode() : 0) * 31;
        String ownRegex = this.regionRegex;
        // Uses the same 31-fold as Outputs over id, regex, regions and then outputs, with null
        // counted as 0.
        int withRegex = (hash + (ownRegex != null ? ownRegex.hashCode() : 0)) * 31;
        Map map = this.regions;
        int withRegions = (withRegex + (map != null ? map.hashCode() : 0)) * 31;
        Outputs ownOutputs = this.outputs;
        if (ownOutputs != null) {
            i = ownOutputs.hashCode();
        }
        return withRegions + i;
    }

    public final String toString() {
        text.ToStringBuilder builder = new text.ToStringBuilder("Partition");
        builder.add("id", this.partitionId);
        builder.add("regionRegex", this.regionRegex);
        // Only region keys are printed, which keeps the region values out of the text.
        builder.add("regions", this.regions.keySet());
        builder.add("outputs", this.outputs);
        return builder.build();
    }
}
