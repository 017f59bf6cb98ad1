/*
 * Keeps the builder that describes a credentials command as its settings, storing the given
 * reference rather than a copy.
 */
package credentials;

/**
 * Credentials that an external command prints.
 */
public final class ProcessProvider {
    public static final String NAME = "process-credentials-provider";
    public final ProcessProviderBuilder settings;

    public ProcessProvider(ProcessProviderBuilder settings) {
        this.settings = settings;
    }
}
