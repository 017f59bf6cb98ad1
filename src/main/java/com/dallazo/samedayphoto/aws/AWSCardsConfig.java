/*
 * Sets up DynamoDB access once the AWS mobile client has started, and hands out the resulting
 * mapper, credentials provider and configuration from one eagerly created instance.
 * setAWSCardsConfig must run first; it returns at once and the work happens in the initialize
 * callback, so the getters return null until that callback succeeds and stay null if startup
 * fails. After the mapper is built, the callback also requests the identity id, only to log it.
 */
package com.dallazo.samedayphoto.aws;

import android.content.Context;
import android.util.Log;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.Protocol;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.mobile.auth.core.IdentityHandler;
import com.amazonaws.mobile.auth.core.IdentityManager;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobile.client.Callback;
import com.amazonaws.mobile.client.UserStateDetails;
import com.amazonaws.mobile.config.AWSConfiguration;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;

public class AWSCardsConfig
{
    /**
     * Created when the class loads; the private constructor keeps it the only instance.
     */
    private static final AWSCardsConfig ourInstance = new AWSCardsConfig();
    private AWSCredentialsProvider credentialsProvider;

    public static AWSCardsConfig getInstance() {
        return ourInstance;
    }

    private DynamoDBMapper dynamoDBMapper;
    private AWSConfiguration configuration;

    private AWSCardsConfig() {

    }

    public void setAWSCardsConfig(Context ctx) {

        AWSMobileClient.getInstance().initialize(ctx, new Callback<UserStateDetails>() {
            @Override
            public void onResult(UserStateDetails userStateDetails)
            {
                // Up to 3 retries per request, and 60000 ms, one minute, both for connecting and
                // for waiting on the socket.
                ClientConfiguration clientConfiguration = new ClientConfiguration();
                clientConfiguration.setMaxErrorRetry(3);
                clientConfiguration.setConnectionTimeout(60000);
                clientConfiguration.setSocketTimeout(60000);
                clientConfiguration.setProtocol(Protocol.HTTPS);

                // The mobile client itself serves as the credentials provider, so the DynamoDB
                // client signs requests with whatever identity it holds.
                credentialsProvider = AWSMobileClient.getInstance();
                configuration = AWSMobileClient.getInstance().getConfiguration();

                AmazonDynamoDBClient client = new AmazonDynamoDBClient(credentialsProvider, clientConfiguration);

                DynamoDBMapper mapper = DynamoDBMapper.builder()
                        .dynamoDBClient(client)
                        .awsConfiguration(configuration)
                        .build();
                // the system property "aws.dynamodb.endpoint" points the client at another endpoint (after
                // the build, which sets the client's region and with it the region's endpoint; before
                // the mapper is handed out)
                if (System.getProperty("aws.dynamodb.endpoint") != null) {
                    client.setEndpoint(System.getProperty("aws.dynamodb.endpoint"));
                }
                // Published only after any endpoint override, so callers never receive a mapper
                // whose client still points at the region's default endpoint.
                dynamoDBMapper = mapper;

                IdentityManager.getDefaultIdentityManager().getUserID(new IdentityHandler() {
                    @Override
                    public void onIdentityId(String identityId) {
                        Log.d("AWSCardsConfig", "Identity ID = " + identityId);
                        IdentityManager.getDefaultIdentityManager().getCachedUserID();
                    }

                    @Override
                    public void handleError(Exception exception) {
                        Log.d("AWSCardsConfig", "Error in retrieving the identity" + exception);
                    }
                });

            }

            // On failure the fields keep whatever they held, null on a first call, and the error
            // is only logged.
            @Override
            public void onError(Exception e) {
                Log.d("AWSCardsConfig", "Error in starting the client" + e);
            }
        });

    }

    public AWSCredentialsProvider getCredentialsProvider() {
        return credentialsProvider;
    }

    public AWSConfiguration getConfiguration() {
        return configuration;
    }

    public DynamoDBMapper getDynamoDBMapper() {
        return dynamoDBMapper;
    }


}
