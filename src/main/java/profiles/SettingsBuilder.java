package profiles;

/**
 * Two values for the object the kind builds.
 */
public final class SettingsBuilder {
    public final int kind;
    public Object first;
    public Object second;

    public SettingsBuilder(int kind) {
        this.kind = kind;
    }
}
