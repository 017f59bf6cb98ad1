package base;

/**
 * Per-request settings that a request builder carries over into the request it builds.
 */
public class RequestConfiguration {
}
