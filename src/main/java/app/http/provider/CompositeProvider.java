package app.http.provider;

import diagnostics.ErrorLog;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import predicates.IndexedPredicate;

/**
 * Holds an ordered chain of {@link ProviderLookup} steps and resolves the first
 * one that yields a non-empty result.
 */
public final class CompositeProvider implements ProviderLookup {

    public final List providers;

    public CompositeProvider(ProviderLookup... entries) {
        // An empty chain is rejected when the object is built. If fail returns, throw null raises
        // a NullPointerException.
        if (entries.length == 0) {
            ErrorLog.fail("httpProviders cannot be null or empty");
            throw null;
        }
        // The list is fixed in size and backed by the varargs array.
        this.providers = Arrays.asList(entries);
    }

    @Override
    public Optional find() {
        // The stream is lazy, so later steps run only until one passes the filter. The filter must
        // reject empty Optionals, or get() in kind 3 throws.
        return providers.stream()
                .map(new KindDispatcher(2))
                .filter(new IndexedPredicate(20))
                .map(new KindDispatcher(3))
                .findFirst();
    }
}
