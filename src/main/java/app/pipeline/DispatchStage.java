/*
 * Implements nine small request-pipeline steps in one class, chosen by the kind given at
 * construction: running interceptor hooks in reverse or forward order, merging
 * interceptor-supplied response bodies back into the response, checking for thread interruption
 * between steps, converting between HTTP requests and their builders, merging query parameters
 * from request overrides, and unwrapping a Response's output. Most steps read the interceptor
 * chain, request and attributes from the context's execution state; the response step also writes
 * the updated request back there. Any Throwable is rethrown unchecked.
 */
package app.pipeline;

import adapters.BiConsumerAdapter;

import app.auth.session.RequestExecutionContext;
import app.model.MapConsumer;
import app.request.ExecutionAttribute;
import app.request.ExecutionAttributes;
import app.request.ExecutionInterceptor;
import app.request.ExecutionInterceptorChain;
import app.request.ExecutionRequest;
import app.request.InterceptorCaller;
import app.request.InternalAttributes;
import app.resources.ResponseInterceptorCall;
import app.util.MultiConsumer;
import app.util.Pair2;

import callbacks.SimpleConsumer;

import diagnostics.Trace;

import exceptions.AbortedInterruption;

import execution.ExecutionState;

import http.HttpRequest;
import http.HttpRequestBuilder;
import http.HttpResponse;
import http.HttpResponseBuilder;
import http.Payload;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Optional;

import params.ParameterMap;

import sdk.Response;

import stages.PipelineStage;

import v3.MapCopies;

public final class DispatchStage implements PipelineStage {
    /**
     * Selects which of the nine switch branches execute runs; fixed at construction for the life
     * of the stage.
     */
    public final int kind;

    public DispatchStage(int state) {
        this.kind = state;
    }

