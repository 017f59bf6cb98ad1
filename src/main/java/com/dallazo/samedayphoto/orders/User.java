/*
 * Keeps one shared set of contact details and review-prompt state, backed by the default
 * `SharedPreferences`. `loadProperties` fills the public fields from preferences, using empty
 * strings when a value is absent. `commitProperties` writes name, email and phone back.
 * `customerAddress` is saved only by `updateCustomerAddress` and is not read back by
 * `loadProperties`.
 */
package com.dallazo.samedayphoto.orders;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class User {

    private static User instance;

    private final String firstnameKey = "firstname";
    private final String lastnameKey = "lastname";
    private final String emailKey = "email";
    private final String phoneKey = "phone";
    private final String reviewedKey = "reviewed";
    private final String notReviewedCounterKey = "notReviewedCounter";
    private final String customerAddressKey = "customerAddress";

    public String email, firstname, lastname, phone, customerAddress;

    public User(){

    }

    /**
     * Creates the instance lazily on the first call and returns the same object after that.
     */
    public static User getInstance(){
        if (instance == null) {
            instance = new User();
        }

        return instance;
    }

    /**
     * `commit()` writes synchronously; `customerAddress` is not part of this save.
     */
    public void commitProperties(Context context){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();

        editor.putString(firstnameKey, firstname);
        editor.putString(lastnameKey, lastname);
        editor.putString(emailKey, email);
        editor.putString(phoneKey, phone);
        editor.commit();
    }

    public void flagHasReviewed(Context context){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();

        editor.putBoolean(reviewedKey, true);
        editor.commit();
    }

    /**
     * Returns 0 when the counter has never been stored.
     */
    public int getNotReviewedCounter(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(notReviewedCounterKey, 0);
    }

    public boolean hasReviewed(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(reviewedKey, false);
    }

    public void loadProperties(Context context){
        firstname = PreferenceManager.getDefaultSharedPreferences(context).getString(firstnameKey, "");
        lastname = PreferenceManager.getDefaultSharedPreferences(context).getString(lastnameKey, "");
        email = PreferenceManager.getDefaultSharedPreferences(context).getString(emailKey, "");
        phone = PreferenceManager.getDefaultSharedPreferences(context).getString(phoneKey, "");
    }

    public void updateCustomerAddress(Context context){
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(customerAddressKey, customerAddress).commit();
    }

    /**
     * Cycles the counter 1, 2, 3, 1: starting from an absent value (read as 0) it goes to 1, 2, 3,
     * and at 3 it resets to 1 instead of reaching 4.
     */
    public void updateReviewedCounter(Context context){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();

        if(getNotReviewedCounter(context) == 3){
            editor.putInt(notReviewedCounterKey, 1);
        }
        else {
            editor.putInt(notReviewedCounterKey, getNotReviewedCounter(context) + 1);
        }

        editor.commit();
    }
}
