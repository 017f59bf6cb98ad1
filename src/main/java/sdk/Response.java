package sdk;

/**
 * Response a pipeline stage returns.
 */
public class Response {
}
