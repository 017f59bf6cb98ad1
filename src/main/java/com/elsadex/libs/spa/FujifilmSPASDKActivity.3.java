package com.elsadex.libs.spa;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.elsadex.libs.spa.payment.PaymentInfo;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import listeners.ImageSelectionListener;
import listeners.PaymentListener;
import listeners.ThumbnailListener;
import listeners.UploadCallback;
import listeners.UploadListener;
import resources.DimenRes;
import resources.LayoutRes;
import resources.StringRes;
import utils.BitmapEncoder;
import utils.ImageFetcher;

/**
 * Activity that hosts the photo service's web page in a WebView and answers the page's requests
 * through generated script calls. It also owns every dialog the flow shows, and it reports how the
 * session ended to the caller and to local broadcast receivers.
 */
public class FujifilmSPASDKActivity extends AppCompatActivity implements UploadCallback, UploadListener, ImageSelectionListener, PaymentListener, ThumbnailListener, ProgressView.ProgressListener {
    private static final String TAG = "fujifilm.spa.sdk";

    private LinkedHashMap<String, ImageItem> imageItemMap;
    private List<ImageItem> imageItems;
    private WebView webView;
    private boolean dialogShowing = false;
    private Dialog progressDialog;
    private Dialog loadingDialog;
    private AlertDialog cancelDialog;
    private String statusText = "";
    private AlertDialog exitDialog;
    private boolean exitWithoutConfirm, finished, optionFlag, fatalErrorShowing;
    private String localeCode;
    private ProgressView progressView;
    private int itemsPurchased;
    private String exitPoint, promoCode, entryPoint, exitMethodName, deliveryType, pickupLocation;
    private ImageFetcher imageFetcher;
    private DisplayImageOptions displayOptions;
    private int addressValidationErrors;
    private boolean backPressed;
    private Context context;
    private AlertDialog fatalErrorDialog;
    private AlertDialog gpsDialog;
    private AlertDialog locationDialog;
    private AlertDialog permissionDialog;
    private AlertDialog messageDialog;
    private AlertDialog addressDialog;
    private AlertDialog serverErrorDialog;
    private AlertDialog errorDialog;
    /**
     * Upper bounds for the long edges of a locally loaded image before it is encoded and sent to
     * the page; sendHiResImageData halves the size until it fits within both.
     */
    private int maxImageHeight, maxImageWidth;
    private final ArrayList<ImageItem> extraItems = new ArrayList<>();
    private final JsBridge jsBridge = new JsBridge();
    private final Object itemsLock = new Object();
    private final Object uploadsLock = new Object();
    private final Object progressLock = new Object();
    private final Object stateLock = new Object();
    private List<ImageItem> synchronizedItems = Collections.synchronizedList(new ArrayList<>());
    private boolean inCheckout;
    /**
     * When true, a back press asks for exit confirmation; when false, the web page is given the
     * back press instead.
     */
    private boolean handleBackNatively = true;
    private boolean sessionFlag;
    private boolean pendingFlag;
    private PaymentInfo paymentInfo;
    private String apiUrl;
    private String orderId;
    /**
     * -1 means no promo error; any other value is added to the result as PROMO_ERROR.
     */
    private int promoError = -1;
    private final String identifier;
    private final int[] codes;
    private String apiKey;

