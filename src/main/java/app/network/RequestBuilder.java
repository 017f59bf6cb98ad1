/*
 * A mutable holder of the URI and payload that a Request copies.
 */
package app.network;

import app.events.EventBody;

import java.net.URI;

public final class RequestBuilder {
    public URI uri;
    public EventBody payload;
}
