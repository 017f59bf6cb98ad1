package credentials;

import profiles.ProviderOptions;

/**
 * Credentials of the container the app runs in.
 */
public final class ContainerProvider {
    public static final String NAME = "container-credentials-provider";
    public final String sourceName;

    public ContainerProvider(ProviderOptions options) {
        this.sourceName = (String) options.option;
    }
}
