/*
 * Holds one store's product tables as Jackson binds them from JSON. Each @JsonProperty on a getter
 * and setter maps one JSON key to its field, and keys the class does not name are skipped. A key
 * missing from the JSON leaves its field null.
 */
package com.dallazo.samedayphoto.firebase.productlist;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;

/**
 * One store's product tables: its categories, its product list, the products of each category and
 * the sub-product lists. productCategory may be missing and then stays null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OS {

    private String storename;
    private String[] productlist;
    private String[] productCategory;
    /**
     * A HashMap subclass, so Jackson fills it as a map from each list name to its product names.
     */
    private SubProductType subProductType;
    /**
     * Keyed by category name, with that category's product names as the value. The setter keeps
     * the map and its arrays as given and does not copy them.
     */
    private HashMap<String, String[]> productsPerCategory;

    @JsonProperty("storename")
    public String getStorename() {
        return storename;
    }

    @JsonProperty("storename")
    public void setStorename(String storename) {
        this.storename = storename;
    }

    @JsonProperty("productlist")
    public String[] getProductlist() {
        return productlist;
    }

    @JsonProperty("productlist")
    public void setProductlist(String[] productlist) {
        this.productlist = productlist;
    }

    @JsonProperty("productCategory")
    public String[] getProductCategory() {
        return productCategory;
    }

    @JsonProperty("productCategory")
    public void setProductCategory(String[] productCategory) {
        this.productCategory = productCategory;
    }

    @JsonProperty("subProductType")
    public SubProductType getSubProductType() {
        return subProductType;
    }

    @JsonProperty("subProductType")
    public void setSubProductType(SubProductType subProductType) {
        this.subProductType = subProductType;
    }

    @JsonProperty("productsPerCategory")
    public HashMap<String, String[]> getProductsPerCategory() {
        // Returns the stored map itself, so a caller's changes show in this object.
        return productsPerCategory;
    }

    @JsonProperty("productsPerCategory")
    public void setProductsPerCategory(HashMap<String, String[]> productsPerCategory) {
        this.productsPerCategory = productsPerCategory;
    }
}
