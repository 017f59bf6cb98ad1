/*
 * One card entry inside an FBAllCards category array, holding a layout name and a popularity value
 * read from JSON by Jackson.
 */
package com.dallazo.samedayphoto.firebase.allCards;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
class FBAllCardsEachCard {

    private String layoutName;
    /**
     * The boxed Long stays null when popularity is absent from the JSON.
     */
    private Long popularity;

    /**
     * Lets Jackson create each entry before it calls the setters.
     */
    public FBAllCardsEachCard() {
    }

    @JsonProperty("layoutName")
    public String getLayoutName() {
        return layoutName;
    }

    @JsonProperty("layoutName")
    public void setLayoutName(String layoutName) {
        this.layoutName = layoutName;
    }

    @JsonProperty("popularity")
    public Long getPopularity() {
        return popularity;
    }

    @JsonProperty("popularity")
    public void setPopularity(Long popularity) {
        this.popularity = popularity;
    }

}
