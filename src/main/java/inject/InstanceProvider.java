package inject;

/**
 * Provides an instance.
 */
public interface InstanceProvider {
    Object get();
}
