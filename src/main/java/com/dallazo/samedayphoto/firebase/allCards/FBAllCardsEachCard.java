package com.dallazo.samedayphoto.firebase.allCards;

import v3.j0_2;
import v3.y_2;

@y_2(ignoreUnknown = true)
class FBAllCardsEachCard {

    private String layoutName;
    /**
     * Boxed Long, so it can stay null. FBAllCards reads only layoutName from each entry.
     */
    private Long popularity;

    public FBAllCardsEachCard() {
    }

    @j0_2("layoutName")
    public String getLayoutName() {
        return layoutName;
    }

    @j0_2("layoutName")
    public void setLayoutName(String layoutName) {
        this.layoutName = layoutName;
    }

    @j0_2("popularity")
    public Long getPopularity() {
        return popularity;
    }

    @j0_2("popularity")
    public void setPopularity(Long popularity) {
        this.popularity = popularity;
    }

}
