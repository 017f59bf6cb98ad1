/*
 * The Endpoint constructor copies these five public fields, so any left unset become null there.
 */
package app.endpoint;

import java.util.List;

import app.checksum.ChecksumInput;

/**
 * Mutable fields of an Endpoint.
 */
public final class EndpointBuilder {
    public ChecksumInput checksum;
    public Object signer;
    public List items;
    public Object mode;
    public String path;
}
