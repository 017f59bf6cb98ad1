package com.dallazo.samedayphoto.aws;

import b6.i_2;

import c3.u_2;

import dg.j_2;

import fj.c_2;

import hf.b_2;

import ik.a_2;
import ik.e_2;

import app.model.f0_2;
import app.model.g0_2;

import java.io.File;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import ok.k_2;
import ok.n_2;
import ok.o;
import ok.p_2;

import qk.f_2;

import app.reader.l_2;

import wi.d_2;

import ze.g_2;
import ze.r_2;

/**
 * Static helper that gets temporary credentials from a Cognito identity pool and uploads files to
 * a single bucket. Clients are built lazily and cached in static fields.
 */
public class AWSUtilV2 {

    private static a_2 cognitoClient;
    private static f_2 s3Client;

    private static final String COGNITO_POOL_ID = "us-east-1:COGNITO_IDENTITY_POOL_ID";
    private static final String BUCKET_NAME = "photo-uploads";

    /**
     * Divides by 1024 once per unit and stops at the first value below 512. For example, 2,097,152
     * bytes gives 2048 KB, then "2.00 MB", and 1000 bytes gives "0.98 KB". Values still at or
     * above 512 after TB return "". The decimal separator follows the default locale.
     */
    private static String getBytesString(long bytes) {
        String[] quantifiers = new String[]{"KB", "MB", "GB", "TB"};
        double speedNum = bytes;
        for (int i = 0; i < 4; i++) {
            speedNum /= 1024;
            if (speedNum < 512) {
                return String.format("%.2f", speedNum) + " " + quantifiers[i];
            }
        }
        return "";
    }

    /**
     * Built on first use and reused for every later credentials request.
     */
    private static a_2 getCognitoClient() {
        if (cognitoClient == null) {
            e_2 builder = new e_2();
            i_2 sharedDefault = wi.i_2.d;
            builder.d(new d_2());
            builder.i(l_2.u);
            cognitoClient = builder.c();
        }
        return cognitoClient;
    }

    /**
     * Session credentials are fetched only when this client is first built. Later calls reuse the
     * same client and the same credentials.
     */
    public static f_2 getS3Client() {
        if (s3Client == null) {
            g_2 credentials = AWSUtilV2.getSessionCredentials();
            qk.d_2 builder = new qk.d_2();
            i_2 sharedDefault = wi.i_2.d;
            builder.d(new d_2());
            builder.i(l_2.u);
            builder.a.h(b_2.d, new r_2(credentials));
            s3Client = builder.c();
        }
        return s3Client;
    }

