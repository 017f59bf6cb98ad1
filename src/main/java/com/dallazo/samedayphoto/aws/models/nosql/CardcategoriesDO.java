/*
 * Maps one row of a card categories DynamoDB table to a bean that DynamoDBMapper fills and reads
 * through the annotated getters and setters.
 */
package com.dallazo.samedayphoto.aws.models.nosql;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBAttribute;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBHashKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBRangeKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBTable;

/**
 * The mapper reads and writes exactly this table name, so it must match the deployed table.
 */
@DynamoDBTable(tableName = "greetingcards-mobilehub-532813200-cardcategories")

public class CardcategoriesDO {
    private Double _id;
    private Double _no;
    private String _category;
    private String _categoryname;

    /**
     * Hash key; together with no it forms the composite primary key, so a load or save needs both
     * set.
     */
    @DynamoDBHashKey(attributeName = "id")
    @DynamoDBAttribute(attributeName = "id")
    public Double getId() {
        return _id;
    }

    public void setId(final Double _id) {
        this._id = _id;
    }
    /**
     * Range key; two rows may share an id as long as their no values differ.
     */
    @DynamoDBRangeKey(attributeName = "no")
    @DynamoDBAttribute(attributeName = "no")
    public Double getNo() {
        return _no;
    }

    public void setNo(final Double _no) {
        this._no = _no;
    }
    @DynamoDBAttribute(attributeName = "category")
    public String getCategory() {
        return _category;
    }

    public void setCategory(final String _category) {
        this._category = _category;
    }
    @DynamoDBAttribute(attributeName = "categoryname")
    public String getCategoryname() {
        return _categoryname;
    }

    public void setCategoryname(final String _categoryname) {
        this._categoryname = _categoryname;
    }

}
