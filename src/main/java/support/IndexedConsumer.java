/*
 * Turns one JSON object into a Partition and adds it to the PartitionBuilder held as target. The
 * id and regionRegex strings go into the ResourceHolder's secondary and primary slots, and the
 * entries of the regions object are copied into its tertiary map. An outputs object becomes an
 * Outputs built from a BeanAccessorNamer's slots. Absent fields leave slots null or false instead
 * of failing.
 */
package support;

import app.resources.ResourceHolder;

import endpoints.BeanAccessorNamer;
import endpoints.Outputs;
import endpoints.Partition;
import endpoints.PartitionBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import jsoncore.JsonNode;

/**
 * Kind 11: adds the partition a JSON node describes (id, region pattern, regions, outputs) to the builder.
 */
public final class IndexedConsumer implements Consumer {
    public final Object target;
    public final int kind;

    public IndexedConsumer(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        Map fields = ((JsonNode) value).asObject();
        ResourceHolder holder = Partition.builder();
        holder.secondary = text(fields, "id");
        holder.primary = text(fields, "regionRegex");
        JsonNode regions = (JsonNode) fields.get("regions");
        if (regions != null) {
            ((HashMap) holder.tertiary).putAll(regions.asObject());
        }
        JsonNode outputs = (JsonNode) fields.get("outputs");
        if (outputs != null) {
            Map values = outputs.asObject();
            // The namer's slots carry the outputs: prefixes for the suffixes, flags for FIPS and dual-stack.
            BeanAccessorNamer slots = new BeanAccessorNamer(0);
            slots.getPrefix = text(values, "dnsSuffix");
            slots.isPrefix = text(values, "dualStackDnsSuffix");
            // Only the exact text "true" sets the flag. A missing field gives null, and "TRUE"
            // gives false; neither throws, because the literal is the receiver of equals.
            slots.useStdBeanNaming = "true".equals(text(values, "supportsFIPS"));
            slots.allowIsGetters = "true".equals(text(values, "supportsDualStack"));
            slots.fieldPrefix = text(values, "implicitGlobalRegion");
            holder.quaternary = new Outputs(slots);
        }
        ((PartitionBuilder) this.target).addPartition(new Partition(holder));
    }

    /**
     * Returns null for an absent field, so callers get null slots instead of an exception.
     */
    private static String text(Map fields, String name) {
        JsonNode node = (JsonNode) fields.get(name);
        return node == null ? null : node.asString();
    }
}
