/*
 * Converts five Firebase model types to and from JSON strings with Jackson, keeping one lazily
 * built ObjectReader and ObjectWriter per type in static fields. Each public method fetches its
 * reader or writer through a private getter. On first use, that getter calls the matching
 * instantiate method, which builds both the reader and the writer from one fresh ObjectMapper. The
 * three card mappers disable FAIL_ON_UNKNOWN_PROPERTIES, while the product list and sub-product
 * type mappers keep Jackson's default. For sub-product types only a from-JSON method is exposed.
 */
package com.dallazo.samedayphoto.firebase;

import com.dallazo.samedayphoto.firebase.allCards.FBAllCards;
import com.dallazo.samedayphoto.firebase.cardCategories.FBCardCategories;
import com.dallazo.samedayphoto.firebase.cardDetails.FBCardDetails;
import com.dallazo.samedayphoto.firebase.productlist.ProdList;
import com.dallazo.samedayphoto.firebase.productlist.SubProductType;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectReader;
import com.fasterxml.jackson.databind.ObjectWriter;

import java.io.IOException;

public class FireBaseReaderWriter {

    /**
     * The reader and writer of each pair are always set together, so both become non-null on the
     * first call to either getter of that pair.
     */
    private static ObjectReader readerProductList;
    private static ObjectWriter writerProductList;

    private static ObjectReader readerCategoriesList;
    private static ObjectWriter writerCategoriesList;

    private static ObjectReader readerCardDetails;
    private static ObjectWriter writerCardDetails;

    private static ObjectReader readerAllCards;
    private static ObjectWriter writerAllCards;

    private static ObjectReader readerSubProductType;
    private static ObjectWriter writerSubProductType;

    //region Getters
    private static ObjectReader getObjectReaderProductList() {
        // On the first call for the product list pair this runs instantiateMapperProductList, and
        // later calls return the cached reader.
        if (readerProductList == null)
            instantiateMapperProductList();
        return readerProductList;
    }

    private static ObjectWriter getObjectWriterProductList() {
        if (writerProductList == null)
            instantiateMapperProductList();
        return writerProductList;
    }

    /**
     * The categories pair is built by instantiateMapperCategoriesList on first use by either of
     * its two getters.
     */
    private static ObjectReader getObjectReaderCategoriesList() {
        if (readerCategoriesList == null)
            instantiateMapperCategoriesList();
        return readerCategoriesList;
    }

    private static ObjectWriter getObjectWriterCategoriesList() {
        if (writerCategoriesList == null)
            instantiateMapperCategoriesList();
        return writerCategoriesList;
    }

    private static ObjectReader getObjectReaderCardDetails() {
        if (readerCardDetails == null)
            instantiateMapperCardDetails();
        return readerCardDetails;
    }

    private static ObjectWriter getObjectWriterCardDetails() {
        if (writerCardDetails == null)
            instantiateMapperCardDetails();
        return writerCardDetails;
    }

    private static ObjectReader getObjectReaderAllCards() {
        if (readerAllCards == null)
            instantiateMapperAllCards();
        return readerAllCards;
    }

    private static ObjectWriter getObjectWriterAllCards() {
        if (writerAllCards == null)
            instantiateMapperAllCards();
        return writerAllCards;
    }

    private static ObjectReader getObjectReaderSubProductType() {
        if (readerSubProductType == null)
            instantiateMapperSubProductType();
        return readerSubProductType;
    }

    private static ObjectWriter getObjectWriterSubProductType() {
        if (writerSubProductType == null)
            instantiateMapperSubProductType();
        return writerSubProductType;
    }
    //endregion Getters

    //region Instantiate mappers
    private static void instantiateMapperProductList() {

        // There is no disable call here, unlike the three card mappers. The product list and sub-product
        // type mappers are used without it.
        ObjectMapper mapper = new ObjectMapper();
        // readerFor and writerFor fix the target type, so readValue yields a ProdList without the
        // caller naming the class again.
        readerProductList = mapper.readerFor(ProdList.class);
        writerProductList = mapper.writerFor(ProdList.class);
    }

    /**
     * Each pair gets its own ObjectMapper, so disabling a feature here changes no other pair.
     */
    private static void instantiateMapperCategoriesList() {

        ObjectMapper mapper = new ObjectMapper();
        // This disable call comes before the reader and writer are taken from the mapper, and it is the
        // same in all three card mappers.
        mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        readerCategoriesList = mapper.readerFor(FBCardCategories.class);
        writerCategoriesList = mapper.writerFor(FBCardCategories.class);
    }

