package credentials;

import java.util.List;

import logging.ClassLogger;

import profiles.ProviderOptions;

/**
 * Asks each provider of its list in turn; option tells whether the last provider that answered is reused.
 */
public final class ProviderChain {
    public static final ClassLogger LOG = new ClassLogger(ProviderChain.class.getName(), 4);
    public final List providers;
    public final boolean reuseLast;

    public ProviderChain(ProviderOptions options) {
        this.providers = (List) options.items;
        this.reuseLast = (Boolean) options.option;
    }
}
