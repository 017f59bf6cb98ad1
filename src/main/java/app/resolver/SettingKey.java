package app.resolver;

/**
 * Named key of a signing setting; keys compare by identity.
 */
public final class SettingKey {
    public final String name;

    public SettingKey(String name) {
        this.name = name;
    }

    @Override
    public final String toString() {
        return "SettingKey(" + name + ")";
    }
}
