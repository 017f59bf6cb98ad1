package endpoints;

/**
 * The endpoint, headers, timeout and retry policy of a metadata request.
 */
public interface EndpointProvider {
    java.net.URI endpoint();

    java.util.Map<String, String> headers();

    java.util.Optional<java.time.Duration> connectionTimeout();

    Marker retryPolicy();
}
