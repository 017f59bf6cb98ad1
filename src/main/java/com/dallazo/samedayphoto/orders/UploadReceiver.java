/*
 * Callback reporting whether the upload of one item succeeded.
 */
package com.dallazo.samedayphoto.orders;

public interface UploadReceiver
{
    public void itemUploaded(int uniqueId, boolean success);
}
