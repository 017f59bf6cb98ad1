/*
 * Maps a DynamoDB row describing an image box on a card layout. The row holds a numeric id plus
 * layout name as the primary key, and box offsets, box size and template size as plain numbers.
 * DynamoDBMapper populates it through the annotated getters. A global secondary index keyed on
 * layout name and side lets callers fetch a layout's image rows per side without knowing the id.
 */
package com.dallazo.samedayphoto.aws.models.nosql;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBAttribute;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBHashKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBIndexHashKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBIndexRangeKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBRangeKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBTable;

@DynamoDBTable(tableName = "greetingcards-mobilehub-532813200-cardimage")

public class CardimageDO {
    private Double _id;
    private String _layoutname;
    private String _category;
    /**
     * Image size, offsets and template size are boxed Doubles, so each stays null when the loaded
     * item lacks that attribute.
     */
    private Double _imgheight;
    private Double _imgwidth;
    private Double _left;
    private Double _side;
    private Double _templateheight;
    private Double _templatewidth;
    private Double _top;

    /**
     * Table hash key; paired with layoutname to form the composite primary key.
     */
    @DynamoDBHashKey(attributeName = "id")
    @DynamoDBAttribute(attributeName = "id")
    public Double getId() {
        return _id;
    }

    public void setId(final Double _id) {
        this._id = _id;
    }
    @DynamoDBIndexHashKey(attributeName = "layoutname", globalSecondaryIndexName = "layoutname-side")
    @DynamoDBRangeKey(attributeName = "layoutname")
    public String getLayoutname() {
        return _layoutname;
    }

    public void setLayoutname(final String _layoutname) {
        this._layoutname = _layoutname;
    }
    @DynamoDBAttribute(attributeName = "category")
    public String getCategory() {
        return _category;
    }

    public void setCategory(final String _category) {
        this._category = _category;
    }
    @DynamoDBAttribute(attributeName = "imgheight")
    public Double getImgheight() {
        return _imgheight;
    }

    public void setImgheight(final Double _imgheight) {
        this._imgheight = _imgheight;
    }
    @DynamoDBAttribute(attributeName = "imgwidth")
    public Double getImgwidth() {
        return _imgwidth;
    }

    public void setImgwidth(final Double _imgwidth) {
        this._imgwidth = _imgwidth;
    }
    @DynamoDBAttribute(attributeName = "left")
    public Double getLeft() {
        return _left;
    }

    public void setLeft(final Double _left) {
        this._left = _left;
    }
    /**
     * Range key of the layoutname-side index only, not part of the table key; rows missing side
     * are left out of that index.
     */
    @DynamoDBIndexRangeKey(attributeName = "side", globalSecondaryIndexName = "layoutname-side")
    public Double getSide() {
        return _side;
    }

    public void setSide(final Double _side) {
        this._side = _side;
    }
    @DynamoDBAttribute(attributeName = "templateheight")
    public Double getTemplateheight() {
        return _templateheight;
    }

    public void setTemplateheight(final Double _templateheight) {
        this._templateheight = _templateheight;
    }
    @DynamoDBAttribute(attributeName = "templatewidth")
    public Double getTemplatewidth() {
        return _templatewidth;
    }

    public void setTemplatewidth(final Double _templatewidth) {
        this._templatewidth = _templatewidth;
    }
    @DynamoDBAttribute(attributeName = "top")
    public Double getTop() {
        return _top;
    }

    public void setTop(final Double _top) {
        this._top = _top;
    }

}
