/*
 * Runs one of three pipeline steps picked by the constructor used. The no-argument form adds an
 * invocation-id header built from a random UUID; the ResponseHandler form wraps the response body
 * in a byte-counting stream, hands the response to the handler and then reports response handling
 * time, response throughput and, when tracked, read throughput to the context's metric collector;
 * the ClientConfig form copies the client's additional headers and then the request override
 * headers onto the request builder. The single state field holds the Random, handler or client
 * context that the chosen step needs.
 */
package app.pipeline;

import app.auth.session.ClientConfig;
import app.auth.session.RequestExecutionContext;
import app.request.ExecutionAttributes;
import app.request.InternalAttributes;

import appliers.HeaderApplier;

import client.ClientContext;
import client.ClientOption;

import diagnostics.Trace;

import handlers.ResponseHandler;

import http.HttpRequestBuilder;
import http.HttpResponse;
import http.HttpResponseBuilder;
import http.Payload;

import java.time.Duration;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalLong;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

import metering.CountingPayloadStream;
import metering.ReadTracker;

import metricnames.HttpMetrics;

import metrics.MetricCollector;

import metricsupport.MetricAttributes;

import sdk.Response;

import stages.PipelineStage;

public final class InvocationMetrics implements PipelineStage {

    public final int kind;

    /**
     * A Random for kind 0, a ResponseHandler for kind 1 and a ClientContext for kind 2; each
     * branch casts it accordingly.
     */
    public final Object state;

    @Override
    public final Object execute(Object context, RequestExecutionContext c) {
        switch (kind) {
            case 0: {
                HttpRequestBuilder reqBuilder = (HttpRequestBuilder) context;
                Trace.mark();
                // Two fresh random longs form the UUID, so each request gets a new id from this
                // stage's own Random.
                reqBuilder.putHeader("amz-sdk-invocation-id", new UUID(((Random) this.state).nextLong(), ((Random) this.state).nextLong()).toString());
                return reqBuilder;
            }
            case 1: {
                HttpResponse httpResponse = (HttpResponse) context;
                // Count the bytes read from the response body
                if (Optional.ofNullable(httpResponse.content).isPresent()) {
                    Payload payload = (Payload) Optional.ofNullable(httpResponse.content).get();
                    HttpResponseBuilder responseBuilder = httpResponse.toBuilder();
                    // The same RESPONSE_BYTES_READ AtomicLong handed to the counting stream is
                    // read back below for the throughput figure.
                    AtomicLong length = (AtomicLong) ((ExecutionAttributes) c.executionState.attributes).get(InternalAttributes.RESPONSE_BYTES_READ);
                    responseBuilder.content = Payload.of(new CountingPayloadStream(payload, length));
                    httpResponse = new HttpResponse(responseBuilder);
                }
                ResponseHandler responseHandling = (ResponseHandler) this.state;
                // Metrics are reported only after the handler returns; a handler failure skips all
                // of them.
                Response result = (Response) responseHandling.handle(httpResponse, (ExecutionAttributes) c.executionState.attributes);

                MetricCollector metricCollector = c.metricCollector;

                ExecutionAttributes attrs = (ExecutionAttributes) c.executionState.attributes;
                // RESPONSE_HANDLING_START must already be set; unboxing a missing value throws
                // NullPointerException.
                long start = (Long) attrs.get(InternalAttributes.RESPONSE_HANDLING_START);
                long now = System.nanoTime();
                metricCollector.report(HttpMetrics.RESPONSE_HANDLING_TIME, Duration.ofNanos(now - start));

                Long firstByteTime = (Long) attrs.get(InternalAttributes.FIRST_BYTE_TIME);
                // getAsLong on an empty OptionalLong throws NoSuchElementException, so
                // FIRST_BYTE_TIME and RESPONSE_BYTES_READ must both be present here.
                long firstByte = (firstByteTime == null ? OptionalLong.empty() : OptionalLong.of(firstByteTime.longValue())).getAsLong();
                AtomicLong bytesCounter = (AtomicLong) attrs.get(InternalAttributes.RESPONSE_BYTES_READ);
                long bytes = (bytesCounter == null ? OptionalLong.empty() : OptionalLong.of(bytesCounter.get())).getAsLong();
                // Elapsed time runs from the first-byte timestamp to now; 2,000,000 bytes over
                // 1,000,000,000 ns gives 2,000,000 bytes per second, the double cast avoids
                // integer division, and zero or negative time reports 0.
                long runTimeNs = now - firstByte;
                double noThroughput = 0.0d;
                // Bytes per second
                double throughput = runTimeNs <= 0L ? 0.0d : (double) bytes / runTimeNs * 1E09;
                metricCollector.report(HttpMetrics.RESPONSE_THROUGHPUT, throughput);

                ReadTracker tracker = (ReadTracker) attrs.get(MetricAttributes.READ_TRACKER);
                if (tracker != null) {
                    long bytesRead = tracker.bytesRead.get();
                    long startReadTime = tracker.readStart.get();
                    // Read throughput is reported only when bytes were read, a start time was
                    // recorded and the end differs from the start.
                    if (bytesRead > 0 && startReadTime > 0) {
                        long endReadTime = tracker.readEnd.get();
                        if (startReadTime != endReadTime) {
                            long totalReadTime = endReadTime - startReadTime;
                            // A negative span reports 0; 1,000 bytes over 500,000 ns gives 1,000 /
                            // 500,000 * 1e9 = 2,000,000 bytes per second.
                            double throughputByte = totalReadTime > 0L ? (double) bytesRead / totalReadTime * 1E09 : noThroughput;
                            metricCollector.report(HttpMetrics.READ_THROUGHPUT, throughputByte);
                        }
                    }
                }

                return result;
            }
            default: {
                HttpRequestBuilder reqBuilder2 = (HttpRequestBuilder) context;
                Map execAttributes = (Map) ((ClientContext) this.state).options.get(ClientOption.ADDITIONAL_HEADERS);
                // Client-wide additional headers come first, then the per-request override
                // headers, each entry applied to the same builder.
                Map[] maps = new Map[]{
                        execAttributes,
                        c.overrides().headers
                };
                for (Map execAttr : maps) {
                    execAttr.forEach(new HeaderApplier(reqBuilder2, 7));
                }
                return reqBuilder2;
            }
        }
    }

    public InvocationMetrics(ResponseHandler responseHandling) {
        this.kind = 1;
        this.state = responseHandling;
    }

    public InvocationMetrics(ClientConfig config) {
        this.kind = 2;
        this.state = config.clientContext;
    }

    public InvocationMetrics() {
        this.kind = 0;
        this.state = new Random();
    }
}
