/*
 * Maps a DynamoDB row describing a text box on a card layout: its default text, font type, size
 * and color, and its position and size against a template. Rows are keyed by numeric id plus
 * layout name, and DynamoDBMapper fills the bean through the annotated getters and setters. No
 * secondary index is declared here, unlike the image and side tables. So side is an ordinary
 * attribute, and finding rows needs a scan or a query that supplies the id.
 */
package com.dallazo.samedayphoto.aws.models.nosql;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBAttribute;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBHashKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBRangeKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBTable;

@DynamoDBTable(tableName = "greetingcards-mobilehub-532813200-cardtext")

public class CardtextDO {
    private Double _id;
    private String _layoutname;
    private String _category;
    private String _defaulttext;
    private String _fontcolor;
    private Double _fontsize;
    private String _fonttype;
    private Double _left;
    private Double _side;
    private Double _templateheight;
    private Double _templatewidth;
    private Double _textheight;
    private Double _textwidth;
    private Double _top;

    /**
     * Hash key; a load or save needs it together with layoutname.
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
     * Range key, so several layouts can reuse the same id.
     */
    @DynamoDBRangeKey(attributeName = "layoutname")
    @DynamoDBAttribute(attributeName = "layoutname")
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
    /**
     * Default text is a plain String attribute and loads as null when the item has none.
     */
    @DynamoDBAttribute(attributeName = "defaulttext")
    public String getDefaulttext() {
        return _defaulttext;
    }

    public void setDefaulttext(final String _defaulttext) {
        this._defaulttext = _defaulttext;
    }
    /**
     * Stored as free text; nothing here checks its format.
     */
    @DynamoDBAttribute(attributeName = "fontcolor")
    public String getFontcolor() {
        return _fontcolor;
    }

    public void setFontcolor(final String _fontcolor) {
        this._fontcolor = _fontcolor;
    }
    /**
     * Font size and every position and size value are boxed Doubles that stay null when the loaded
     * item lacks the attribute.
     */
    @DynamoDBAttribute(attributeName = "fontsize")
    public Double getFontsize() {
        return _fontsize;
    }

    public void setFontsize(final Double _fontsize) {
        this._fontsize = _fontsize;
    }
    @DynamoDBAttribute(attributeName = "fonttype")
    public String getFonttype() {
        return _fonttype;
    }

    public void setFonttype(final String _fonttype) {
        this._fonttype = _fonttype;
    }
    @DynamoDBAttribute(attributeName = "left")
    public Double getLeft() {
        return _left;
    }

    public void setLeft(final Double _left) {
        this._left = _left;
    }
    /**
     * A plain attribute here, while CardimageDO and LayoutsidesDO index side under
     * layoutname-side.
     */
    @DynamoDBAttribute(attributeName = "side")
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
    /**
     * textwidth and textheight sit beside templatewidth and templateheight; this class only stores
     * them and applies no units or scaling.
     */
    @DynamoDBAttribute(attributeName = "textheight")
    public Double getTextheight() {
        return _textheight;
    }

    public void setTextheight(final Double _textheight) {
        this._textheight = _textheight;
    }
    @DynamoDBAttribute(attributeName = "textwidth")
    public Double getTextwidth() {
        return _textwidth;
    }

    public void setTextwidth(final Double _textwidth) {
        this._textwidth = _textwidth;
    }
    @DynamoDBAttribute(attributeName = "top")
    public Double getTop() {
        return _top;
    }

    public void setTop(final Double _top) {
        this._top = _top;
    }

}
