package sdk;

import java.net.URI;

/**
 * The endpoint a client calls, and whether the configuration overrode it.
 */
public interface EndpointProvider {
    URI endpoint();

    boolean isEndpointOverridden();
}
