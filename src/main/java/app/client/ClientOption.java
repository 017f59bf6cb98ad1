/*
 * Defines client option keys as fixed singletons; with the constructor private, ENDPOINT and
 * ENDPOINT_PROVIDER are the only instances, so keys compare by identity.
 */
package app.client;

/**
 * A key of a client option.
 */
public final class ClientOption {
    public static final ClientOption ENDPOINT = new ClientOption("Endpoint");
    public static final ClientOption ENDPOINT_PROVIDER = new ClientOption("EndpointProvider");

    public final String name;

    private ClientOption(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
