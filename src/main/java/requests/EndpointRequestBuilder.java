/*
 * Mutable fields that the EndpointParams constructor copies by reference.
 */
package requests;

import regions.Region;

import java.util.List;

public final class EndpointRequestBuilder {
    public Region region;
    public List tags;
}