    @Override
    public final Object execute(Object context, RequestExecutionContext c) {
        try {
            switch (kind) {
                case 0: {
                    ExecutionState state = c.executionState;
                    ExecutionInterceptorChain interceptorChain = (ExecutionInterceptorChain) state.interceptorChain;
                    ExecutionRequest request = (ExecutionRequest) state.request;
                    ExecutionAttributes attrs = (ExecutionAttributes) state.attributes;
                    // Runs the interceptor calls from last interceptor to first and passes the
                    // input through unchanged.
                    interceptorChain.forEachReversed(new InterceptorCaller(request, attrs, 1));
                    return context;
                }

                case 1: {
                    Pair2 handshake = (Pair2) context;
                    HttpResponse httpResponse = (HttpResponse) handshake.right;
                    // Thread.interrupted both tests and clears the flag, so a pending interruption
                    // becomes an AbortedInterruption carrying the response instead.
                    if (Thread.interrupted()) {
                        throw new AbortedInterruption(httpResponse);
                    }
                    ConsumerAdapter consumer = new ConsumerAdapter(handshake, 0);
                    ExecutionRequest callGraph = (ExecutionRequest) c.executionState.request;
                    // Attaches the received response and its content to a modified copy of the
                    // execution request, which the interceptors then see.
                    ExecutionRequest newCallGraph = (ExecutionRequest) callGraph.modify(consumer);
                    ExecutionState requestContext = c.executionState;
                    ExecutionInterceptorChain interceptorChain = (ExecutionInterceptorChain) requestContext.interceptorChain;
                    ExecutionAttributes attrs = (ExecutionAttributes) requestContext.attributes;
                    // Each interceptor gets its response callback first, in reverse order, before
                    // any body replacement happens.
                    interceptorChain.forEachReversed(new ResponseInterceptorCall(newCallGraph, attrs));

                    // Each interceptor, last to first, may replace the response body
                    ArrayList interceptors = ((ExecutionInterceptorChain) requestContext.interceptorChain).interceptors;
                    for (int i = interceptors.size() - 1; i >= 0; i--) {
                        // The response before this interceptor's change; it is passed as both
                        // arguments of the result check.
                        HttpResponse prevPayload = newCallGraph.credentials;
                        Optional responseStream = ((ExecutionInterceptor) interceptors.get(i)).getResponse(newCallGraph, attrs);
                        InputStream currentStream = (InputStream) newCallGraph.httpRequest.orElse(null);
                        // Identity comparison: returning the very same stream object, or empty
                        // when none is held, counts as no change, so only a different stream is
                        // checked and written into the request.
                        if (responseStream.orElse(null) != currentStream) {
                            ExecutionInterceptorChain.checkInterceptorResult(prevPayload, prevPayload, (ExecutionInterceptor) interceptors.get(i), "modifyHttpResponse");
                            InputStream streamPayload = (InputStream) responseStream.orElse(null);
                            MultiConsumer bodyConsumer = new MultiConsumer(8, prevPayload, streamPayload);
                            newCallGraph = (ExecutionRequest) newCallGraph.modify(bodyConsumer);
                        }
                    }

                    // Written back to the execution state so later stages work with the request
                    // carrying the final response and body.
                    requestContext.request = newCallGraph;
                    HttpResponse payload = newCallGraph.credentials;
                    Optional stream = newCallGraph.httpRequest;
                    if (Thread.interrupted()) {
                        throw new AbortedInterruption(payload);
                    } else {
                        payload = newCallGraph.credentials;
                        // When an interceptor or the original response supplied a stream, the
                        // response is rebuilt with that stream as its content.
                        if (stream.isPresent()) {
                            HttpResponseBuilder builder = payload.toBuilder();
                            builder.content = Payload.of((InputStream) stream.get());
                            payload = new HttpResponse(builder);
                        }
                        // Pairs the untouched request headers from the input with the possibly
                        // rebuilt response.
                        HttpRequest headers = (HttpRequest) handshake.left;
                        return new Pair2(headers, payload);
                    }
                }

                // Marks a trace point and gives every interceptor, first to last, the same
                // callback; the request itself passes through unchanged.
                case 2: {
                    HttpRequest requestHeaders = (HttpRequest) context;
                    Trace.mark();
                    ((ExecutionInterceptorChain) c.executionState.interceptorChain).interceptors.forEach(new SimpleConsumer(10));
                    return requestHeaders;
                }

                case 3: {
                    Pair2 result = (Pair2) context;
                    ExecutionInterceptorChain interceptorChain = (ExecutionInterceptorChain) c.executionState.interceptorChain;
                    // Runs this callback on the interceptors last to first, then aborts if the
                    // thread was interrupted, otherwise returns the pair's response.
                    interceptorChain.forEachReversed(new SimpleConsumer(9));
                    HttpResponse payload = (HttpResponse) result.right;
                    if (Thread.interrupted()) {
                        throw new AbortedInterruption(payload);
                    } else {
                        return (HttpResponse) result.right;
                    }
                }

                case 4: {
                    HttpRequestBuilder builder = (HttpRequestBuilder) context;
                    ExecutionAttributes attrs = (ExecutionAttributes) c.executionState.attributes;
                    ExecutionAttribute attr = InternalAttributes.PRE_SEND_HOOK;
                    // When the PRE_SEND_HOOK attribute is set, the call below runs and null is
                    // returned in place of the builder; otherwise the builder passes through.
                    if (attrs.get(attr) != null) {
                        kotlin.text.d_2.l();
                        builder = null;
                    }
                    return builder;
                }

                case 5: {
                    HttpRequestBuilder builder2 = (HttpRequestBuilder) context;
                    // Builds an immutable request from the builder; the next branch does the
                    // reverse.
                    return new HttpRequest(builder2);
                }

                case 6: {
                    HttpRequest headers2 = (HttpRequest) context;
                    return headers2.toBuilder();
                }

                case 7: {
                    HttpRequestBuilder builder3 = (HttpRequestBuilder) context;
                    // Presized to the builder's current parameter count.
                    LinkedHashMap headersMap = new LinkedHashMap(builder3.parameters.entries.size());
                    MapConsumer headerConsumer = new MapConsumer(headersMap, 2);
                    ParameterMap builderWrapper = builder3.parameters;
                    // Builder parameters are fed into the ordered map first, then the request
                    // override's query parameters; the result replaces the builder's entries as an
                    // unmodifiable copy and is marked as not shared.
                    builderWrapper.entries.forEach(new BiConsumerAdapter(headerConsumer, 6));
                    MapConsumer requestHeaderConsumer = new MapConsumer(headersMap, 3);
                    c.overrides().queryParameters.forEach(requestHeaderConsumer);
                    builderWrapper.entries = MapCopies.unmodifiableCopy(headersMap, builderWrapper.options);
                    builderWrapper.shared = false;
                    return builder3;
                }

                // Reduces a full Response to its output value.
                default: {
                    Response response = (Response) context;
                    return response.output;
                }
            }
        } catch (Throwable thrown) {
            // Rethrows any Throwable, checked ones included, without wrapping, since execute
            // declares no checked exceptions.
            throw sneakyThrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
