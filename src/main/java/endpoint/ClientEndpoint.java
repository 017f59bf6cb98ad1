/*
 * Pairs a resolved endpoint URI with a flag that tells whether it came from an override rather
 * than the default endpoint.
 */
package endpoint;

import java.net.URI;

import strings.ToStringHelper;

/**
 * Endpoint a client calls, and whether it was overridden.
 */
public final class ClientEndpoint {

    public final URI endpoint;
    public final boolean isEndpointOverridden;

    public ClientEndpoint(URI endpoint, boolean isEndpointOverridden) {
        this.endpoint = endpoint;
        this.isEndpointOverridden = isEndpointOverridden;
    }

    @Override
    public final String toString() {
        // The URI is labelled clientEndpoint here, not endpoint as the field is named.
        ToStringHelper b = new ToStringHelper("ClientEndpoint");
        b.add("clientEndpoint", endpoint);
        b.add("isEndpointOverridden", isEndpointOverridden);
        return b.build();
    }

}
