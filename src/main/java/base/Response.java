package base;

/**
 * A service response model.
 */
public abstract class Response {
}
