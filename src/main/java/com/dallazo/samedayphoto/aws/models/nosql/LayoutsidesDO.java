/*
 * Maps a DynamoDB row holding per-side settings of a card layout, a background value and a
 * background color, keyed by numeric id plus layout name. The layoutname-side global secondary
 * index lets a layout's sides be fetched in side order without the id.
 */
package com.dallazo.samedayphoto.aws.models.nosql;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBAttribute;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBHashKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBIndexHashKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBIndexRangeKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBRangeKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBTable;

@DynamoDBTable(tableName = "greetingcards-mobilehub-532813200-layoutsides")

public class LayoutsidesDO {
    private Double _id;
    private String _layoutname;
    private String _background;
    private String _bgcolor;
    private Double _side;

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
    @DynamoDBAttribute(attributeName = "background")
    public String getBackground() {
        return _background;
    }

    public void setBackground(final String _background) {
        this._background = _background;
    }
    /**
     * The color is stored as text with no format check here.
     */
    @DynamoDBAttribute(attributeName = "bgcolor")
    public String getBgcolor() {
        return _bgcolor;
    }

    public void setBgcolor(final String _bgcolor) {
        this._bgcolor = _bgcolor;
    }
    /**
     * Index sort key only; rows without side are missing from layoutname-side queries.
     */
    @DynamoDBIndexRangeKey(attributeName = "side", globalSecondaryIndexName = "layoutname-side")
    public Double getSide() {
        return _side;
    }

    public void setSide(final Double _side) {
        this._side = _side;
    }

}
