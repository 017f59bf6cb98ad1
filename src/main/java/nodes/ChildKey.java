package nodes;

/**
 * The name of a child; MIN and MAX sort before and after every other name.
 */
public final class ChildKey {
    public static final ChildKey MIN = new ChildKey("<min>");
    public static final ChildKey MAX = new ChildKey("<max>");
    public final String key;

    public ChildKey(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return this.key;
    }
}
