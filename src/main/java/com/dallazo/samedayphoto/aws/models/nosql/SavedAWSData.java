/*
 * Holds a lazily created singleton that caches product lists by store name. loadAwsProductList
 * scans the ProductlistDO table on a new thread and fills the map. getAwsProductList reads that
 * map, so it returns null until the scan has stored that store, or for an unknown name.
 */
package com.dallazo.samedayphoto.aws.models.nosql;

import android.util.Log;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBScanExpression;
import com.dallazo.samedayphoto.aws.AWSCardsConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SavedAWSData {

    private static SavedAWSData instance;
    /**
     * Shared by all callers; keys are store names, and a later put for the same name replaces the
     * earlier list.
     */
    private static Map<String, List<String>> awsProductList;

    public static SavedAWSData getInstance() {

        if (instance == null) {
            instance = new SavedAWSData();
            awsProductList = new HashMap<>();
        }

        return instance;
    }

    public List<String> getAwsProductList(String storeName) {
        return awsProductList.get(storeName);
    }

    public void loadAwsProductList() {

        // If no mapper is available, the call only logs, and the map keeps whatever it already
        // held.
        final DynamoDBMapper dynamoDBMapper = AWSCardsConfig.getInstance().getDynamoDBMapper();
        if (dynamoDBMapper != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                    DynamoDBScanExpression scanExpression = new DynamoDBScanExpression();
                    // Scans the whole table with no filter; iterating the returned list may fetch
                    // further pages from DynamoDB.
                    List<ProductlistDO> results = dynamoDBMapper.scan(ProductlistDO.class, scanExpression);
                    for (ProductlistDO product: results) {
                        Log.d("DynamoDB-Read", product.getId()+"  "+product.getStorename()+"  "+product.getProductlist()+"  "+product.getIsprod());
                        awsProductList.put(product.getStorename(), product.getProductlist());
                    }
                    Log.d("Product List ", "Size: " + results.size());
                    } catch (Exception e) {
                        Log.e("Product List ", "Scan failed", e);
                    }
                }
            }).start();
        } else {
            Log.d("Product List ", "Null");
        }
    }
}
