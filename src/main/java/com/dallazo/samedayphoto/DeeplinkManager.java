package com.dallazo.samedayphoto;

/**
 * Remembers whether the app was opened through a deep link that still has to be handled.
 */
public class DeeplinkManager {

    private static DeeplinkManager instance;

    private boolean deeplinkRecieved;

    public static synchronized DeeplinkManager getInstance() {
        if (instance == null) {
            instance = new DeeplinkManager();
        }
        return instance;
    }

    /**
     * Marks the deep link as handled.
     */
    public void disableDeeplinkRecieved() {
        deeplinkRecieved = false;
    }
}
