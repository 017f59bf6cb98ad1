package com.dallazo.samedayphoto.firebase;

import com.dallazo.samedayphoto.firebase.allCards.FBAllCards;
import com.dallazo.samedayphoto.firebase.cardCategories.FBCardCategories;
import com.dallazo.samedayphoto.firebase.cardDetails.FBCardDetails;
import com.dallazo.samedayphoto.firebase.productlist.ProdList;
import com.dallazo.samedayphoto.firebase.productlist.SubProductType;

import g4.f_2;
import g4.u_2;
import g4.v_2;
import g4.y_2;

/**
 * Static JSON conversion for five model types. Each type gets its own mapper, built lazily, so a
 * setting given to one type's mapper never reaches another type.
 */
public class FireBaseReaderWriter {

    private static v_2 readerProductList;
    private static y_2 writerProductList;

    private static v_2 readerCategoriesList;
    private static y_2 writerCategoriesList;

    private static v_2 readerCardDetails;
    private static y_2 writerCardDetails;

    private static v_2 readerAllCards;
    private static y_2 writerAllCards;

    private static v_2 readerSubProductType;
    private static y_2 writerSubProductType;

    //region Getters
    private static v_2 getObjectReaderProductList() {
        if (readerProductList == null)
            instantiateMapperProductList();
        return readerProductList;
    }

    private static y_2 getObjectWriterProductList() {
        if (writerProductList == null)
            instantiateMapperProductList();
        return writerProductList;
    }

    private static v_2 getObjectReaderCategoriesList() {
        if (readerCategoriesList == null)
            instantiateMapperCategoriesList();
        return readerCategoriesList;
    }

    private static y_2 getObjectWriterCategoriesList() {
        if (writerCategoriesList == null)
            instantiateMapperCategoriesList();
        return writerCategoriesList;
    }

    private static v_2 getObjectReaderCardDetails() {
        if (readerCardDetails == null)
            instantiateMapperCardDetails();
        return readerCardDetails;
    }

    private static y_2 getObjectWriterCardDetails() {
        if (writerCardDetails == null)
            instantiateMapperCardDetails();
        return writerCardDetails;
    }

    private static v_2 getObjectReaderAllCards() {
        if (readerAllCards == null)
            instantiateMapperAllCards();
        return readerAllCards;
    }

    private static y_2 getObjectWriterAllCards() {
        if (writerAllCards == null)
            instantiateMapperAllCards();
        return writerAllCards;
    }

    private static v_2 getObjectReaderSubProductType() {
        if (readerSubProductType == null)
            instantiateMapperSubProductType();
        return readerSubProductType;
    }

    private static y_2 getObjectWriterSubProductType() {
        if (writerSubProductType == null)
            instantiateMapperSubProductType();
        return writerSubProductType;
    }
    //endregion Getters

    //region Instantiate mappers
    private static void instantiateMapperProductList() {

        // There is no b call here, unlike the three card mappers. The product list and sub-product
        // type mappers are used without it.
        u_2 mapper = new u_2();
        readerProductList = mapper.c(ProdList.class);
        writerProductList = mapper.d(ProdList.class);
    }

    private static void instantiateMapperCategoriesList() {

        u_2 mapper = new u_2();
        // This b call comes before the reader and writer are taken from the mapper, and it is the
        // same in all three card mappers.
        mapper.b(f_2.FAIL_ON_UNKNOWN_PROPERTIES);
        readerCategoriesList = mapper.c(FBCardCategories.class);
        writerCategoriesList = mapper.d(FBCardCategories.class);
    }

    private static void instantiateMapperCardDetails() {

        u_2 mapper = new u_2();
        mapper.b(f_2.FAIL_ON_UNKNOWN_PROPERTIES);
        readerCardDetails = mapper.c(FBCardDetails.class);
        writerCardDetails = mapper.d(FBCardDetails.class);
    }

    private static void instantiateMapperAllCards() {

        u_2 mapper = new u_2();
        mapper.b(f_2.FAIL_ON_UNKNOWN_PROPERTIES);
        readerAllCards = mapper.c(FBAllCards.class);
        writerAllCards = mapper.d(FBAllCards.class);
    }

    private static void instantiateMapperSubProductType() {

        u_2 mapper = new u_2();
        readerSubProductType = mapper.c(SubProductType.class);
        writerSubProductType = mapper.d(SubProductType.class);
    }
    //endregion Instantiate mappers

    /******************************************************************************
     * Product List
     *****************************************************************************/

    /*
    ** Object to json string
    */
    public static String toJsonString(ProdList aProdList) {

        return getObjectWriterProductList().d(aProdList);
    }

    /*
    ** Json string to object
    */
    public static ProdList fromJsonStringProductList(String aProdListStr) {

        // The cast matches the class handed to c in instantiateMapperProductList, so the two must
        // change together.
        return (ProdList) getObjectReaderProductList().f(aProdListStr);
    }

    /******************************************************************************
     * Categories List
     *****************************************************************************/

    /*
     ** Object to json string
     */
    public static String toJsonStringCategoriesList(FBCardCategories aCategoriesList) {

        return getObjectWriterCategoriesList().d(aCategoriesList);
    }

    /*
    ** Json string to object
    */
    public static FBCardCategories fromJsonStringCategoriesList(String aCategoriesListStr) {

        // Same pairing as above: the cast must match the class given to c in
        // instantiateMapperCategoriesList.
        return (FBCardCategories) getObjectReaderCategoriesList().f(aCategoriesListStr);
    }

    /******************************************************************************
     * Card Details
     *****************************************************************************/

    /*
     ** Object to json string
     */
    public static String toJsonStringCardDetails(FBCardDetails ctCardDetails) {

        return getObjectWriterCardDetails().d(ctCardDetails);
    }

    /*
    ** Json string to object
    */
    public static FBCardDetails fromJsonStringCardDetails(String ctCardsDetailStr) {

        return (FBCardDetails) getObjectReaderCardDetails().f(ctCardsDetailStr);
    }

    /******************************************************************************
     * AllCards
     *****************************************************************************/

    /*
     ** Object to json string
     */
    public static String toJsonStringAllCards(FBAllCards AllCards) {

        return getObjectWriterAllCards().d(AllCards);
    }

    /*
    ** Json string to object
    */
    public static FBAllCards fromJsonStringAllCards(String AllCardsStr) {

        // FBAllCards setters also push layout names into Cards. Filling an FBAllCards through them
        // therefore updates Cards too.
        return (FBAllCards) getObjectReaderAllCards().f(AllCardsStr);
    }

    /******************************************************************************
     * Sub Product Type
     *****************************************************************************/

    /*
    ** Json string to object
    */
    public static SubProductType fromJsonStringSubProductType(String subProductTypeStr) {

        // Only the reading direction is exposed for this type.
        return (SubProductType) getObjectReaderSubProductType().f(subProductTypeStr);
    }


}
