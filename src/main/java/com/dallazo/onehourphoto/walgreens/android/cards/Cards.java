/*
 * Holds the card catalogue and the user's current card choice in process-wide static maps, reached
 * through a lazily created singleton. getInstance must run before any static accessor such as
 * setAllCardsLayout or getAllCardsLayout, because it is the only place the static maps are
 * created. Several lookups are keyed by the card size read from VendorFactory at call time. The
 * name lists are also keyed by the selected category, so the selection must be set before names
 * are stored or read. Category records, per-size layouts and the layout list are stored separately
 * and do not depend on one another.
 */
package com.dallazo.onehourphoto.walgreens.android.cards;

import com.dallazo.onehourphoto.walgreens.android.stores.VendorFactory;
import com.dallazo.samedayphoto.aws.models.nosql.CardcategoriesDO;
import com.dallazo.samedayphoto.aws.models.nosql.LayoutsDO;
import com.dallazo.samedayphoto.orders.Product;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

public class Cards {

    private String selectedCard, selectedCategory;
    private static Cards instance;

    public Cards(){
        selectedCard = "";
        selectedCategory = "";
    }

    /**
     * Creates the instance and all seven static maps only on the first call; later calls reuse
     * them, so data stays in place until resetAllCards clears part of it.
     */
    public static Cards getInstance() {
        if (instance == null) {
            instance = new Cards();
            gridMap = new HashMap<>();
            listMap = new HashMap<>();
            All_Cards_Names = new HashMap<>();
            Card_Catagory_Names = new HashMap<>();
            Card_Category_Image_URL = new HashMap<>();
            cardcategoriesDOHashMap = new HashMap<>();
            AllCardsLayout = new HashMap<>();
        }
        return instance;
    }

    public String getSelectedCategory() {
        // Returns the stored category, or an empty string when it is empty; an empty category is
        // still a valid key in getCardNames and setAll_Cards_Names.
        return (!selectedCategory.equals("")) ? selectedCategory : "";
    }

    public static Map<String, String> gridMap, listMap;

    /**
     * Maps product size to category to card names; setAll_Cards_Names fills it and getCardNames
     * reads it.
     */
    public static HashMap<Product.ProductSize, HashMap<String /*Card Catagory*/, ArrayList<String> /*cardName*/>> All_Cards_Names;
    public static HashMap<Product.ProductSize, String[]> Card_Catagory_Names;
    public static HashMap<Product.ProductSize, HashMap<String, String>> Card_Category_Image_URL;
    /**
     * Category records keyed by the integer returned from each record's getNo.
     */
    private static HashMap<Integer, CardcategoriesDO> cardcategoriesDOHashMap;
    /**
     * Maps size string to category to card name to ID; the inner LinkedHashMap keeps card names in
     * first-insertion order.
     */
    private static HashMap<String, HashMap<String, LinkedHashMap<String, Integer>>> AllCardsLayout;

    private static LinkedList<LayoutsDO> allLayoutsDo = new LinkedList<>();

    public LinkedList<LayoutsDO> getAllLayoutsDo() {
        return allLayoutsDo;
    }

    public void setAllLayoutsDo(LinkedList<LayoutsDO> allLayoutsDo) {
        // Replaces the static list that every caller shares; the list is stored as given, not
        // copied.
        Cards.allLayoutsDo = allLayoutsDo;
    }

    public CardcategoriesDO getCardCategories(int categoryNo){
        return (cardcategoriesDOHashMap.containsKey(categoryNo)) ? cardcategoriesDOHashMap.get(categoryNo) : null;
    }

    public void setCardCategories(CardcategoriesDO cdo){
        // A second record with the same number replaces the first.
        cardcategoriesDOHashMap.put(cdo.getNo().intValue(), cdo);
    }

    public String getCardCategoryName(int categoryNo) {
        return (cardcategoriesDOHashMap.containsKey(categoryNo)) ? cardcategoriesDOHashMap.get(categoryNo).getCategory() : "";
    }

    public String getCardCategoryDisplayName(int categoryNo){
        // Unlike getCardCategoryName this has no containsKey guard, so the number must already be
        // stored or a NullPointerException follows.
        return cardcategoriesDOHashMap.get(categoryNo).getCategoryname();
    }

    public int getCardVategoriesSize(){
        return cardcategoriesDOHashMap.size();
    }

    public boolean isCardCategoriesEmpty(){
        return (cardcategoriesDOHashMap.size() == 0) ? true : false;
    }

    public String getSelectedCard() {
        return selectedCard;
    }

    public void setSelectedCategory(String selectedCategory) {
        this.selectedCategory = selectedCategory;
    }

