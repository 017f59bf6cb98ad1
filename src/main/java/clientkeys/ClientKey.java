/*
 * A fixed set of client attribute keys. The constructor is private, so the four constants are the
 * only instances, and toString gives the name each was built with.
 */
package clientkeys;

/**
 * A key of a client attribute.
 */
public final class ClientKey {
    public static final ClientKey SCHEME_PROVIDER = new ClientKey("SchemeProvider");
    public static final ClientKey REGION = new ClientKey("Region");
    public static final ClientKey DUALSTACK_ENABLED = new ClientKey("DualstackEnabled");
    public static final ClientKey FIPS_ENABLED = new ClientKey("FipsEnabled");

    public final String name;

    private ClientKey(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
