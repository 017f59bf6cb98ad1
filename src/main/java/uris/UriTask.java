package uris;

import java.net.URI;
import java.util.function.Supplier;

/**
 * Kind 2 tells the endpoint a client resolved to.
 */
public final class UriTask implements Supplier {
    public final URI uri;
    public final int kind;

    public UriTask(URI uri, int kind) {
        this.uri = uri;
        this.kind = kind;
    }

    @Override
    public Object get() {
        return "Client endpoint resolved to: " + uri;
    }
}
