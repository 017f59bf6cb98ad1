package app.request;

/**
 * Shared attribute keys: the root of the signing attributes and the two map keys a MappingCodec writes.
 */
public final class AttributeKeys {
    public static final ExecutionAttribute ROOT = new ExecutionAttribute("SdkInternalRootAttribute", null);
    public static final ExecutionAttribute PRIMARY_ATTRIBUTE = new ExecutionAttribute("SdkInternalPrimaryAttribute", null);
    public static final ExecutionAttribute SECONDARY_ATTRIBUTE = new ExecutionAttribute("SdkInternalSecondaryAttribute", null);

    private AttributeKeys() {
    }
}
