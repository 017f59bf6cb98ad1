/*
 * Mutable provider settings; only kind is fixed at construction, and the other fields stay null
 * until assigned.
 */
package settings;

/**
 * Settings of an instance-profile credentials provider.
 */
public final class ProviderSettings {
    public final int kind;
    public java.time.Clock clock;
    public java.util.function.Supplier profileFileSupplier;
    public String profileName;
    public String sourceName;

    public ProviderSettings(int kind) {
        this.kind = kind;
    }
}
