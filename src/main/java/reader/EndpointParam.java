package reader;

/**
 * A built-in endpoint parameter, also the key of its client attribute.
 */
public final class EndpointParam {
    public static final EndpointParam DEFAULT_KEY = new EndpointParam("Endpoint");

    public final String name;

    private EndpointParam(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
