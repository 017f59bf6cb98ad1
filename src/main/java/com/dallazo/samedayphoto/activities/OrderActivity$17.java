/*
 * Receives the scaled bytes of one cart image during the order's upload chain, saves them to a
 * file and uploads that file under the remote filename given at construction. A successful upload
 * hands control back to OrderActivity through completeUpload, which moves the cursor on and starts
 * the next image. A failure goes to reportError with a fixed status code. Missing bytes or
 * filename skip the rest of the current cart item instead.
 */
package com.dallazo.samedayphoto.activities;

import android.util.Log;

import com.dallazo.samedayphoto.aws.AWSUtilV2;
import com.dallazo.samedayphoto.imagesources.SourceImage;
import com.dallazo.samedayphoto.orders.FileManager;

import java.io.File;

class OrderActivity$17 implements SourceImage.ByteCallback {

    final OrderActivity this$0;
    final String val$remoteFilename;
    private void notifyUploadDone() {

        OrderActivity.completeUpload(this$0 );
    }
    private void reportImageFailure(Exception exception) {

        // The exception is not passed on; handleError pulls the status code out of this JSON, so
        // the dialog shows "Image upload failed".
        OrderActivity.reportError(this$0, "{\"status\": {\"code\":\"Image upload failed\"}}");
    }
    static void notifyUploadDone(OrderActivity$17 target) {
        target.notifyUploadDone();
    }
    static void reportImageFailure(OrderActivity$17 target, Exception exception) {
        target.reportImageFailure(exception);
    }
    private void showUploadedUrl(){
        // Adds the whole uploadedUrl map of the current item, in its string form, as one line of
        // the debug URL list.
        OrderActivity.showUrlInDebugList(this$0, "" + OrderActivity.getCurCi(this$0).uploadedUrl); // Actual Uploaded Url
        }
    public OrderActivity$17(OrderActivity orderActivity, String s) {


        this$0 = orderActivity;
        val$remoteFilename = s;
    }

    @Override
    public void receivedBytes(byte[] bytes) {

        if (bytes != null && val$remoteFilename != null) {

            try {
                File file = FileManager.saveData(this$0, bytes, true);


                // The chain goes on only through these callbacks: notifyUploadDone leads to the
                // next startUpload, and reportImageFailure ends it with an error dialog.
                AWSUtilV2.uploadFile(file, val$remoteFilename,
                        this::notifyUploadDone,
                        this::reportImageFailure);
                //======= Adding Uploaded Url to User Cart ===========
                int imgNo = "PHOTOCUBE".equals(OrderActivity.getCurCi(this$0).type) || "CUBEORNAMENT".equals(OrderActivity.getCurCi(this$0).type) || "BAMBOO".equals(OrderActivity.getCurCi(this$0).type) || "COASTERS".equals(OrderActivity.getCurCi(this$0).type) || "ACRYLICBLOCK".equals(OrderActivity.getCurCi(this$0).type)  ? 0 : OrderActivity.getImageNo(this$0);
                // The five fixed-key types upload from keys 5, 4, 2 or 12 in startUpload, but
                // their URL is stored under key 0; for example, PHOTOCUBE image 5 is recorded at
                // uploadedUrl key 0. Other items use the current imageNo.
                OrderActivity.getCurCi(this$0).uploadedUrl.put(imgNo, AWSUtilV2.url(val$remoteFilename));

                Log.d("Upload Url : ", "" + OrderActivity.getCurCi(this$0).uploadedUrl);
                Log.d("Expiration Time : ", "" + this$0.getUnixTime());
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
                reportImageFailure(exception);
            }
        }
        else {
            // No upload and no URL entry happen here: the remaining images of this item are
            // skipped and the chain resumes at the first image of the next cart item.
            OrderActivity.setCurrentUploadIndex(this$0, OrderActivity.getCurrentUploadIndex(this$0)+1);
            // the next item starts at its first image
            OrderActivity.setImageNo(this$0, 0);
            OrderActivity.beginUpload(this$0);
        }
    }
}
