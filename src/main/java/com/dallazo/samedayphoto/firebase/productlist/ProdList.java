package com.dallazo.samedayphoto.firebase.productlist;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The product list node "os/android", wrapped as {"android": [...]}: one OS entry per store.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProdList {

    private OS[] android;

    @JsonProperty("android")
    public OS[] getAndroid() {
        return android;
    }

    @JsonProperty("android")
    public void setAndroid(OS[] android) {
        this.android = android;
    }
}
