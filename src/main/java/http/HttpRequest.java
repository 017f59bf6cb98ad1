package http;

/**
 * HTTP request a pipeline stage is given.
 */
public class HttpRequest {
}
