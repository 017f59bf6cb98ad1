/*
 * Callers set the public fields directly; build then hands the whole builder to the
 * ExecutionRequest constructor, which requires a non-null request.
 */
package app.request;

import java.util.Optional;

public final class SdkRequestBuilder implements app.builder.Builder {
    public base.ServiceRequest request;
    public transport.Endpoint endpoint;
    public Optional signingRegion;
    public ok.Credentials credentials;
    public Optional responseHandler;
    public Optional retryPolicy;

    public Optional httpRequest;
    public base.ServiceResponse interceptorContext;

	@Override
	public Object build() {
		return new ExecutionRequest(this);
	}
}
