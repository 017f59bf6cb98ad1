package profiles;

/**
 * Options of a credentials provider: a flag or name, and a list of providers.
 */
public final class ProviderOptions {
    public final int kind;
    public Object option;
    public Object items;

    public ProviderOptions(int kind) {
        this.kind = kind;
    }
}