    private static void instantiateMapperCardDetails() {

        ObjectMapper mapper = new ObjectMapper();
        mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        readerCardDetails = mapper.readerFor(FBCardDetails.class);
        writerCardDetails = mapper.writerFor(FBCardDetails.class);
    }

    private static void instantiateMapperAllCards() {

        ObjectMapper mapper = new ObjectMapper();
        mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        readerAllCards = mapper.readerFor(FBAllCards.class);
        writerAllCards = mapper.writerFor(FBAllCards.class);
    }

    /**
     * Like the product list mapper, this one keeps Jackson's default handling of unknown
     * properties.
     */
    private static void instantiateMapperSubProductType() {

        ObjectMapper mapper = new ObjectMapper();
        readerSubProductType = mapper.readerFor(SubProductType.class);
        writerSubProductType = mapper.writerFor(SubProductType.class);
    }
    //endregion Instantiate mappers

    /******************************************************************************
     * Product List
     *****************************************************************************/

    /*
    ** Object to json string
    */
    public static String toJsonString(ProdList aProdList) throws IOException {

        // Writes the whole ProdList as a compact JSON string, and any IOException from Jackson
        // passes straight to the caller.
        return getObjectWriterProductList().writeValueAsString(aProdList);
    }

    /*
    ** Json string to object
    */
    public static ProdList fromJsonStringProductList(String aProdListStr) throws IOException {

        // The cast matches the class handed to readerFor in instantiateMapperProductList, so the two must
        // change together.
        return (ProdList) getObjectReaderProductList().readValue(aProdListStr);
    }

    /******************************************************************************
     * Categories List
     *****************************************************************************/

    /*
     ** Object to json string
     */
    public static String toJsonStringCategoriesList(FBCardCategories aCategoriesList) throws IOException {

        // Same pattern as toJsonString, using the categories writer, which is built on the first
        // call.
        return getObjectWriterCategoriesList().writeValueAsString(aCategoriesList);
    }

    /*
    ** Json string to object
    */
    public static FBCardCategories fromJsonStringCategoriesList(String aCategoriesListStr) throws IOException {

        // Same pairing as above: the cast must match the class given to readerFor in
        // instantiateMapperCategoriesList.
        return (FBCardCategories) getObjectReaderCategoriesList().readValue(aCategoriesListStr);
    }

    /******************************************************************************
     * Card Details
     *****************************************************************************/

    /*
     ** Object to json string
     */
    public static String toJsonStringCardDetails(FBCardDetails ctCardDetails) throws IOException {

        // The disabled FAIL_ON_UNKNOWN_PROPERTIES flag does not affect this call, because it only
        // applies when reading.
        return getObjectWriterCardDetails().writeValueAsString(ctCardDetails);
    }

    /*
    ** Json string to object
    */
    public static FBCardDetails fromJsonStringCardDetails(String ctCardsDetailStr) throws IOException {

        // Properties in the JSON that FBCardDetails lacks are skipped, because its mapper disables
        // FAIL_ON_UNKNOWN_PROPERTIES. Malformed JSON still throws IOException.
        return (FBCardDetails) getObjectReaderCardDetails().readValue(ctCardsDetailStr);
    }

    /******************************************************************************
     * AllCards
     *****************************************************************************/

    /*
     ** Object to json string
     */
    public static String toJsonStringAllCards(FBAllCards AllCards) throws IOException {

        // Calls the FBAllCards getters to produce the JSON, keyed by their JsonProperty names such
        // as Collage Prints.
        return getObjectWriterAllCards().writeValueAsString(AllCards);
    }

    /*
    ** Json string to object
    */
    public static FBAllCards fromJsonStringAllCards(String AllCardsStr) throws IOException {

        // Reading calls each FBAllCards setter whose key is present in the JSON, and those setters
        // push layout names into Cards. Parsing therefore has that side effect as well as
        // returning the object.
        return (FBAllCards) getObjectReaderAllCards().readValue(AllCardsStr);
    }

    /******************************************************************************
     * Sub Product Type
     *****************************************************************************/

    /*
    ** Json string to object
    */
    public static SubProductType fromJsonStringSubProductType(String subProductTypeStr) throws IOException {

        // Unknown properties get Jackson's default handling here, unlike the card readers, and
        // errors reach the caller as IOException.
        return (SubProductType) getObjectReaderSubProductType().readValue(subProductTypeStr);
    }


}
