package app.model;

/**
 * Base of request builders: the configuration that withConfiguration stores; a builder made from
 * a request starts with that request's configuration.
 */
public abstract class BaseRecord implements base.RequestBuilder {
    public base.RequestConfiguration configuration;

    protected BaseRecord() {
    }

    protected BaseRecord(base.Request base) {
        this.configuration = base.configuration;
    }
}
