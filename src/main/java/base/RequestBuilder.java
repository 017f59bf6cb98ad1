package base;

/**
 * Builder of a service request: takes the request's configuration and builds the request.
 */
public interface RequestBuilder {
    RequestBuilder withConfiguration(RequestConfiguration configuration);

    Request build();
}
