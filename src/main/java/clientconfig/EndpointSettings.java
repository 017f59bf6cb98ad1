package clientconfig;

import java.util.HashMap;

/**
 * What an endpoint is resolved from: the service's endpoint prefix, region and protocol, the
 * profile file and name, the dual-stack and FIPS choices, and the names of the environment
 * variable, system property and profile property that override it.
 */
public final class EndpointSettings {
    public Object prefix;
    public Object protocol;
    public Object region;
    public Object profileFileSupplier;
    public Object profileName;
    public Object parameters = new HashMap();
    public Object useDualstack;
    public Object useFips;
    public Object envVarName;
    public Object systemProperty;
    public Object profileProperty;
}
