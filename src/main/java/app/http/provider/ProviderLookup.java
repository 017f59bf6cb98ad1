package app.http.provider;

import java.util.Optional;

/** Lookup abstraction evaluated in chain order until one returns a provider. */
public interface ProviderLookup {
    /**
     * Return an empty Optional, not null. CachedProvider treats null as not yet resolved.
     */
    Optional find();
}
