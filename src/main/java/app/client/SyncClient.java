/*
 * Builds a synchronous client around a ClientContext and runs single requests through it. The
 * constructor first creates a CloseableResource over the context. It then reads a set of entries
 * from the context's configuration map, casts each to its expected type and passes it with a label
 * to ParamChecks.checkNotNull. If any of that throws a RuntimeException, the resource is closed
 * before the exception is rethrown. execute wraps the request's interceptor, runs an ExecutionTask
 * and records the outcome in the request's metric collector, while close releases the resource the
 * constructor created.
 */
package app.client;

import app.auth.CredentialsProvider;
import app.aws.AwsAdvancedOption;
import app.aws.AwsOption;
import base.BaseComponent;
import app.base.Response;
import app.http.HttpClient;
import app.interceptor.InterceptorWrapper;
import app.interceptor.RequestInterceptor;
import app.metrics.MetricCollector;
import app.metrics.MetricKeys;
import app.query.Query;
import app.reader.Region;
import app.request.ExecutionRequest;
import app.stream.CloseableResource;
import app.util.ExecutionTask;

import com.bumptech.glide.ParamChecks;

import java.util.List;
import java.util.Map;

public final class SyncClient extends BaseComponent implements AutoCloseable {
    public SyncClient(ClientContext clientContext) {
        super();
        // The resource is created before validation so the catch block below has something to
        // close; from here on this client owns it and releases it in close.
        CloseableResource closeableResource = new CloseableResource(clientContext);
        this.clientContext = clientContext;
        this.delegateClient = closeableResource;

        try {
        // Each get result is cast before it is checked, so an entry of the wrong type fails with a
        // ClassCastException, which the catch below also handles.
        ParamChecks.checkNotNull((HttpClient) clientContext.configuration.get(ClientOption.SYNC_HTTP_CLIENT), "syncHttpClient");
        ParamChecks.checkNotNull((Map) clientContext.configuration.get(ClientOption.ADDITIONAL_HTTP_HEADERS),
                "overrideConfiguration.additionalHttpHeaders");
        ParamChecks.checkNotNull((List) clientContext.configuration.get(ClientOption.EXECUTION_INTERCEPTORS),
                "overrideConfiguration.executionInterceptors");
        ParamChecks.checkNotNull((Query) clientContext.configuration.get(ClientOption.RETRY_STRATEGY),
                "overrideConfiguration.retryStrategy");
        ParamChecks.checkNotNull((String) clientContext.configuration.get(AdvancedOption.USER_AGENT_PREFIX),
                "overrideConfiguration.advancedOption[USER_AGENT_PREFIX]");
        ParamChecks.checkNotNull((String) clientContext.configuration.get(AdvancedOption.USER_AGENT_SUFFIX),
                "overrideConfiguration.advancedOption[USER_AGENT_SUFFIX]");
        ParamChecks.checkNotNull((Boolean) clientContext.configuration.get(ClientOption.CRC32_FROM_COMPRESSED_DATA_ENABLED),
                "overrideConfiguration.advancedOption[CRC32_FROM_COMPRESSED_DATA_ENABLED]");
        ParamChecks.checkNotNull(
                (CredentialsProvider) clientContext.configuration.get(AwsAdvancedOption.CREDENTIALS_PROVIDER),
                "credentialsProvider");
        ParamChecks.checkNotNull((Region) clientContext.configuration.get(AwsAdvancedOption.AWS_REGION),
                "overrideConfiguration.advancedOption[AWS_REGION]");
        ParamChecks.checkNotNull((Region) clientContext.configuration.get(AwsAdvancedOption.SIGNING_REGION),
                "overrideConfiguration.advancedOption[SIGNING_REGION]");
        ParamChecks.checkNotNull((String) clientContext.configuration.get(AwsAdvancedOption.SERVICE_SIGNING_NAME),
                "overrideConfiguration.advancedOption[SERVICE_SIGNING_NAME]");
        ParamChecks.checkNotNull((Boolean) clientContext.configuration.get(AwsOption.ENABLE_DEFAULT_REGION_DETECTION),
                "overrideConfiguration.advancedOption[ENABLE_DEFAULT_REGION_DETECTION]");
        } catch (RuntimeException e) {
            // Closing here keeps a half-built client from leaving its session resource open, and
            // the original exception is then rethrown unchanged.
            closeableResource.close();
            throw e;
        }
    }

    @Override
    public final void close() {
        this.delegateClient.close();
    }

    public final Response execute(ExecutionRequest executionRequest) {
        // Only one of the two interceptors is wrapped: the main one when present, otherwise the
        // fallback. The wrapper replaces the field on the request itself, so this call changes the
        // request it is given.
        if (executionRequest.interceptor != null) {
            RequestInterceptor cabbage_res = (RequestInterceptor) executionRequest.interceptor;
            executionRequest.interceptor = new InterceptorWrapper(this, cabbage_res, 16, false);
        } else {
            RequestInterceptor fallbackInterceptor = (RequestInterceptor) executionRequest.fallbackInterceptor;
            executionRequest.fallbackInterceptor = new InterceptorWrapper(this, fallbackInterceptor, 16, false);
        }
        ExecutionTask executionTask = new ExecutionTask(15, this, executionRequest);
        Object obj;
        try {
            obj = executionTask.get();

            // The SUCCESS metric is recorded only when the request carries a collector; without
            // one the outcome is not recorded.
            MetricCollector collector = (MetricCollector) executionRequest.metrics;
            if (collector != null) {
                collector.record(MetricKeys.SUCCESS, Boolean.TRUE);
            }
        } catch (Exception exception) {
            MetricCollector collector2 = (MetricCollector) executionRequest.metrics;
            if (collector2 != null) {
                collector2.record(MetricKeys.SUCCESS, Boolean.FALSE);
            }
            throw exception;
        }
        return (Response) obj;
    }

    public final CloseableResource delegateClient;
}
