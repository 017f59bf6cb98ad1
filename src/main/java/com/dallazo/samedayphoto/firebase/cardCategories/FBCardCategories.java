package com.dallazo.samedayphoto.firebase.cardCategories;

import v3.j0_2;
import v3.y_2;

@y_2(ignoreUnknown = true)
public class FBCardCategories {
    private String[] sequence;
    private FBCategoryNameGetterSetter imageURL;

    @j0_2("sequence")
    public String[] getSequence() {
        return sequence;
    }

    @j0_2("sequence")
    public void setSequence(String[] sequence) {
        this.sequence = sequence;
    }

    /**
     * Stored under "ImageURL" with a capital I, unlike the field. It stays null until set, and so
     * does sequence.
     */
    @j0_2("ImageURL")
    public FBCategoryNameGetterSetter getImageURL() {
        return imageURL;
    }

    @j0_2("ImageURL")
    public void setImageURL(FBCategoryNameGetterSetter imageURL) {
        this.imageURL = imageURL;
    }

}
