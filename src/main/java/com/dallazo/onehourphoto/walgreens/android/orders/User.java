/*
 * Keeps the customer's name, email and phone in public fields on one shared instance and moves
 * them to and from the app's default SharedPreferences. loadProperties fills the fields and
 * commitProperties writes them back, so edits stay only in memory until commit is called. A review
 * flag and a counter that cycles from 1 to 3 live in the same preferences but are read and written
 * directly, never held in fields.
 */
package com.dallazo.onehourphoto.walgreens.android.orders;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class User {

    public String firstname, lastname, email, phone;
    private static User instance;
    
    private final String firstnameKey = "firstname";
    private final String lastnameKey = "lastname";
    private final String emailKey = "email";
    private final String phoneKey = "phone";
    private final String reviewedKey = "reviewed";
    private final String notReviewedCounterKey = "notReviewedCounter";
    
    public User() {}

    public static User getInstance() {

        if (instance == null) {
            instance = new User();
        }
        return instance;
    }

    /**
     * Each absent key yields an empty string, so after loading the fields are never null.
     */
    public void loadProperties(Context ctx) {
        firstname = PreferenceManager.getDefaultSharedPreferences(ctx).getString(firstnameKey, "");
        lastname = PreferenceManager.getDefaultSharedPreferences(ctx).getString(lastnameKey, "");
        email = PreferenceManager.getDefaultSharedPreferences(ctx).getString(emailKey, "");
        phone = PreferenceManager.getDefaultSharedPreferences(ctx).getString(phoneKey, "");
    }

    /**
     * commit writes all four values together on the calling thread before returning.
     */
    public void commitProperties(Context ctx) {
        SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(ctx).edit();
        ed.putString(firstnameKey, firstname);
        ed.putString(lastnameKey, lastname);
        ed.putString(emailKey, email);
        ed.putString(phoneKey, phone);
        ed.commit();
    }
    
    public void flagHasReviewed(Context ctx){
    	SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(ctx).edit();
    	ed.putBoolean(reviewedKey, true);
    	ed.commit();
    }
    
    public boolean hasReviewed(Context ctx){
    	return PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean(reviewedKey, false);
    }
    
    /**
     * Returns 1 when nothing has been stored yet.
     */
    public int getNotReviewedCounter(Context ctx){
    	return PreferenceManager.getDefaultSharedPreferences(ctx).getInt(notReviewedCounterKey, 1);
    }
    
    /**
     * Advances the counter 1, 2, 3 and back to 1: a stored 3 is replaced by 1, while an absent key
     * reads as 1 and is written as 2.
     */
    public void updateReviewedCounter(Context ctx) {
    	SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(ctx).edit();
    	if (getNotReviewedCounter(ctx) == 3){
    		ed.putInt(notReviewedCounterKey, 1);
    	} 
    	else {
    		ed.putInt(notReviewedCounterKey, (getNotReviewedCounter(ctx) + 1));
    	}
    	ed.commit();
    }
}
