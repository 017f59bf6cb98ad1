/*
 * Supplies a single java.net.URI through uri(), which takes no arguments.
 */
package app.endpoints;

import java.net.URI;

public interface EndpointProvider {
    URI uri();
}
