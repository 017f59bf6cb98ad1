package setup;

/**
 * A setting of the given kind whose value is set after construction.
 */
public final class Settings {
    public final int kind;
    public final boolean flag;
    public Object value;

    public Settings(int kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
    }
}
