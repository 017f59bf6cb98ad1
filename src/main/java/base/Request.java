package base;

/**
 * A service request model; it keeps the configuration its builder held.
 */
public abstract class Request {
    public final RequestConfiguration configuration;

    protected Request(RequestConfiguration configuration) {
        this.configuration = configuration;
    }
}
