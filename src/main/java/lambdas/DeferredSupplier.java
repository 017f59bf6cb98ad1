package lambdas;

import app.resources.ValueMapper;

import endpoint.DefaultEndpointProvider;

import java.util.Optional;
import java.util.function.Supplier;

/**
 * Kinds 17 and 13: the endpoint override of the global system property aws.endpointUrl and of
 * the environment variable AWS_ENDPOINT_URL; 14: the error when no endpoint is found; 15 and 16:
 * the log messages when no default endpoint or no override is configured.
 */
public final class DeferredSupplier implements Supplier {
    public final DefaultEndpointProvider owner;
    public final int kind;

    public DeferredSupplier(DefaultEndpointProvider owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    public DeferredSupplier(int kind) {
        this(null, kind);
    }

    @Override
    public Object get() {
        switch (kind) {
            case 13: {
                Optional value = Optional.ofNullable(System.getenv("AWS_ENDPOINT_URL"));
                return value.map(new ValueMapper(3, value, "environment variable AWS_ENDPOINT_URL"));
            }
            case 17: {
                Optional value = Optional.ofNullable(System.getProperty("aws.endpointUrl"));
                return value.map(new ValueMapper(3, value, "system property aws.endpointUrl"));
            }
            case 14:
                return new IllegalStateException("Unable to determine the client endpoint: no endpoint override is "
                        + "configured and no default endpoint could be resolved.");
            case 15:
                return "No default endpoint: the endpoint prefix, region and protocol are not configured.";
            default:
                return "No endpoint override: its environment variable, system property and profile property are not configured.";
        }
    }
}
