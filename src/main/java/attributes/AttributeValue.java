package attributes;

/**
 * A value stored in an attribute map.
 */
public interface AttributeValue {
}
