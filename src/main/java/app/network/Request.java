package app.network;

import app.events.EventBody;
import app.transport.RequestFactory;

import java.net.URI;

/**
 * An event payload and the URI it is sent to.
 */
public final class Request {
    public static final RequestFactory FACTORY = new RequestFactory() {
    };

    public final URI uri;
    public final EventBody payload;

    public Request(RequestBuilder builder) {
        this.uri = builder.uri;
        this.payload = builder.payload;
    }
}
