package transport;

/**
 * The endpoint a request is sent to.
 */
public class Endpoint {
}
