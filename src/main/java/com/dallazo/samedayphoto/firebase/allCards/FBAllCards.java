/*
 * Jackson target for the all-cards JSON, in which each of nine named categories maps to an array
 * of card entries. Each setter stores its array and hands the non-null entries' layout names to
 * Cards under the category key. Deserialising through FireBaseReaderWriter.fromJsonStringAllCards
 * therefore fills Cards as a side effect, one category at a time as Jackson meets each property. A
 * category missing from the JSON keeps a null array and leaves Cards untouched for that key.
 * Unknown categories are skipped because of the class-level annotation.
 */
package com.dallazo.samedayphoto.firebase.allCards;

import android.util.Log;

import com.dallazo.samedayphoto.cards.Cards;

import java.util.ArrayList;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The JsonProperty value on each getter/setter pair is the same string that the setter later passes to
 * Cards as its key. Setting any category therefore also updates Cards.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FBAllCards {

    /**
     * Each field holds the array exactly as parsed, null entries included; only the list sent to
     * Cards is filtered.
     */
    private FBAllCardsEachCard[] collagePrints;
    private FBAllCardsEachCard[] the2x6VinylBanners;
    private FBAllCardsEachCard[] the2x8VinylBanners;
    private FBAllCardsEachCard[] the4X8PhotoCards;
    private FBAllCardsEachCard[] the4X8StationeryCards;
    private FBAllCardsEachCard[] the5X7DoubleSidedCards;
    private FBAllCardsEachCard[] the5X7FoldedCards;
    private FBAllCardsEachCard[] the5x7PhotoCards;
    private FBAllCardsEachCard[] the5x7StationeryCards;

    /**
     * Builds a list of layout names and skips null entries, so [A, null, B] gives [A, B] with size
     * 2. A null layout name inside a non-null entry is still added. The array itself must be
     * non-null, because the for-each loop throws NullPointerException on a null one.
     */
    private ArrayList<String> convertArrayToArrayList(FBAllCardsEachCard[] fbAllCardsEachCards) {

        ArrayList<String> aArrayList = new ArrayList<>();
        for (FBAllCardsEachCard fbAllCardsEachCard: fbAllCardsEachCards) {
            if (fbAllCardsEachCard != null) {
                aArrayList.add(fbAllCardsEachCard.getLayoutName());
            }
        }
        return aArrayList;
    }


    @JsonProperty("Collage Prints")
    public FBAllCardsEachCard[] getCollagePrints() {
        return collagePrints;
    }

    @JsonProperty("Collage Prints")
    public void setCollagePrints(FBAllCardsEachCard[] collagePrints) {
        this.collagePrints = collagePrints;
        // The list is built twice, once here only for the logged count and again for Cards, so the
        // two lists hold the same names but are separate objects.
        Log.i("FBAllCards", "Collage Prints : " + convertArrayToArrayList(collagePrints).size());
        // This key string must match the JsonProperty value above, which is how entries in Cards
        // line up with the JSON categories.
        Cards.getInstance().setAll_Cards_Names("Collage Prints",convertArrayToArrayList(collagePrints));
    }

    @JsonProperty("2x6 Vinyl Banners")
    public FBAllCardsEachCard[] getThe2x6VinylBanners() {
        return the2x6VinylBanners;
    }

    @JsonProperty("2x6 Vinyl Banners")
    public void setThe2x6VinylBanners(FBAllCardsEachCard[] the2x6VinylBanners) {
        this.the2x6VinylBanners = the2x6VinylBanners;
        Log.i("FBAllCards", "2x6 Vinyl Banners : " + convertArrayToArrayList(the2x6VinylBanners).size());
        // Same store, log and hand-off as setCollagePrints, with the 2x6 Vinyl Banners key.
        Cards.getInstance().setAll_Cards_Names("2x6 Vinyl Banners",convertArrayToArrayList(the2x6VinylBanners));
    }

    @JsonProperty("2x8 Vinyl Banners")
    public FBAllCardsEachCard[] getThe2x8VinylBanners() {
        return the2x8VinylBanners;
    }

    @JsonProperty("2x8 Vinyl Banners")
    public void setThe2x8VinylBanners(FBAllCardsEachCard[] the2x8VinylBanners) {
        this.the2x8VinylBanners = the2x8VinylBanners;
        Log.i("FBAllCards", "2x8 Vinyl Banners : " + convertArrayToArrayList(the2x8VinylBanners).size());
        Cards.getInstance().setAll_Cards_Names("2x8 Vinyl Banners",convertArrayToArrayList(the2x8VinylBanners));
    }

    @JsonProperty("4x8 Photo Cards")
    public FBAllCardsEachCard[] getThe4X8PhotoCards() {
        return the4X8PhotoCards;
    }

    @JsonProperty("4x8 Photo Cards")
    public void setThe4X8PhotoCards(FBAllCardsEachCard[] the4X8PhotoCards) {
        this.the4X8PhotoCards = the4X8PhotoCards;
        Log.i("FBAllCards", "4x8 Photo Cards : " + convertArrayToArrayList(the4X8PhotoCards).size());
        // An empty JSON array still reaches Cards as an empty list, whereas an absent key never
        // calls this setter.
        Cards.getInstance().setAll_Cards_Names("4x8 Photo Cards",convertArrayToArrayList(the4X8PhotoCards));
    }

    @JsonProperty("4x8 Stationery Cards")
    public FBAllCardsEachCard[] getThe4X8StationeryCards() {
        return the4X8StationeryCards;
    }

    @JsonProperty("4x8 Stationery Cards")
    public void setThe4X8StationeryCards(FBAllCardsEachCard[] the4X8StationeryCards) {
        this.the4X8StationeryCards = the4X8StationeryCards;
        Log.i("FBAllCards", "4x8 Stationery Cards : " + convertArrayToArrayList(the4X8StationeryCards).size());
        Cards.getInstance().setAll_Cards_Names("4x8 Stationery Cards",convertArrayToArrayList(the4X8StationeryCards));
    }

    @JsonProperty("5x7 Double-Sided Cards")
    public FBAllCardsEachCard[] getThe5X7DoubleSidedCards() {
        return the5X7DoubleSidedCards;
    }

    @JsonProperty("5x7 Double-Sided Cards")
    public void setThe5X7DoubleSidedCards(FBAllCardsEachCard[] the5X7DoubleSidedCards) {
        this.the5X7DoubleSidedCards = the5X7DoubleSidedCards;
        Log.i("FBAllCards", "5x7 Double-Sided Cards : " + convertArrayToArrayList(the5X7DoubleSidedCards).size());
        // The key keeps the hyphen from the JSON name, so lookups in Cards must use exactly 5x7
        // Double-Sided Cards.
        Cards.getInstance().setAll_Cards_Names("5x7 Double-Sided Cards",convertArrayToArrayList(the5X7DoubleSidedCards));
    }

    @JsonProperty("5x7 Folded Cards")
    public FBAllCardsEachCard[] getThe5X7FoldedCards() {
        return the5X7FoldedCards;
    }

    @JsonProperty("5x7 Folded Cards")
    public void setThe5X7FoldedCards(FBAllCardsEachCard[] the5X7FoldedCards) {
        this.the5X7FoldedCards = the5X7FoldedCards;
        Log.i("FBAllCards", "5x7 Folded Cards : " + convertArrayToArrayList(the5X7FoldedCards).size());
        Cards.getInstance().setAll_Cards_Names("5x7 Folded Cards",convertArrayToArrayList(the5X7FoldedCards));
    }

    @JsonProperty("5x7 Photo Cards")
    public FBAllCardsEachCard[] getThe5x7PhotoCards() {
        return the5x7PhotoCards;
    }

    @JsonProperty("5x7 Photo Cards")
    public void setThe5x7PhotoCards(FBAllCardsEachCard[] the5x7PhotoCards) {
        this.the5x7PhotoCards = the5x7PhotoCards;
        Log.i("FBAllCards", "5x7 Photo Cards : " + convertArrayToArrayList(the5x7PhotoCards).size());
        Cards.getInstance().setAll_Cards_Names("5x7 Photo Cards",convertArrayToArrayList(the5x7PhotoCards));
    }

    @JsonProperty("5x7 Stationery Cards")
    public FBAllCardsEachCard[] getThe5x7StationeryCards() {
        return the5x7StationeryCards;
    }

    @JsonProperty("5x7 Stationery Cards")
    public void setThe5x7StationeryCards(FBAllCardsEachCard[] the5x7StationeryCards) {
        this.the5x7StationeryCards = the5x7StationeryCards;
        Log.i("FBAllCards", "5x7 Stationery Cards : " + convertArrayToArrayList(the5x7StationeryCards).size());
        // Adding a category takes a field plus a getter and setter sharing one JsonProperty name,
        // and that same name is used as the Cards key.
        Cards.getInstance().setAll_Cards_Names("5x7 Stationery Cards",convertArrayToArrayList(the5x7StationeryCards));
    }

}
