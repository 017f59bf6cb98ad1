/*
 * Maps a DynamoDB row listing one card layout with its category, production flag, popularity, size
 * and type. Rows are keyed by numeric id plus category. Two global secondary indexes on category
 * let callers list a category's layouts ordered by popularity or by layout name.
 */
package com.dallazo.samedayphoto.aws.models.nosql;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBAttribute;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBHashKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBIndexHashKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBIndexRangeKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBRangeKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBTable;

@DynamoDBTable(tableName = "greetingcards-mobilehub-532813200-layouts")

public class LayoutsDO {
    private Double _id;
    private String _category;
    private Boolean _isprod;
    private String _layoutname;
    private Double _popularity;
    private String _size;
    private Double _type;

    @DynamoDBHashKey(attributeName = "id")
    @DynamoDBAttribute(attributeName = "id")
    public Double getId() {
        return _id;
    }

    public void setId(final Double _id) {
        this._id = _id;
    }
    /**
     * Category is the table range key and also the hash key of both indexes, named together
     * through globalSecondaryIndexNames.
     */
    @DynamoDBIndexHashKey(attributeName = "category", globalSecondaryIndexNames = {"category-popularity","category-layoutname"})
    @DynamoDBRangeKey(attributeName = "category")
    public String getCategory() {
        return _category;
    }

    public void setCategory(final String _category) {
        this._category = _category;
    }
    /**
     * Boxed Boolean, so an item without isprod loads as null rather than false.
     */
    @DynamoDBAttribute(attributeName = "isprod")
    public Boolean getIsprod() {
        return _isprod;
    }

    public void setIsprod(final Boolean _isprod) {
        this._isprod = _isprod;
    }
    /**
     * Sort key of category-layoutname only; rows without a layout name are absent from that index.
     */
    @DynamoDBIndexRangeKey(attributeName = "layoutname", globalSecondaryIndexName = "category-layoutname")
    public String getLayoutname() {
        return _layoutname;
    }

    public void setLayoutname(final String _layoutname) {
        this._layoutname = _layoutname;
    }
    /**
     * Sort key of category-popularity; DynamoDB orders numbers numerically, so a query can return
     * a category's layouts by popularity in either direction.
     */
    @DynamoDBIndexRangeKey(attributeName = "popularity", globalSecondaryIndexName = "category-popularity")
    public Double getPopularity() {
        return _popularity;
    }

    public void setPopularity(final Double _popularity) {
        this._popularity = _popularity;
    }
    @DynamoDBAttribute(attributeName = "size")
    public String getSize() {
        return _size;
    }

    public void setSize(final String _size) {
        this._size = _size;
    }
    @DynamoDBAttribute(attributeName = "type")
    public Double getType() {
        return _type;
    }

    public void setType(final Double _type) {
        this._type = _type;
    }

}
