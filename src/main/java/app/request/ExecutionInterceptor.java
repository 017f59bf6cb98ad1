/*
 * Every hook has a default body, so an implementation can override any subset of them. The getters
 * take an ExecutionRequest or a FailureContext, and some also receive ExecutionAttributes, which
 * the defaults ignore.
 */
package app.request;

import java.util.Optional;

/**
 * Hooks that are called around the execution of a request. Each default returns the context's value unchanged or does
 * nothing.
 */
public interface ExecutionInterceptor {

    default transport.Endpoint getEndpoint(ExecutionRequest context, ExecutionAttributes executionAttributes) {
        return context.endpoint;
    }

    default base.ServiceRequest getRequest(ExecutionRequest context, ExecutionAttributes executionAttributes) {
        return context.request;
    }

    /**
     * Returns the context's interceptorContext field, a ServiceResponse, and takes no attributes.
     */
    default base.ServiceResponse getHttpRequest(ExecutionRequest context) {
        return context.interceptorContext;
    }

    default void beforeTransmit(ExecutionRequest context) {
    }

    /**
     * Returns the Optional stored in the context's httpRequest field as it is, which may be empty.
     */
    default Optional getResponse(ExecutionRequest context, ExecutionAttributes executionAttributes) {
        return context.httpRequest;
    }

    default void modifyRequest(ExecutionRequest context, ExecutionAttributes executionAttributes) {
    }

    default void beforeExecution(ExecutionAttributes executionAttributes) {
    }


    default Optional getSigningRegion(ExecutionRequest context) {
        return context.signingRegion;
    }

    default Optional getCredentials(ExecutionRequest context, ExecutionAttributes executionAttributes) {
        return context.responseHandler;
    }

    default void afterExecution(ExecutionAttributes executionAttributes) {
    }

    /**
     * Returns the exception object held by the FailureContext itself.
     */
    default Throwable getFailure(failures.FailureContext context, ExecutionAttributes executionAttributes) {
        return context.exception;
    }


}
