package app.meta;

import java.net.URI;

/**
 * Where a request goes and whether it is signed.
 */
public interface RequestInfo {
    URI getUri();

    boolean isSigned();
}
