package dependencies;

/**
 * Names the dependency it provides by a tag.
 */
public interface DependencyProvider {
    String getTag();
}
