/*
 * Receives the XML bytes of a Kodak order, saves them to a file and uploads it under the filename
 * given at construction. Success does nothing more, and a failure while saving or uploading shows
 * an error dialog. Null bytes end the call with no upload.
 */
package com.dallazo.samedayphoto.activities;

import com.dallazo.samedayphoto.aws.AWSUtilV2;
import com.dallazo.samedayphoto.orders.FileManager;
import com.dallazo.samedayphoto.orders.KodakOrder;

import java.io.File;

class OrderActivity$18 implements KodakOrder.XMLByteCallback {

    final OrderActivity this$0;
    final String val$filename;
    private void reportXmlFailure(Exception exception) {

        // handleError reduces this JSON to its status code, so the dialog shows "XML upload
        // failed" and the exception is not shown.
        OrderActivity.reportError(this$0, "{\"status\": {\"code\":\"XML upload failed\"}}");
    }
    static void reportXmlFailure(OrderActivity$18 target, Exception exception) {
        target.reportXmlFailure(exception);
    }
    static void doNothing() {
    }

    public OrderActivity$18(OrderActivity orderActivity, String s) {

        this$0 = orderActivity;
        val$filename = s;
    }

    @Override
    public void receivedXMLBytes(byte[] bytes) {
        if (bytes == null)
            return;

        try {
            File writeToPhone = FileManager.saveDataXML(this$0, bytes, true);

            AWSUtilV2.uploadFile(writeToPhone, val$filename,
                    OrderActivity$18::doNothing,
                    this::reportXmlFailure);

        } catch (Exception exception) {
            exception.printStackTrace();
            reportXmlFailure(exception);
        }
    }

}
