package util;

/**
 * Gives the default of one client attribute from the attributes already set.
 */
public interface AttributeResolver {
    Object resolveDefault(Attributes attributes);
}
