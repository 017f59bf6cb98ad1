package app.paths;

/**
 * The name of one child in a database path.
 */
public final class ChildKey {
    public final String name;

    public ChildKey(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
