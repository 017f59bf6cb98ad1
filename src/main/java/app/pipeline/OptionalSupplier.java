/*
 * Supplies an Optional of one timeout from request overrides: kind 0 gives the API call timeout,
 * any other kind the execution timeout, empty when unset.
 */
package app.pipeline;

import java.util.Optional;
import java.util.function.Supplier;

import sdk.RequestOverrides;

public final class OptionalSupplier implements Supplier {
    public final int kind;

    public final RequestOverrides source;

    public OptionalSupplier(RequestOverrides source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                return Optional.ofNullable(source.apiCallTimeout);
            default:
                return Optional.ofNullable(source.executionTimeout);
        }
    }
}
