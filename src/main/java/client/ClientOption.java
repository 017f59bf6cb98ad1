/*
 * Keys of ClientContext.options. Neither equals nor hashCode is overridden, so a map lookup
 * matches only the same instance, not another option with an equal name.
 */
package client;

/**
 * Key of a client option; options are kept in ClientContext.options.
 */
public final class ClientOption {
    public static final ClientOption SCHEDULED_EXECUTOR = new ClientOption("ScheduledExecutor");
    public static final ClientOption API_CALL_TIMEOUT = new ClientOption("ApiCallTimeout");
    public static final ClientOption EXECUTION_TIMEOUT = new ClientOption("ApiCallAttemptTimeout");

    public final String name;

    public ClientOption(String name) {
        this.name = name;
    }

    @Override
    public final String toString() {
        return name;
    }
}
