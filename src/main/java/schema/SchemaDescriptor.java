package schema;

/**
 * Descriptor of a schema, held by app.json.model.DescriptorValues.
 */
public class SchemaDescriptor {
}
