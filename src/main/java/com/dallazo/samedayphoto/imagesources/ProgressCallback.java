/*
 * Single-method callback that receives a status string from SaveImageTask.
 */
package com.dallazo.samedayphoto.imagesources;

public interface ProgressCallback {
    void onStatus(String error);
}
