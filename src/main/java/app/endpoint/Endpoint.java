package app.endpoint;

import java.util.List;

import app.checksum.ChecksumInput;

/**
 * Endpoint settings of a request: path, mode, items and the checksum (value) with its signer.
 */
public final class Endpoint {
    public final ChecksumInput value;
    public final Object signer;
    public final List items;
    public final Object mode;
    public final String path;

    public Endpoint(EndpointBuilder builder) {
        this.value = builder.checksum;
        this.signer = builder.signer;
        this.items = builder.items;
        this.mode = builder.mode;
        this.path = builder.path;
    }
}