    /**
     * Sends one image to the page as fromAppGetHiResImageData(name, url, data, originalWidth,
     * originalHeight, crop, ratio, ratioId). A null path sends empty url and data. A local path
     * sends a scaled, encoded bitmap. An http path sends the path itself.
     */
    private void sendHiResImageData(ImageItem image, String s, String name, boolean crop, int ratio, String ratioId) {
        String logString;
        if (s == null) {
            // crop is formatted with %s and becomes the bare literal true or false. A null ratioId
            // still lands inside quotes as the text 'null', because String.format prints null that
            // way.
            logString = String.format(Locale.US, "fromAppGetHiResImageData('%s','%s','%s', %d, %d, %s, %d, '%s')", jsStringContent(name), "", "", image.originalWidth, image.originalHeight, crop, ratio, jsStringContent(ratioId));
            evaluateLiteralScript(logString);
            return;
        }

        if (!s.startsWith("http")) {
            long height = image.getHeight();
            long width = image.getWidth();
            Log.d(TAG,String.format("Image dimensions Before: w x h: %d x %d",width,height));
            // halve the size at least once, then until it fits the maximum
            do {
                height /= 2;
                width /= 2;
            } while(height > maxImageHeight || width > maxImageWidth);
            Log.d(TAG,String.format("Image dimensions After: w x h: %d x %d",width,height));
            final ImageSize targetSize = new ImageSize((int)width, (int)height);
            ImageLoader.getInstance().b();
            ImageLoader.getInstance().c();
            // The page hears about a local image only when loading completes. The other callbacks
            // are empty, so a failed load sends nothing.
            ImageLoader.getInstance().loadImage("file://" + s, targetSize, displayOptions, new ImageLoadingListener() {
                @Override
                public void a(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    String logString;
                    String scaledImageEncoded = BitmapEncoder.encode(loadedImage);
                    logString = String.format(Locale.US, "fromAppGetHiResImageData('%s','%s','%s', %d, %d, %s, %d, '%s')", jsStringContent(name), "", jsStringContent(scaledImageEncoded), image.originalWidth, image.originalHeight, crop, ratio, jsStringContent(ratioId));
                    evaluateLiteralScript(logString);
                }

                @Override
                public void d(String imageUri, View view) {

                }
            });
            return;
        }

        String localPath = s;
        String url = "";
        // An item with its own URL gets the path in the url slot. Otherwise the http path goes in
        // the local path slot and the url slot stays empty.
        if(image.getUrl() != null) {
            url = s;
            localPath = "";
        }
        logString = String.format(Locale.US, "fromAppGetHiResImageData('%s','%s','%s', %d, %d, %s, %d, '%s')", jsStringContent(name), jsStringContent(url), jsStringContent(localPath), image.originalWidth, image.originalHeight, crop, ratio, jsStringContent(ratioId));
        evaluateLiteralScript(logString);
    }

    /**
     * Escapes a value for use inside a single-quoted JavaScript string literal. For example, it's
     * "a" becomes it\'s \"a\". Returns null for null input.
     */
    private static String jsStringContent(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                // Angle brackets become \x3c and \x3e, so the value can never form a tag such as
                // </script> in the generated script.
                case '<': sb.append("\\x3c"); break;
                case '>': sb.append("\\x3e"); break;
                // U+2028 and U+2029 end a line inside older JavaScript string literals, so they
                // must be escaped like \n.
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default:
                    if (c < 0x20) {
                        sb.append(String.format(Locale.US, "\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }

    /**
     * Runs the script exactly as given. Use this for strings already passed through
     * jsStringContent. evaluateScript would double their backslashes, turning \' into \\' and
     * ending the literal early.
     */
    private void evaluateLiteralScript(final String script) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // WebView methods must be called on the UI thread, which is why this is posted
                // through runOnUiThread.
                webView.evaluateJavascript(script, null);
            }
        });
    }

    /**
     * Case-insensitive match. Loaded items are searched before extra items, so the first match
     * wins. Returns null when no item matches.
     */
    private ImageItem findItemByName(String name) {
        for (ImageItem item : synchronizedItems) {
            if (item.getName().equalsIgnoreCase(name)) {
                return item;
            }
        }

        for (ImageItem item : extraItems) {
            if (item.getName().equalsIgnoreCase(name)) {
                return item;
            }
        }

        return null;

    }

    /**
     * Replaces only spaces. For example, "my photo.jpg" becomes "my%20photo.jpg".
     */
    private static String encodeSpaces(String text) {
        return text.replace(" ", "%20");
    }

