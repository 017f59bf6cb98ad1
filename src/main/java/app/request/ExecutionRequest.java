/*
 * An unchangeable snapshot of a request's inputs, built from an SdkRequestBuilder. builder()
 * copies it back into a new SdkRequestBuilder, so an altered copy can be built without touching
 * this one.
 */
package app.request;

import app.builder.Modifier;
import app.util.AppUtils;

import java.util.Optional;

public final class ExecutionRequest implements Modifier {
    public final base.ServiceRequest request;
    public final transport.Endpoint endpoint;
    public final Optional signingRegion;
    public final ok.Credentials credentials;
    public final Optional responseHandler;
    public final Optional retryPolicy;

    public final Optional httpRequest;
    public final base.ServiceResponse interceptorContext;

	/**
	 * Only request is checked; the other fields, Optionals included, are copied as they are and
	 * stay null if the builder never set them.
	 */
	public ExecutionRequest(SdkRequestBuilder builder) {
		base.ServiceRequest request = builder.request;
		AppUtils.checkNotNullNamed(request, "request");
		this.request = request;
		this.endpoint = builder.endpoint;
		this.signingRegion = builder.signingRegion;
		this.credentials = builder.credentials;
		this.httpRequest = builder.httpRequest;
		this.interceptorContext = builder.interceptorContext;
		this.responseHandler = builder.responseHandler;
		this.retryPolicy = builder.retryPolicy;
	}

	@Override
	public app.builder.Builder builder() {
		// The Optional fields start empty and are then overwritten with this object's values, so
		// build on the result gives a request with the same fields.
		SdkRequestBuilder builder = new SdkRequestBuilder();
		builder.signingRegion = Optional.empty();
		builder.responseHandler = Optional.empty();
		builder.httpRequest = Optional.empty();
		Optional.empty();
		builder.request = this.request;
		builder.endpoint = this.endpoint;
		builder.signingRegion = this.signingRegion;
		builder.credentials = this.credentials;
		builder.responseHandler = this.responseHandler;
		builder.interceptorContext = this.interceptorContext;
		builder.httpRequest = this.httpRequest;
		builder.retryPolicy = this.retryPolicy;
		return builder;
	}
}
