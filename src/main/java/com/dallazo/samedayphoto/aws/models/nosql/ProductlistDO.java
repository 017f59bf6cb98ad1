/*
 * Maps a DynamoDB row pairing a store name with a list of product strings and a production flag,
 * keyed by numeric id plus store name. SavedAWSData scans this table and caches each productlist
 * under its storename.
 */
package com.dallazo.samedayphoto.aws.models.nosql;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBAttribute;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBHashKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBRangeKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBTable;

import java.util.List;

@DynamoDBTable(tableName = "greetingcards-mobilehub-532813200-productlist")

public class ProductlistDO {
    private Double _id;
    private String _storename;
    private Boolean _isprod;
    private List<String> _productlist;

    @DynamoDBHashKey(attributeName = "id")
    @DynamoDBAttribute(attributeName = "id")
    public Double getId() {
        return _id;
    }

    public void setId(final Double _id) {
        this._id = _id;
    }


    /**
     * Range key; SavedAWSData uses it as its map key, so for two rows with the same store name
     * only the last one scanned is kept.
     */
    @DynamoDBRangeKey(attributeName = "storename")
    @DynamoDBAttribute(attributeName = "storename")
    public String getStorename() {
        return _storename;
    }

    public void setStorename(final String _storename) {
        this._storename = _storename;
    }

    @DynamoDBAttribute(attributeName = "isprod")
    public Boolean getIsprod() {
        return _isprod;
    }

    public void setIsprod(final Boolean _isprod) {
        this._isprod = _isprod;
    }

    /**
     * Stored as a DynamoDB list; the getter hands out the held list itself, not a copy.
     */
    @DynamoDBAttribute(attributeName = "productlist")
    public List<String> getProductlist() {
        return _productlist;
    }

    public void setProductlist(final List<String> _productlist) {
        this._productlist = _productlist;
    }

}
