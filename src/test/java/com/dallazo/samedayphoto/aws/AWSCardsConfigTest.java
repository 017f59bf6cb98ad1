package com.dallazo.samedayphoto.aws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.amazonaws.AmazonWebServiceClient;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import java.lang.reflect.Field;
import localservers.LocalServers;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Up to the scan: the served AWSMobileClient starts from res/raw/awsconfiguration.json and the
 * card data's DynamoDB mapper is built on its credentials, its client pointed at the local AWS server.
 * (The client's Cognito Identity calls go to the region's own https endpoint: README, "Stand-ins".)
 */
@RunWith(RobolectricTestRunner.class)
public class AWSCardsConfigTest {
  @Test
  public void theClientStartsFromItsConfigurationAndTheMapperUsesTheLocalEndpoint() throws Exception {
    LocalServers.start();
    AWSCardsConfig config = AWSCardsConfig.getInstance();
    config.setAWSCardsConfig(RuntimeEnvironment.getApplication());
    for (int i = 0; i < 600 && config.getDynamoDBMapper() == null; i++) {
      Thread.sleep(50);
    }
    DynamoDBMapper mapper = config.getDynamoDBMapper();
    assertNotNull(mapper);
    assertSame(AWSMobileClient.getInstance(), config.getCredentialsProvider());
    assertEquals("us-east-1:COGNITO_IDENTITY_POOL_ID", config.getConfiguration()
        .optJsonObject("CredentialsProvider").getJSONObject("CognitoIdentity").getJSONObject("Default").getString("PoolId"));
    Field db = DynamoDBMapper.class.getDeclaredField("db");
    db.setAccessible(true);
    assertEquals(System.getProperty("aws.dynamodb.endpoint"), ((AmazonWebServiceClient) db.get(mapper)).getEndpoint());
  }
}
