package keys;

/**
 * Key type that PlatformSupport.createDefaultFor can instantiate.
 */
public class TypeKey {
}
