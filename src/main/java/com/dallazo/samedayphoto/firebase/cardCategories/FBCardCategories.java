/*
 * Holds a parsed JSON object that has a "sequence" string array and an "ImageURL" object. Jackson
 * skips any other keys. It passes the nested "ImageURL" object to FBCategoryNameGetterSetter,
 * whose setters build a map from category names to URLs.
 */
package com.dallazo.samedayphoto.firebase.cardCategories;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FBCardCategories {
    private String[] sequence;
    private FBCategoryNameGetterSetter imageURL;

    @JsonProperty("sequence")
    public String[] getSequence() {
        return sequence;
    }

    @JsonProperty("sequence")
    public void setSequence(String[] sequence) {
        this.sequence = sequence;
    }

    @JsonProperty("ImageURL")
    public FBCategoryNameGetterSetter getImageURL() {
        return imageURL;
    }

    @JsonProperty("ImageURL")
    public void setImageURL(FBCategoryNameGetterSetter imageURL) {
        this.imageURL = imageURL;
    }

}
