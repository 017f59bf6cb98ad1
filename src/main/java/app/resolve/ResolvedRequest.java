/*
 * An immutable RequestInfo whose getters return the URI and signed flag given to the constructor,
 * without changing them.
 */
package app.resolve;

import java.net.URI;

import app.meta.RequestInfo;

/**
 * A resolved request target.
 */
public final class ResolvedRequest implements RequestInfo {
    public final URI uri;
    public final boolean signed;

    public ResolvedRequest(URI uri, boolean signed) {
        this.uri = uri;
        this.signed = signed;
    }

    @Override
    public final URI getUri() {
        return uri;
    }

    @Override
    public final boolean isSigned() {
        return signed;
    }
}
