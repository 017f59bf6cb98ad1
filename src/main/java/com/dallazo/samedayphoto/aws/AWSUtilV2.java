/*
 * Uploads local files to one S3 bucket on a background thread, signing each request with temporary
 * credentials from a Cognito identity pool. The Cognito and S3 clients are built lazily on first
 * use and cached in static fields. The S3 client's credentials provider is getSessionCredentials,
 * which uses the cached Cognito client to make a GetId call and then a GetCredentialsForIdentity
 * call. System properties can override each service endpoint and the public URL prefix. The
 * endpoint properties are read only when a client is first built.
 */
package com.dallazo.samedayphoto.aws;

import java.io.File;
import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import software.amazon.awssdk.auth.credentials.AwsCredentialsProvider;
import software.amazon.awssdk.auth.credentials.AwsSessionCredentials;
import software.amazon.awssdk.auth.credentials.StaticCredentialsProvider;
import software.amazon.awssdk.core.SdkField;
import software.amazon.awssdk.core.client.builder.SdkClientBuilder;
import software.amazon.awssdk.core.sync.RequestBody;
import software.amazon.awssdk.core.util.DefaultSdkAutoConstructMap;
import software.amazon.awssdk.http.SdkHttpConfigurationOption;
import software.amazon.awssdk.http.urlconnection.UrlConnectionHttpClient;
import software.amazon.awssdk.regions.Region;
import software.amazon.awssdk.services.cognitoidentity.CognitoIdentityClient;
import software.amazon.awssdk.services.cognitoidentity.CognitoIdentityClientBuilder;
import software.amazon.awssdk.services.cognitoidentity.model.Credentials;
import software.amazon.awssdk.services.cognitoidentity.model.GetCredentialsForIdentityRequest;
import software.amazon.awssdk.services.cognitoidentity.model.GetCredentialsForIdentityResponse;
import software.amazon.awssdk.services.cognitoidentity.model.GetIdRequest;
import software.amazon.awssdk.services.cognitoidentity.model.GetIdResponse;
import software.amazon.awssdk.services.s3.S3Client;
import software.amazon.awssdk.services.s3.S3ClientBuilder;
import software.amazon.awssdk.services.s3.model.PutObjectRequest;
import software.amazon.awssdk.utils.AttributeMap;

public class AWSUtilV2 {

    /**
     * Null until getCognitoClient first runs, then reused by every credential fetch.
     */
    private static CognitoIdentityClient cognitoClient;
    /**
     * Null until getS3Client first runs; uploads share this one client.
     */
    private static S3Client s3Client;

    /**
     * Identity pool that GetId asks for an identity; sent only in that first request.
     */
    private static final String COGNITO_POOL_ID = "us-east-1:COGNITO_IDENTITY_POOL_ID";
    private static final String BUCKET_NAME = "photo-uploads";

    /**
     * Divides by 1024 once per unit and stops at the first unit where the value drops below 512,
     * e.g. 1048576 bytes gives 1024 KB (not below 512), then 1 MB, so "1.00 MB".
     */
    private static String getBytesString(long bytes) {
        String[] quantifiers = new String[]{"KB", "MB", "GB", "TB"};
        double speedNum = bytes;
        for (int i = 0; i < 4; i++) {
            speedNum /= 1024;
            // The threshold is 512, not 1024, so 600 KB is shown as "0.59 MB" rather than in KB.
            if (speedNum < 512) {
                return String.format("%.2f", speedNum) + " " + quantifiers[i];
            }
        }
        // Reached only when the value is still 512 or more after dividing down to TB.
        return "";
    }

    private static CognitoIdentityClient getCognitoClient() {
        if (cognitoClient == null) {
            CognitoIdentityClientBuilder builder = CognitoIdentityClient.builder();
            AttributeMap sharedDefault = SdkHttpConfigurationOption.GLOBAL_HTTP_DEFAULTS;
            // Uses the URL connection HTTP client instead of the SDK's default HTTP client.
            builder.httpClientBuilder(UrlConnectionHttpClient.builder());
            builder.region(Region.US_EAST_1);
            // The boolean result is ignored here, since the Cognito client needs no path-style
            // setting.
            endpoint(builder, "cognitoidentity");
            cognitoClient = builder.build();
        }
        return cognitoClient;
    }

    /**
     * The client is built once and reused. Session credentials are fetched again for each request,
     * so they never outlive their session.
     */
    public static S3Client getS3Client() {
        // The endpoint property is read only at this first build, so changes made afterwards have
        // no effect on the cached client.
        if (s3Client == null) {
            // The method reference serves as the provider, and each resolution makes two network
            // calls to Cognito.
            AwsCredentialsProvider credentials = AWSUtilV2::getSessionCredentials;
            S3ClientBuilder builder = S3Client.builder();
            AttributeMap sharedDefault = SdkHttpConfigurationOption.GLOBAL_HTTP_DEFAULTS;
            builder.httpClientBuilder(UrlConnectionHttpClient.builder());
            builder.region(Region.US_EAST_1);
            builder.credentialsProvider(credentials);
            // a set endpoint (a host without the bucket's name) takes the bucket into the path
            builder.forcePathStyle(endpoint(builder, "s3"));
            s3Client = builder.build();
        }
        return s3Client;
    }