    /**
     * Ends the session. The page is told first, then uploads are cancelled and loading stops, and
     * only then are the analytics broadcast, the result and the closed-service broadcast sent.
     */
    private void finishActivityWithStatus(ErrorCode status, String message) {
        Intent mIntent;
        Intent announceClosePhotoService;
        int PURCHASE_SUCCESS = 1;
        int PURCHASE_CANCELED = 2;
        int GO_BACK = 0;
        int exitMethod;
        Log.d(TAG, "finishActivityWithSDKStatus " + status.toString() + " " + status.getValue());
        if (webView != null) {
            evaluateScript("fromAppExiting()");
        }
        cancelUploads();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(webView!=null) webView.stopLoading();
            }
        });
        // A back press outranks ORDER_COMPLETE, so a completed order left with Back is reported as
        // GO_BACK (0), not PURCHASE_SUCCESS (1).
        if(status == ErrorCode.ORDER_COMPLETE && !backPressed){
            exitMethodName = "Done Button";
            exitMethod = PURCHASE_SUCCESS;
        }
        else if(backPressed){
            exitMethodName = "Back Button";
            exitMethod = GO_BACK;
        }
        else{
            exitMethodName = "Cancel Button";
            exitMethod = PURCHASE_CANCELED;
        }
        // exitPoint must be non-null here. The analytics event is sent only when an exit point was
        // recorded.
        if (!this.exitPoint.isEmpty() && !exitMethodName.isEmpty()) {
            mIntent = new Intent("com.elsadex.libs.spa.Analytics.Event");
            mIntent.putExtra("FUJI_ANALYTICS_EVENT", "ACTION_EXIT");
            mIntent.putExtra("EXTRA_NUMBER_OF_ITEMS_PURCHASED", this.itemsPurchased);
            mIntent.putExtra("EXTRA_EXIT_POINT", this.exitPoint);
            mIntent.putExtra("EXTRA_PROMO_CODE", this.promoCode);
            mIntent.putExtra("EXTRA_DELIVERY_TYPE", this.deliveryType);
            mIntent.putExtra("EXTRA_ENTRY_POINT", this.entryPoint);
            mIntent.putExtra("EXTRA_PICKUP_LOCATION", this.pickupLocation);
            mIntent.putExtra("EXTRA_EXIT_METHOD", exitMethodName);
            mIntent.putExtra("EXTRA_ADDRESS_VALIDATION_ERRORS", addressValidationErrors);
            Log.d(TAG, "Cancel Broadcast Sent");
            LocalBroadcastManager.getInstance(context).sendBroadcast(mIntent);

        }
        // finished and inCheckout are set before dialogs are closed and the result is built.
        finished = true;
        inCheckout = false;
        dismissDialogsExcept(null);
        mIntent = new Intent();
        mIntent.putExtra("STATUS_CODE", status.getValue());
        mIntent.putExtra("STATUS_MESSAGE", ErrorCode.GetMessage(status, this, message));
        if(promoError!=-1) mIntent.putExtra("PROMO_ERROR",promoError);
        mIntent.putExtra("EXTRA_EXIT_METHOD",exitMethod);
        // The result code is always RESULT_CANCELED. The caller must read STATUS_CODE and
        // EXTRA_EXIT_METHOD to learn how the session ended.
        setResult(RESULT_CANCELED, mIntent);
        // Closed-service callback
        announceClosePhotoService = new Intent("FUJIFILM_SPA_ACTION_CLOSED_PHOTO_SERVICE");
        announceClosePhotoService.putExtra("STATUS_CODE", status.getValue());
        announceClosePhotoService.putExtra("STATUS_MESSAGE", ErrorCode.GetMessage(status, this, message));
        announceClosePhotoService.putExtra("EXTRA_EXIT_METHOD", exitMethod);
        if (context == null) context = this;
        LocalBroadcastManager.getInstance(context).sendBroadcast(announceClosePhotoService);
        finishAndRemoveTask();
    }

    private void finishWithStatus(ErrorCode status) {
        finishActivityWithStatus(status, "");
    }

    private void evaluateScript(final String script) {

        // Doubles every backslash. For example, a\b is sent as a\\b. Scripts that carry escaped
        // string content must go through evaluateLiteralScript instead.
        final String escapedScript = script.replace("\\","\\\\");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(escapedScript, null);
            }
        });
    }


    /**
     * Dismisses every dialog except exceptDialog; null dismisses all of them. The loading and
     * progress dialogs are also kept when the exception is cancelDialog, so the confirmation
     * appears over the loader.
     */
    private void dismissDialogsExcept(Dialog exceptDialog)
    {
        if(exceptDialog == null || !exceptDialog.equals(loadingDialog) && !exceptDialog.equals(cancelDialog))
        {
            if(loadingDialog != null)
            {
                loadingDialog.dismiss();
            }
        }

        if(exceptDialog == null || !exceptDialog.equals(progressDialog) && !exceptDialog.equals(cancelDialog))
        {
            if(progressDialog != null)
            {
                progressDialog.dismiss();
            }
        }

        if(exceptDialog == null || !exceptDialog.equals(exitDialog))
        {
            if(exitDialog != null)
            {
                exitDialog.dismiss();
            }
        }

        if(exceptDialog == null || !exceptDialog.equals(cancelDialog))
        {
            if(cancelDialog != null)
            {
                cancelDialog.dismiss();
            }
        }

        if(exceptDialog == null || !exceptDialog.equals(messageDialog))
        {
            if(messageDialog != null)
            {
                messageDialog.dismiss();
            }
        }

        if(exceptDialog == null || !exceptDialog.equals(fatalErrorDialog))
        {
            if(fatalErrorDialog != null)
            {
                fatalErrorDialog.dismiss();
            }
        }

        if(exceptDialog == null || !exceptDialog.equals(addressDialog))
        {
            if(addressDialog != null)
            {
                addressDialog.dismiss();
            }
        }

        if(exceptDialog == null || !exceptDialog.equals(permissionDialog))
        {
            if(permissionDialog != null)
            {
                permissionDialog.dismiss();
            }
        }

        if(exceptDialog == null || !exceptDialog.equals(errorDialog))
        {
            if(errorDialog != null)
            {
                errorDialog.dismiss();
            }
        }

        if(exceptDialog == null || !exceptDialog.equals(locationDialog))
        {
            if(locationDialog != null)
            {
                locationDialog.dismiss();
            }
        }

        if(exceptDialog == null || !exceptDialog.equals(serverErrorDialog))
        {
            if(serverErrorDialog != null)
            {
                serverErrorDialog.dismiss();
            }
        }

        if(exceptDialog == null || !exceptDialog.equals(gpsDialog))
        {
            if(gpsDialog != null)
            {
                gpsDialog.dismiss();
            }
        }
    }

    /**
     * Returns a new list of items whose group contains "GLOBAL", matched case-sensitively;
     * "GLOBAL_FRAMES" matches. The input list is not changed.
     */
    private List<ImageItem> filterGlobalItems(List<ImageItem> imageItems) {
        List<ImageItem> globalItems = new ArrayList<>();
        for (ImageItem ii : imageItems) {
            if (ii.getGroup().contains("GLOBAL")) globalItems.add(ii);
        }
        return globalItems;
    }


    /**
     * Builds each dialog only if it is still null, so calling this again keeps existing dialogs
     * and their listeners. Most dialogs clear dialogShowing when dismissed.
     */
    private void createDialogs()
    {
        if(cancelDialog == null)
        {
            MaterialAlertDialogBuilder alertBuilder = new MaterialAlertDialogBuilder(this);
            alertBuilder.K(StringRes.CANCEL_CONFIRM, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // Confirming the cancel ends the session as USER_CANCELED. The negative button
                    // only closes the dialog.
                    finishWithStatus(ErrorCode.USER_CANCELED);
                }
            });
            alertBuilder.F(StringRes.NEGATIVE, null);
            alertBuilder.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    dialogShowing = false;
                }
            });
            cancelDialog = alertBuilder
                    .D(StringRes.CANCEL_MESSAGE)
                    .a();

            // A non-cancelable dialog can be closed only by its buttons, not by back or an outside
            // tap.
            cancelDialog.setCancelable(false);
        }

        if(loadingDialog == null)
        {
            View rootview = LayoutInflater.from(this).inflate(LayoutRes.LOADING_DIALOG, null);
            loadingDialog = new MaterialAlertDialogBuilder(this)
                .D(StringRes.LOADING_MESSAGE).setOnDismissListener(new DialogInterface.OnDismissListener()
                {
                    @Override
                    public void onDismiss(DialogInterface dialog)
                    {
                        dialogShowing = false;
                    }
                })
                .t(rootview)
                .a();

            loadingDialog.setCancelable(false);
            // While the loader is shown it receives key events, so back presses are handled here
            // rather than by the activity.
            loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
            {
                @Override   // This is a listener on a LOADER only - intercept the device key event
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
                {
                    if (keyCode == KeyEvent.KEYCODE_BACK) // catch the KEYCODE_BACK only
                    {
                        if (handleBackNatively)
                        {
                            // Recorded so finishActivityWithStatus reports the exit as "Back
                            // Button".
                            backPressed=true;
                            if (canShowDialog(cancelDialog)) {
                                // exitWithoutConfirm skips the confirmation and ends the session
                                // at once.
                                if(exitWithoutConfirm)
                                    finishWithStatus(ErrorCode.USER_CANCELED);
                                else
                                    cancelDialog.show();
                            }
                        } else
                        {
                            // On the Checkout page during checkout, the key is left to default
                            // handling.
                            if (inCheckout && progressView.getPageName().equals("Checkout")) // on the checkout page
                                return false; // perform defaults
                            else {  //  send go-back event to the web page
                                if (!inCheckout) {
                                    // Outside checkout, a page with history is told to go back
                                    // itself, and the key is consumed.
                                    if (webView.canGoBack()) {
                                        evaluateScript("fromAppGoBack()");
                                        return true; // dont perform defaults

                                    }
                                }

                            }
                        }


                    }
                    // Returning false leaves the key to the dialog's default handling.
                    return false;
                }
            });
        }

        if (exitDialog == null) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);

            View rootview = LayoutInflater.from(this).inflate(LayoutRes.LOADING_DIALOG, null);
            int padding = this.getResources().getDimensionPixelOffset(DimenRes.DIALOG_PADDING);
            // No bottom padding, so the dialog's buttons sit directly below the content.
            rootview.setPadding(padding, padding, padding, 0);

            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dialogShowing = false;
                }
            });
            builder.K(StringRes.EXIT_POSITIVE, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finishWithStatus(ErrorCode.USER_CANCELED);
                }
            });
            builder.setCancelable(false);
            builder.t(rootview);
            exitDialog = builder
                    .D(StringRes.EXIT_MESSAGE)
                    .a();
        }

        if(fatalErrorDialog == null)
        {
            MaterialAlertDialogBuilder alertBuilder = new MaterialAlertDialogBuilder(this);
            alertBuilder.setCancelable(false);
            alertBuilder.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    dialogShowing = false;
                }
            });
            alertBuilder.K(android.R.string.ok, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    finishWithStatus(ErrorCode.FATAL_ERROR);
                }
            });
            fatalErrorDialog = alertBuilder.D(StringRes.FATAL_ERROR_MESSAGE).a();
            // Set only when the dialog is first built; reset whenever it is dismissed.
            fatalErrorShowing = false;

            fatalErrorDialog.setOnShowListener(new DialogInterface.OnShowListener()
            {
                @Override
                public void onShow(DialogInterface dialog)
                {
                    // Once a fatal error is visible, every other dialog is closed, so it is the
                    // only one left.
                    dismissDialogsExcept(fatalErrorDialog);
                }
            });

            fatalErrorDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    fatalErrorShowing = false;
                }
            });
        }

        if(gpsDialog == null)
        {
            MaterialAlertDialogBuilder alertBuilder = new MaterialAlertDialogBuilder(this);
            alertBuilder.F(android.R.string.cancel, null);
            alertBuilder.setCancelable(false);
            alertBuilder.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    dialogShowing = false;
                }
            });
            alertBuilder.K(android.R.string.ok, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // Opens the system location settings. If no activity handles that intent, the
                    // dialog is just dismissed.
                    try
                    {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }
                    catch (ActivityNotFoundException ex)
                    {
                        dialog.dismiss();
                    }
                }
            });
            gpsDialog = alertBuilder.D(StringRes.GPS_MESSAGE).a();

        }

        if(locationDialog == null)
        {
            MaterialAlertDialogBuilder alertBuilder = new MaterialAlertDialogBuilder(this);
            alertBuilder.F(android.R.string.cancel, null);
            alertBuilder.setCancelable(false);
            alertBuilder.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    dialogShowing = false;
                }
            });
            alertBuilder.K(android.R.string.ok, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    try
                    {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }
                    catch (ActivityNotFoundException ex)
                    {

                        dialog.dismiss();
                    }
                }
            });
            locationDialog = alertBuilder.D(StringRes.LOCATION_SETTINGS_MESSAGE).a();
        }

        if(permissionDialog == null)
        {
            MaterialAlertDialogBuilder alertBuilder = new MaterialAlertDialogBuilder(this);
            alertBuilder.F(android.R.string.cancel, null);
            alertBuilder.setCancelable(false);
            alertBuilder.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    dialogShowing = false;
                }
            });
            alertBuilder.K(android.R.string.ok, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    try
                    {
                        Intent appSpecificSettings = new Intent();
                        appSpecificSettings.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

                        // The "package:" URI opens this app's own details page in system settings.
                        Uri appUri = Uri.fromParts("package", getPackageName(), null);
                        appSpecificSettings.setData(appUri);
                        startActivity(appSpecificSettings);
                    }
                    catch (ActivityNotFoundException ex)
                    {
                        dialog.dismiss();
                    }
                }
            });
            permissionDialog = alertBuilder.D(StringRes.PERMISSION_MESSAGE).a();
        }

        if(addressDialog == null) {
            MaterialAlertDialogBuilder alertBuilder = new MaterialAlertDialogBuilder(this);
            alertBuilder.setCancelable(false);
            alertBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dialogShowing = false;
                }
            });
            alertBuilder.K(android.R.string.ok, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The address message only informs. OK closes it and the session continues.
                    dialog.dismiss();
                }
            });
            addressDialog = alertBuilder.D(StringRes.ADDRESS_MESSAGE).a();
        }

        if (serverErrorDialog == null)
        {
            MaterialAlertDialogBuilder alertBuilder = new MaterialAlertDialogBuilder(this);
            alertBuilder.setCancelable(false);
            alertBuilder.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    dialogShowing = false;
                }
            });
            alertBuilder.K(android.R.string.ok, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // A server error ends the session as FATAL_ERROR, the same as the fatal error
                    // dialog.
                    finishWithStatus(ErrorCode.FATAL_ERROR);
                }
            });
            serverErrorDialog = alertBuilder.D(StringRes.SERVER_ERROR_MESSAGE).a();
        }

        if (errorDialog == null)
        {
            MaterialAlertDialogBuilder alertBuilder = new MaterialAlertDialogBuilder(this);
            alertBuilder.setCancelable(false);
            alertBuilder.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    dialogShowing = false;
                }
            });
            alertBuilder.K(android.R.string.ok, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            });
            errorDialog = alertBuilder.D(StringRes.ERROR_MESSAGE).a();
        }

    }

}
