/*
 * Maps a DynamoDB row shaped like ProductlistDO, for its own table: a store name, a production
 * flag and a product string list, keyed by numeric id plus store name. A global secondary index
 * named storename adds lookup by store name alone.
 */
package com.dallazo.samedayphoto.aws.models.nosql;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBAttribute;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBHashKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBIndexHashKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBRangeKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBTable;

import java.util.List;

@DynamoDBTable(tableName = "greetingcards-mobilehub-532813200-productlistsamedayphotos")

public class ProductlistsamedayphotosDO {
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
     * Both the table range key and the hash key of the storename index, which has no sort key, so
     * a query on a store name returns every row for that store without needing the id.
     */
    @DynamoDBIndexHashKey(attributeName = "storename", globalSecondaryIndexName = "storename")
    @DynamoDBRangeKey(attributeName = "storename")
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
     * The getter returns the held list, so a caller changing it changes this object's state.
     */
    @DynamoDBAttribute(attributeName = "productlist")
    public List<String> getProductlist() {
        return _productlist;
    }

    public void setProductlist(final List<String> _productlist) {
        this._productlist = _productlist;
    }

}
