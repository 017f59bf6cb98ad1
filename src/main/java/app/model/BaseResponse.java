package app.model;

/**
 * A response model that a builder can be made from.
 */
public abstract class BaseResponse extends base.Response {
}
