package flows;

/**
 * Request for a Source.
 */
public class Request {
}
