/*
 * Pairs a mutable schema descriptor with a mutable array of values.
 */
package app.json.model;

import schema.SchemaDescriptor;

public final class DescriptorValues {
    public SchemaDescriptor descriptor;
    public Object[] values;
}
