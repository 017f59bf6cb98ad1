package com.dallazo.samedayphoto.firebase;

import q9.d_2;
import q9.e_2;

import v3.y_2;

@y_2(
        ignoreUnknown = true
)
public class FirebaseDatabaseInstance {

    // Product List
    private static d_2 mProductList = null;

    // Category List
    private static d_2 mCardCategory = null;

    // Layout Details
    private static d_2 mCardAll = null;

    protected static final String TAG = "ProductListHandler";
    private static String layoutURL = null;
    private static String allCardsURL = null;

    //region instance

    private static final FirebaseDatabaseInstance ourInstance = new FirebaseDatabaseInstance();

    /**
     * The single instance is created when the class loads. The handles it gives out sit in static
     * fields, so they are shared process-wide.
     */
    public static FirebaseDatabaseInstance getInstance() {
        return ourInstance;
    }

    private FirebaseDatabaseInstance() { }


    //endregion instance

    /*
    ** Get Product list instance
    */
    public d_2 getProductListInstance() {

        // Each handle is built on the first call and reused after that. The three getters use
        // different URLs and are not interchangeable.
        if (mProductList == null) {
            mProductList = e_2.a("https://db-three.example/").b();
        }
        return mProductList;
    }

    /*
    ** Get Category list instance
    */
    public d_2 getCardCategoryInstance() {

        if (mCardCategory == null) {
            layoutURL = "https://db-one.example/";
            mCardCategory = e_2.a("https://db-one.example/").b();
        }
        return mCardCategory;
    }

    /*
    ** Get All cards instance
    */
    public d_2 getCardDetailsInstance() {

        if (mCardAll == null) {
            allCardsURL = "https://db-two.example/";
            mCardAll = e_2.a("https://db-two.example/").b();
        }
        return mCardAll;
    }

}
