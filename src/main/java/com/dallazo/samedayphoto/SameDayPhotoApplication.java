package com.dallazo.samedayphoto;

import android.app.Application;

import com.parse.Parse;

/**
 * The Application the manifest names. It initialises Parse, whose getApplicationContext() the
 * composite products and the card front call, against the Parse server setting
 * (system properties "parse.server.url" and "parse.app.id").
 */
public class SameDayPhotoApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(System.getProperty("parse.app.id", getPackageName()))
                .server(System.getProperty("parse.server.url", "https://parse.example/parse/"))
                .build());
    }
}
