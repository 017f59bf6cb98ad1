/*
 * Memoizes the composite's lookup with double-checked locking on a volatile field. After the first
 * non-null result, every caller gets the same Optional without taking the lock.
 */
package app.http.provider;

import java.util.Optional;

/**
 * Lazily caches and returns a single resolved provider from the composite.
 */
public final class CachedProvider implements ProviderLookup {
    public final CompositeProvider source;

    public volatile Optional cached;

    public CachedProvider(CompositeProvider composite) {
        this.source = composite;
    }

    @Override
    public Optional find() {
        if (cached != null) {
            return cached;
        }
        synchronized (this) {
            if (cached != null) {
                return cached;
            }
            // An empty Optional is stored too, so a lookup that found nothing is never retried.
            cached = source.find();
            return cached;
        }
    }
}
