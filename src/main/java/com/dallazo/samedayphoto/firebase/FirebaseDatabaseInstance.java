/*
 * Hands out Firebase Realtime Database root references for three separate databases, one each for
 * product lists, card categories and card details, through a single eagerly created instance. Each
 * reference is fetched on first request and cached in a static field, so later calls return the
 * same object.
 */
package com.dallazo.samedayphoto.firebase;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

@JsonIgnoreProperties(
        ignoreUnknown = true
)
public class FirebaseDatabaseInstance {

    // Product List
    private static DatabaseReference mProductList = null;

    // Category List
    private static DatabaseReference mCardCategory = null;

    // Layout Details
    private static DatabaseReference mCardAll = null;

    protected static final String TAG = "ProductListHandler";
    private static String layoutURL = null;
    private static String allCardsURL = null;

    //region instance

    private static final FirebaseDatabaseInstance ourInstance = new FirebaseDatabaseInstance();

    /**
     * Returns the one instance created when the class loads, and the private constructor stops any
     * other from being made.
     */
    public static FirebaseDatabaseInstance getInstance() {
        return ourInstance;
    }

    private FirebaseDatabaseInstance() { }


    //endregion instance

    /*
    ** Get Product list instance
    */
    public DatabaseReference getProductListInstance() {

        // FirebaseDatabase.getInstance takes a database URL, so each getter points at a different
        // database, and getReference gives its root.
        if (mProductList == null) {
            mProductList = FirebaseDatabase.getInstance("https://db-three.example/").getReference();
        }
        return mProductList;
    }

    /*
    ** Get Category list instance
    */
    public DatabaseReference getCardCategoryInstance() {

        if (mCardCategory == null) {
            layoutURL = "https://db-one.example/";
            mCardCategory = FirebaseDatabase.getInstance("https://db-one.example/").getReference();
        }
        return mCardCategory;
    }

    /*
    ** Get All cards instance
    */
    public DatabaseReference getCardDetailsInstance() {

        if (mCardAll == null) {
            allCardsURL = "https://db-two.example/";
            mCardAll = FirebaseDatabase.getInstance("https://db-two.example/").getReference();
        }
        return mCardAll;
    }

}
