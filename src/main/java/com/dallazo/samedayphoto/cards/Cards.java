/*
 * Stores the greeting-card catalogue per product size, together with the user's current category,
 * card and card details. The catalogue lives in static maps that are created only by the first
 * getInstance call, so static accessors used before then throw NullPointerException.
 * AllCardsLayout nests three levels: size string, then category, then card name mapped to an int
 * type. Its innermost LinkedHashMap keeps cards in the order they were added. The instance methods
 * look up the other maps by VendorFactory's current card size, so their results change when that
 * size changes.
 */
package com.dallazo.samedayphoto.cards;

import com.dallazo.samedayphoto.firebase.cardDetails.FBCardDetails;
import com.dallazo.samedayphoto.orders.Product;
import com.dallazo.samedayphoto.stores.VendorFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Cards {

    private static Cards instance;
    /**
     * Size string, then category, then card name mapped to type; it is filled through
     * setAllCardsLayout.
     */
    private static HashMap<String, HashMap<String, LinkedHashMap<String, Integer>>> AllCardsLayout;
    public static Map<String, String> listMap;
    /**
     * resetAllCards clears this map, while listMap keeps its entries.
     */
    public static Map<String, String> gridMap;

    /**
     * Product size, then category, then card names; setAll_Cards_Names fills it.
     */
    public static HashMap<Product.ProductSize, HashMap<String, ArrayList<String>>> All_Cards_Names;
    /**
     * Category names per product size; setCategoryAsPerProductType fills it.
     */
    public static HashMap<Product.ProductSize, String[]> Card_Catagory_Names;
    /**
     * Product size, then category, then category image URL.
     */
    public static HashMap<Product.ProductSize, HashMap<String, String>> Card_Category_Image_URL;


    /* state variables like category, selected cards name and details */

    private String selectedCategory = "";
    private String selectedCard = "";
    private FBCardDetails selectedCardDetails;
    private int[] layout_padding;

    /**
     * The size must already be a key, otherwise the first get returns null and this throws.
     * Returns the live inner map, not a copy.
     */
    public static LinkedHashMap<String, Integer> getAllCardsAsPerCategories(String size, String category) {
        if (AllCardsLayout.get(size).containsKey(category)) {
            return AllCardsLayout.get(size).get(category);
        }
        return null;
    }

    public static HashMap<String, LinkedHashMap<String, Integer>> getAllCardsCategoryAsPerSize(String size) {
        if (AllCardsLayout.containsKey(size)) {
            return AllCardsLayout.get(size);
        }
        return null;
    }


    /**
     * Both getters return the same live map.
     */
    public static HashMap<String, HashMap<String, LinkedHashMap<String, Integer>>> getAllCardsLayout() {
        return AllCardsLayout;
    }

    public static HashMap<String, HashMap<String, LinkedHashMap<String, Integer>>> getAllCardsLayoutCardName() {
        return AllCardsLayout;
    }

    public static Cards getInstance() {
        if (instance == null) {
            instance = new Cards();
            gridMap = new HashMap<>();
            listMap = new HashMap<>();
            All_Cards_Names = new HashMap<>();
            Card_Catagory_Names = new HashMap<>();
            Card_Category_Image_URL = new HashMap<>();
            AllCardsLayout = new HashMap<>();
        }
        return instance;
    }

    /**
     * Both the size and the category must exist already. Names that are already present get their
     * type overwritten, and new names are appended at the end in insertion order.
     */
    public static void setAllCardsAsPerCategory(String size, String category, LinkedHashMap<String, Integer> cardsLayout) {
        AllCardsLayout.get(size).get(category).putAll(cardsLayout);
    }

    /**
     * Creates any missing level, e.g. on an empty map ("5x7", "Birthday", "c1", 0) builds
     * {5x7={Birthday={c1=0}}}. A later call with "c2" and 1 adds c2 after c1.
     */
    public static void setAllCardsLayout(String size, String category, String cardname, int type) {
        if (AllCardsLayout.containsKey(size)) {
            if (AllCardsLayout.get(size).containsKey(category)) {
                AllCardsLayout.get(size).get(category).put(cardname, type);
            } else {
                LinkedHashMap<String, Integer> cardHash = new LinkedHashMap<>();
                cardHash.put(cardname, type);
                AllCardsLayout.get(size).put(category, cardHash);
            }
        } else {
            LinkedHashMap<String, Integer> cardHash = new LinkedHashMap<>();
            cardHash.put(cardname, type);
            HashMap<String, LinkedHashMap<String, Integer>> catHash = new HashMap<>();
            catHash.put(category, cardHash);
            AllCardsLayout.put(size, catHash);
        }
    }

    public void addCard(String cardKey) {

    }

    /**
     * Looks names up by the current card size and the selected category. When either is missing it
     * returns a fresh empty list, so anything added to that list is not stored.
     */
    public ArrayList<String> getCardNames() {
        if (All_Cards_Names.containsKey(VendorFactory.getInstance().getCardSize())
                && All_Cards_Names.get(VendorFactory.getInstance().getCardSize()).containsKey(getSelectedCategory())) {
            return All_Cards_Names.get(VendorFactory.getInstance().getCardSize()).get(getSelectedCategory());
        }
        return new ArrayList<>();
    }

    public String getCard_Category_Image_URL(String category) {
        // An unknown size throws NullPointerException, and a missing category yields the text
        // "null" through the concatenation.
        return "" + Card_Category_Image_URL.get(VendorFactory.getInstance().getCardSize()).get(category);
    }

    public String[] getCategoryAsPerProductType() {
        // Returns null when no categories are stored for the current size.
        return Cards.Card_Catagory_Names.get(VendorFactory.getInstance().getCardSize());
    }

    public String getSelectedCard() {
        return selectedCard;
    }

    public FBCardDetails getSelectedCardDetails() {
        return selectedCardDetails;
    }

    /**
     * Both branches return selectedCategory's value. A null passed to setSelectedCategory makes
     * the equals call throw.
     */
    public String getSelectedCategory() {
        if (!selectedCategory.equals("")) {
            return selectedCategory;
        } else {
            return "";
        }

    }


    public boolean isAllCardsEmpty() {
        // Counts sizes only, so this is true just until the first setAllCardsLayout call.
        return AllCardsLayout.size() == 0;
    }

    /**
     * The layouts, category names and image URLs are kept.
     */
    public void resetAllCards() {
        All_Cards_Names.clear();
        gridMap.clear();
    }

    public void resetSelectedCardDetails() {
        selectedCardDetails = null;
    }

    /**
     * Files the list under the currently selected category, so setSelectedCategory must run first.
     * Other categories of the same size keep their lists, while the list for this category is
     * replaced.
     */
    public void setAll_Cards_Names(String size, ArrayList<String> all_cards_names) {
        HashMap<String, ArrayList<String>> names = new HashMap<>();
        names.put(getSelectedCategory(), all_cards_names);
        if (!All_Cards_Names.containsKey(Product.getProductSizeFromFirebaseProductName(size))) {
            All_Cards_Names.put(Product.getProductSizeFromFirebaseProductName(size), names);
        } else {
            All_Cards_Names.get(Product.getProductSizeFromFirebaseProductName(size)).putAll(names);
        }

    }

    public void setCard_Category_Image_URL(HashMap<String, String> url) {
        // Replaces the whole URL map for the current card size.
        Card_Category_Image_URL.put(VendorFactory.getInstance().getCardSize(), url);
    }

    public void setCategoryAsPerProductType(String[] catagory_names) {
        // The first array stored for a size wins, and later calls for that size are ignored.
        if (!Card_Catagory_Names.containsKey(VendorFactory.getInstance().getCardSize())) {
            Card_Catagory_Names.put(VendorFactory.getInstance().getCardSize(), catagory_names);
        }
    }

    public void setSelectedCard(String selectedCard) {
        this.selectedCard = selectedCard;
    }

    public void setSelectedCardDetails(FBCardDetails selectedCardDetails) {
        this.selectedCardDetails = selectedCardDetails;
    }

    public void setSelectedCategory(String selectedCategory) {
        this.selectedCategory = selectedCategory;
    }
}
