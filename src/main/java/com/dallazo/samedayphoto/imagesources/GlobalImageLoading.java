/*
 * Lazily creates and returns one shared instance; the class has no other members.
 */
package com.dallazo.samedayphoto.imagesources;

public class GlobalImageLoading {

    private static GlobalImageLoading instance;

    public static GlobalImageLoading getInstance(){
        if (instance == null){
            instance = new GlobalImageLoading();
        }
        return instance;
    }
}