    public void setSelectedCard(String selectedCard) {
        this.selectedCard = selectedCard;
    }

    public static HashMap<String, HashMap<String, LinkedHashMap<String, Integer>>> getAllCardsLayout() {
        return AllCardsLayout;
    }

    public static HashMap<String, LinkedHashMap<String, Integer>> getAllCardsCategoryAsPerSize(String cardSize) {
        return (AllCardsLayout.containsKey(cardSize)) ? AllCardsLayout.get(cardSize) : null;
    }

    public static LinkedHashMap<String, Integer> getAllCardsAsPerCategories(String cardSize, String Category) {
        // Only the category is checked; the size must already be present.
        return (AllCardsLayout.get(cardSize).containsKey(Category)) ? AllCardsLayout.get(cardSize).get(Category) : null;
    }

    public static HashMap<String, HashMap<String, LinkedHashMap<String, Integer>>> getAllCardsLayoutCardName() {
        return AllCardsLayout;
    }

    public boolean isAllCardsEmpty(){
        return (AllCardsLayout.size() == 0) ? true : false;
    }

    public static void setAllCardsLayout(String size, String Category, String cardName, int ID) {
        // Builds missing levels on demand. Storing an existing card name again updates its ID but
        // keeps its place in the order, because LinkedHashMap re-insertion does not move a key.
        if(AllCardsLayout.containsKey(size)){
            if(AllCardsLayout.get(size).containsKey(Category)){
                AllCardsLayout.get(size).get(Category).put(cardName, ID);
            }else{
                LinkedHashMap<String, Integer> map = new LinkedHashMap<>();
                map.put(cardName, ID);
                AllCardsLayout.get(size).put(Category, map);
            }
        }else{
            LinkedHashMap<String, Integer> map = new LinkedHashMap<>();
            map.put(cardName, ID);
            HashMap<String, LinkedHashMap<String, Integer>> map2 = new HashMap<>();
            map2.put(Category, map);
            AllCardsLayout.put(size, map2);
        }
    }

    public static void setAllCardsAsPerCategory(String size, String Category, LinkedHashMap<String, Integer> ID) {
        // Both size and category must already exist, for example after setAllCardsLayout; entries
        // in ID overwrite equal names.
        AllCardsLayout.get(size).get(Category).putAll(ID);
    }

    public void setCategoryAsPerProductType(String[] names) {
        // Keeps only the first array stored for the current card size; later calls for that size
        // are ignored.
        if (!Card_Catagory_Names.containsKey(VendorFactory.getInstance().getCardSize()))
            Card_Catagory_Names.put(VendorFactory.getInstance().getCardSize(), names);
    }

    public String[] getCategoryAsPerProductType() {
        return Card_Catagory_Names.get(VendorFactory.getInstance().getCardSize());
    }

    public String getCard_Category_Image_URL(String Category) {
        // The string concatenation turns a category missing from the map into the text "null"
        // instead of null; the current size must already have a map stored.
        return "" + Card_Category_Image_URL.get(VendorFactory.getInstance().getCardSize()).get(Category);
    }

    public void setCard_Category_Image_URL(HashMap<String, String> map) {
        Card_Category_Image_URL.put(VendorFactory.getInstance().getCardSize(), map);
    }

    public ArrayList<String> getCardNames() {
        // Falls back to a new empty list when either the size or the selected category is missing,
        // so callers never get null.
        return (All_Cards_Names.containsKey(VendorFactory.getInstance().getCardSize()) && All_Cards_Names.get(VendorFactory.getInstance().getCardSize()).containsKey(getSelectedCategory()))
                ? All_Cards_Names.get(VendorFactory.getInstance().getCardSize()).get(getSelectedCategory()) : new ArrayList<String>();
    }

    public void setAll_Cards_Names(String size, ArrayList<String> list) {
        HashMap<String, ArrayList<String>> map = new HashMap<>();    /* cardCategory, CardName */
        // The list is filed under the currently selected category, so setSelectedCategory must
        // come first; putAll replaces any list already stored for that category under the same
        // size.
        map.put(getSelectedCategory(), list);
        if (!All_Cards_Names.containsKey(Product.getProductSizeFromAWSProductName(size)))
            All_Cards_Names.put(Product.getProductSizeFromAWSProductName(size), map);
        else
            All_Cards_Names.get(Product.getProductSizeFromAWSProductName(size)).putAll(map);
    }


    public void resetAllCards() {
        // Only the name lists and gridMap are cleared; categories, layouts, image URLs and listMap
        // keep their contents.
        All_Cards_Names.clear();
        gridMap.clear();
    }

    public void addCard(String cardName) {}

}
