package regions;

import requests.EndpointRequestBuilder;

import java.util.List;

/**
 * The region and tags an endpoint is looked up for.
 */
public final class EndpointParams {
    public final Region region;
    public final List tags;

    public EndpointParams(EndpointRequestBuilder builder) {
        this.region = builder.region;
        this.tags = builder.tags;
    }

    public static EndpointRequestBuilder builder() {
        return new EndpointRequestBuilder();
    }
}