    /**
     * Makes two calls in a fixed order. GetId resolves the identity id, then
     * GetCredentialsForIdentity exchanges that id for an access key, secret key and session token.
     * Any exception from either call propagates to the caller.
     */
    public static g_2 getSessionCredentials() {
        a_2 cognitoClient = getCognitoClient();
        List types = p_2.e;

        o idRequestBuilder = new o();
        th.b_2 provider = th.b_2.b;
        idRequestBuilder.d = provider;
        idRequestBuilder.c = COGNITO_POOL_ID;
        p_2 loginConfig = new p_2(idRequestBuilder);

        // "GetId" call: resolves the identity id for the pool
        ik.d_2 identityClient = (ik.d_2) cognitoClient;
        fj.a_2 clientConfig = identityClient.b;
        fl.l_2 getIdParserSource = new fl.l_2(26);
        c_2 getIdParser = new c_2(getIdParserSource, 0);
        bm.g_2 getIdHandlerSupplier = new bm.g_2(new u_2(clientConfig.e, getIdParser, true), 13);
        bj.c_2 handlerMetric = jh.a_2.m;
        f5.d_2 getIdResponseHandler = new f5.d_2(22, handlerMetric, getIdHandlerSupplier);
        f5.d_2 getIdErrorHandler = ik.d_2.a(clientConfig, new gl.c_2(28));
        hg.f_2 getIdExecutionConfig = ik.d_2.e(loginConfig, identityClient.c);
        List getIdPublishers = ik.d_2.b(getIdExecutionConfig, (j_2) Optional.ofNullable(loginConfig.a).orElse(null));
        // With no metric publishers, a shared no-op collector is used instead of a fresh one.
        boolean noGetIdPublishers = getIdPublishers.isEmpty();
        aj.c_2 noOpMetrics = aj.d_2.a;
        aj.c_2 getIdMetrics;
        if (noGetIdPublishers) {
            getIdMetrics = noOpMetrics;
        } else {
            getIdMetrics = aj.c_2.b();
        }
        bj.c_2 serviceNameMetric;
        bj.c_2 operationNameMetric;
        rf.b_2 protocolMetadata;
        ok.r_2 idResponse;
        try {
            serviceNameMetric = jh.a_2.a;
            getIdMetrics.e(serviceNameMetric, "Cognito Identity");
            operationNameMetric = jh.a_2.b;
            getIdMetrics.e(operationNameMetric, "GetId");
            jf.a_2 clientHandler = identityClient.a;
            ig.a_2 getIdParams = new ig.a_2(0);
            getIdParams.a = "GetId";
            protocolMetadata = ik.d_2.d;
            getIdParams.h = protocolMetadata;
            getIdParams.e = getIdResponseHandler;
            getIdParams.f = getIdErrorHandler;
            getIdParams.k = getIdExecutionConfig;
            getIdParams.b = loginConfig;
            getIdParams.i = getIdMetrics;
            getIdParams.d = new pk.b_2(clientConfig);
            idResponse = (ok.r_2) clientHandler.l0(getIdParams);
        } finally {
            // Runs in finally, so metrics are published even when the call throws.
            getIdPublishers.forEach(new hh.e_2(getIdMetrics, 2));
        }
        // This id is the only link between the two calls; it becomes the subject of the second
        // request.
        String identityId = idResponse.d;

        // "GetCredentialsForIdentity" call: fetches temporary credentials for the identity
        List credentialTypes = k_2.e;
        ok.j_2 credentialsRequestBuilder = new ok.j_2();
        credentialsRequestBuilder.c = provider;
        credentialsRequestBuilder.b = identityId;
        k_2 credentialsRequest = new k_2(credentialsRequestBuilder);
        fj.a_2 credentialsClientConfig = identityClient.b;
        fl.l_2 credentialsParserSource = new fl.l_2(28);
        c_2 credentialsParser = new c_2(credentialsParserSource, 0);
        bm.g_2 credentialsHandlerSupplier = new bm.g_2(new u_2(credentialsClientConfig.e, credentialsParser, true), 13);
        f5.d_2 credentialsResponseHandler = new f5.d_2(22, handlerMetric, credentialsHandlerSupplier);
        f5.d_2 credentialsErrorHandler = ik.d_2.a(credentialsClientConfig, new gl.c_2(29));
        hg.f_2 credentialsExecutionConfig = ik.d_2.e(credentialsRequest, identityClient.c);
        List credentialsPublishers = ik.d_2.b(credentialsExecutionConfig, (j_2) Optional.ofNullable(credentialsRequest.a).orElse(null));
        aj.c_2 credentialsMetrics = !credentialsPublishers.isEmpty() ? aj.c_2.b() : noOpMetrics;
        n_2 res;
        try {
            // Reuses the metric keys and protocol metadata set up in the GetId block.
            credentialsMetrics.e(serviceNameMetric, "Cognito Identity");
            credentialsMetrics.e(operationNameMetric, "GetCredentialsForIdentity");
            jf.a_2 clientHandler = identityClient.a;
            ig.a_2 credentialsParams = new ig.a_2(0);
            credentialsParams.a = "GetCredentialsForIdentity";
            credentialsParams.h = protocolMetadata;
            credentialsParams.e = credentialsResponseHandler;
            credentialsParams.f = credentialsErrorHandler;
            credentialsParams.k = credentialsExecutionConfig;
            credentialsParams.b = credentialsRequest;
            credentialsParams.i = credentialsMetrics;
            credentialsParams.d = new pk.a_2(credentialsClientConfig);
            res = (n_2) clientHandler.l0(credentialsParams);
        } finally {
            credentialsPublishers.forEach(new hh.e_2(credentialsMetrics, 3));
        }

        // Copies the three credential parts from the response into a session credentials object.
        ok.g_2 credentials = res.e;
        String accessKey = credentials.a;
        String secretKey = credentials.b;
        String sessionToken = credentials.c;
        ze.f_2 sessionCredentialsBuilder = new ze.f_2();
        sessionCredentialsBuilder.a = accessKey;
        sessionCredentialsBuilder.b = secretKey;
        sessionCredentialsBuilder.c = sessionToken;
        return new g_2(sessionCredentialsBuilder);
    }

    /**
     * Runs on the caller's thread. The first call may also fetch credentials, and those failures
     * land here too. onSuccess runs only when the put returns without throwing. Every exception is
     * printed and then passed to onFailure. Either callback may be null.
     */
    private static void doUploadFile(String key, File file, Runnable onSuccess, Consumer<Exception> onFailure) {
        try {
            f_2 s3 = getS3Client();

            dg.n_2 requestFields = g0_2.v0;
            f0_2 requestBuilder = new f0_2();
            requestBuilder.f0 = th.b_2.b;
            requestBuilder.c = BUCKET_NAME;
            requestBuilder.d0 = key;
            // The key becomes the object name inside BUCKET_NAME, and the whole file is the body.
            s3.g(new g0_2(requestBuilder), qh.a_2.a(file));

            if (onSuccess != null) {
                onSuccess.run();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            if (onFailure != null) {
                onFailure.accept(ex);
            }
        }
    }

    /**
     * Starts a new thread for each upload and returns at once. Both callbacks run on that thread,
     * so callers that update views must pass results to the main thread.
     */
    public static void uploadFile(File file, String remoteFileName, Runnable onSuccess, Consumer<Exception> onFailure) {
        new Thread(() -> doUploadFile(remoteFileName, file, onSuccess, onFailure)).start();
    }

    /**
     * The key is appended unchanged. This only builds a string and does not check that the object
     * exists.
     */
    public static String url(String key) {
        return "https://" + AWSUtilV2.BUCKET_NAME + ".s3.example/" + key;
    }


}