    public static AwsSessionCredentials getSessionCredentials() {
        CognitoIdentityClient cognitoClient = getCognitoClient();
        List<SdkField<?>> types = GetIdRequest.builder().sdkFields();

        GetIdRequest.Builder idRequestBuilder = GetIdRequest.builder();
        // An empty logins map sends no identity-provider tokens, so the identity is
        // unauthenticated; the same map is reused in the second request.
        Map<String, String> provider = DefaultSdkAutoConstructMap.getInstance();
        idRequestBuilder.logins(provider);
        idRequestBuilder.identityPoolId(COGNITO_POOL_ID);
        GetIdRequest loginConfig = idRequestBuilder.build();

        // "GetId" call: resolves the identity id for the pool
        GetIdResponse idResponse = cognitoClient.getId(loginConfig);
        String identityId = idResponse.identityId();

        // "GetCredentialsForIdentity" call: fetches temporary credentials for the identity
        List<SdkField<?>> credentialTypes = GetCredentialsForIdentityRequest.builder().sdkFields();
        GetCredentialsForIdentityRequest.Builder credentialsRequestBuilder = GetCredentialsForIdentityRequest.builder();
        credentialsRequestBuilder.logins(provider);
        // The id from GetId is the only link between the two calls.
        credentialsRequestBuilder.identityId(identityId);
        GetCredentialsForIdentityRequest credentialsRequest = credentialsRequestBuilder.build();
        GetCredentialsForIdentityResponse res = cognitoClient.getCredentialsForIdentity(credentialsRequest);

        // The temporary key pair only works together with the session token, so all three go into
        // the result.
        Credentials credentials = res.credentials();
        String accessKey = credentials.accessKeyId();
        String secretKey = credentials.secretKey();
        String sessionToken = credentials.sessionToken();
        AwsSessionCredentials.Builder sessionCredentialsBuilder = AwsSessionCredentials.builder();
        sessionCredentialsBuilder.accessKeyId(accessKey);
        sessionCredentialsBuilder.secretAccessKey(secretKey);
        sessionCredentialsBuilder.sessionToken(sessionToken);
        return sessionCredentialsBuilder.build();
    }

    /**
     * Runs on the caller's thread. Each call may also fetch credentials, and those failures
     * land here too. onSuccess runs only when the put returns without throwing. Every exception is
     * printed and then passed to onFailure. Either callback may be null.
     */
    private static void doUploadFile(String key, File file, Runnable onSuccess, Consumer<Exception> onFailure) {
        try {
            S3Client s3 = getS3Client();

            List<SdkField<?>> requestFields = PutObjectRequest.builder().sdkFields();
            PutObjectRequest.Builder requestBuilder = PutObjectRequest.builder();
            requestBuilder.metadata(DefaultSdkAutoConstructMap.getInstance());
            requestBuilder.bucket(BUCKET_NAME);
            requestBuilder.key(key);
            // Blocks until the whole file is sent and S3 replies, which is why it runs off the
            // caller's thread.
            s3.putObject(requestBuilder.build(), RequestBody.fromFile(file));

            if (onSuccess != null) {
                onSuccess.run();
            }

        } catch (Exception ex) {
            // The trace is printed before onFailure runs, so it appears even when no callback is
            // given.
            ex.printStackTrace();
            if (onFailure != null) {
                onFailure.accept(ex);
            }
        }
    }

    /**
     * Returns at once. Each call starts its own thread, and both callbacks run on that new thread,
     * so on Android any view updates from them must be posted to the main thread.
     */
    public static void uploadFile(File file, String remoteFileName, Runnable onSuccess, Consumer<Exception> onFailure) {
        new Thread(() -> doUploadFile(remoteFileName, file, onSuccess, onFailure)).start();
    }

    public static String url(String key) {
        // The "aws.s3.url" property replaces the whole prefix and must end with a slash. The key
        // is appended unencoded, e.g. key "a/b.jpg" gives the default prefix followed by
        // "a/b.jpg".
        return System.getProperty("aws.s3.url", "https://" + AWSUtilV2.BUCKET_NAME + ".s3.example/") + key;
    }

    /**
     * Points the client at the endpoint that the system property "aws.&lt;service&gt;.endpoint" names;
     * unset, the SDK's own endpoint of the region stays. Tells whether one was set.
     */
    public static boolean endpoint(SdkClientBuilder<?, ?> builder, String service) {
        String endpoint = System.getProperty("aws." + service + ".endpoint");
        if (endpoint != null) {
            // URI.create throws IllegalArgumentException for a malformed property value, and that
            // exception escapes from the client getter that called this.
            builder.endpointOverride(URI.create(endpoint));
        }
        return endpoint != null;
    }


}
