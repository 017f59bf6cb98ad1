package functions;

import endpoint.ClientEndpoint;

import profiles.ConfigSource;

import java.net.URI;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

/**
 * Kind 4: a found override (value and source) to an overridden client endpoint; 5: a profile to
 * its services section name; 6: an endpoint URI to an overridden client endpoint; 7 and 8: a
 * profile to its dual-stack or FIPS choice; 27: a string to an Integer.
 */
public final class ValueFunction implements Function {
    public final int kind;

    public ValueFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object value) {
        switch (kind) {
            case 4:
                return new ClientEndpoint(URI.create((String) ((Map.Entry) value).getKey()), true);
            case 5:
                return ((ConfigSource) value).getProperty("services");
            case 6:
                return new ClientEndpoint((URI) value, true);
            case 7:
                return booleanProperty((ConfigSource) value, "use_dualstack_endpoint");
            case 8:
                return booleanProperty((ConfigSource) value, "use_fips_endpoint");
            default:
                return Integer.valueOf((String) value);
        }
    }

    private static Optional booleanProperty(ConfigSource profile, String property) {
        return profile.getProperty(property).map(v -> Boolean.valueOf(((String) v).trim()));
    }
}
