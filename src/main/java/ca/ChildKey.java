package ca;

/**
 * Key of a child node.
 */
public final class ChildKey {
    public final String key;

    public ChildKey(String key) {
        this.key = key;
    }
}
