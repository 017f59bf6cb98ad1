package com.elsadex.libs.spa;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import broadcasts.LocalBroadcasts;
import com.braintreepayments.api.BraintreeClient;
import com.braintreepayments.api.PayPalClient;
import com.example.ffimagepicker.FFAlbumsViewActivity;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import org.json.JSONException;
import org.json.JSONObject;

import uploads.UploadTask;
import uploads.ImageLoader;

/**
 * Host activity for the SDK flow: it loads images, launches the picker, runs uploads on a thread
 * pool and starts the PayPal payment, and it also receives the callbacks for all of these.
 */
public class FujifilmSPASDKActivity extends AppCompatActivity implements callbacks.UploadCallback, callbacks.UploadListener, callbacks.ImageSelectionListener, callbacks.PaymentListener,
        callbacks.ThumbnailListener, ProgressView.ProgressListener {

    private ProgressView appController;
    private SdkSession session;
    private boolean dismissed;
    private Dialog loadingDialog;
    private Dialog confirmDialog;
    private AlertDialog alertDialog;
    private AlertDialog cancelDialog;
    private AlertDialog exitDialog;
    private AlertDialog infoDialog;
    private AlertDialog addressDialog;
    private AlertDialog errorDialog;
    private AlertDialog errorDialog2;
    private AlertDialog locationPermissionDialog;
    private boolean addMorePhotosEnabled;
    private boolean imageTapEnabled;
    private Context appContext;
    private boolean backPressed;
    private boolean backConfirmed;
    private state.FetchState fetchState;
    private boolean canGoBack = true;
    private SdkOptions errorReporter;
    private boolean isCardScanning;
    /**
     * Guards the initialImagesLoaded check in processThumbnails and the isCardScanning flag it
     * sets.
     */
    private final Object cartLock = new Object();
    private final Object cartLock2 = new Object();
    /**
     * Guards collectNewImages and allBatchesSent, so only one caller of startUploads gets past the
     * gate for each batch.
     */
    private final Object batchLock = new Object();
    private state.PaymentMethod paymentMethod;
    private boolean allowBackExit = false;

    private String apiKey;
    private String orderId;
    private String billingUrl;
    private String accessSource;
    private payments.PayPalFlow paymentFlow;
    private BraintreeClient braintreeClient;
    private PayPalClient payPalClient;
    private ImageLoader imageLoader;
    private resources.UploadConfig uploadConfig;
    private String currentFilter;
    private LocationManager locationManager;
    private final LocationListener locationListener;
    private boolean backHandled;
    private final int[] positions;
    private BrandingConfig brandingInfo;
    private final BroadcastReceiver cancelReceiver;

    /**
     * Used only for the default upload thread count in startUploads.
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    /**
     * Never shown when isAppInstalled is true, and that case also stores the encoded "true"
     * marker. Otherwise it is shown unless the stored value decodes to "true"; a null decode also
     * shows it.
     */
    private boolean shouldShowWelcome(boolean isAppInstalled, SharedPreferences sharedPreferences) {
        boolean showWelcome;

        PreferenceEncoder preferencesHelper = new PreferenceEncoder(getApplicationContext());

        if (isAppInstalled) {
            showWelcome = false;

            // Remember that the welcome popup has been seen
            SharedPreferences.Editor spEditor = sharedPreferences.edit();
            spEditor.putString("FujifilmSPASeenWelcomePopup", preferencesHelper.encode("true"));
            spEditor.apply();

        } else {
            String lastSessionState = sharedPreferences.getString("FujifilmSPASeenWelcomePopup", "");
            String isLastSessionAnonymous;

            if (lastSessionState == null) {
                isLastSessionAnonymous = null;
            } else {
                isLastSessionAnonymous = preferencesHelper.decode(lastSessionState);
            }

            showWelcome = isLastSessionAnonymous == null || !isLastSessionAnonymous.equals("true");
        }

        return showWelcome;
    }

    /*
     * Shows the loading dialog.
     */
    private void showProgressDialog(boolean shouldShow, String title, boolean shouldGoBack, boolean shouldExit) {
        // Nothing changes while dismissed is set or errorDialog2 is showing, not even the title.
        // errorDialog2 is dereferenced without a null check, so it must exist before this is
        // called.
        if (!dismissed) {
            if (!errorDialog2.isShowing()) {
                // Set go back button state
                canGoBack = shouldGoBack;
                allowBackExit = shouldExit;
                if (shouldExit) {
                    appController.showClose();
                } else {
                    appController.hideClose();
                }
                if (shouldShow && !isFinishing()) {
                    if (loadingDialog != null && !loadingDialog.isShowing()) {
                        loadingDialog.show();
                    }
                } else {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }

                appController.setTitle(title);
            }
        }
    }



    /**
     * Ignores the request if the confirm dialog is already showing, so repeated calls never stack
     * dialogs. Otherwise it builds a new dialog on each call.
     */
    private void showConfirmDialog(boolean shouldShow, String title, String message) {
        if (!dismissed) {
            if (!errorDialog2.isShowing()) {
                if (shouldShow && !isFinishing()) {
                    if (confirmDialog != null && confirmDialog.isShowing()) {
                        return;
                    }
                    View dialogLayout = LayoutInflater.from(this).inflate(resources.Layouts.dialogContent, null);
                    confirmDialog = new dialogs.DialogBuilder(this).setTitle(title).setMessage(message).setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Clears the flag that canShowDialog sets when it grants a dialog.
                            alertShowing = false;
                        }
                    }).setView(dialogLayout).create();
                    confirmDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            // With canGoBack set, Back goes to the cancel dialog, or reports
                            // USER_CANCELED once backConfirmed is true. Otherwise Back is passed
                            // to the page script. Returning false leaves the key event unconsumed.
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                if (canGoBack) {
                                    backPressed = true;
                                    if (canShowDialog(cancelDialog)) {

                                        if (backConfirmed) {
                                            reportError(SdkStatus.USER_CANCELED);
                                        } else {
                                            cancelDialog.show();
                                        }
                                    }
                                } else {
                                    evaluateScript("fromAppGoBack()");
                                }
                            }

                            return false;
                        }
                    });
                    // Back cannot dismiss the dialog on its own; it is handled only by the key
                    // listener above.
                    confirmDialog.setCancelable(false);
                    dismissDialogsExcept(confirmDialog);
                    confirmDialog.show();
                } else {
                    if (confirmDialog != null && confirmDialog.isShowing()) {
                        confirmDialog.dismiss();
                    }
                }
            }
        }
    }

    /**
     * Launch Activity for picking images
     * @param indexes - comma-separated indexes that are already used
     */
    private void openPhotoPicker(String indexes) {
        launchImagePicker(indexes, -1, "GLOBAL", "");
    }
    /**
     * Launch Activity for picking images
     * @param usedIndices - comma-separated indexes that are already used
     * @param max - max number of images that can be selected
     * @param mode - String used to identify purpose
     * @param selectedIndices - comma-separated indexes that should be selected
     */
    private void launchImagePicker(String usedIndices,
                                   final Integer max, String mode, String selectedIndices) {
        // These fields keep the mode and the preselected indices for later use.
        billingUrl = mode;
        accessSource = selectedIndices;

        HashMap<String, com.example.ffimagepicker.models.SelectionSource> selectedImages = new HashMap<>();
        ArrayList<String> preselectedImages = new ArrayList<>();
        ArrayList<String> usedImages = new ArrayList<>();

        // Only non-numeric entries are skipped. Every numeric index must lie within allImages,
        // because get() is not guarded. A null or empty string adds nothing.
        if (usedIndices != null && !usedIndices.equals("")) {
            for (String k : usedIndices.split(",")) {
                try {
                    Integer index = Integer.parseInt(k);
                    usedImages.add(allImages.get(index).getKey());
                } catch(NumberFormatException e) {
                    // Skip this index
                }
            }
        }
        if (accessSource != null && !accessSource.equals("")) {
            for (String k : accessSource.split(",")) {
                try {
                    Integer index = Integer.parseInt(k);
                    preselectedImages.add(allImages.get(index).getKey());
                } catch(NumberFormatException e) {
                    // Skip this index
                }
            }
        }

        if (imageTapEnabled) {
            // Calculate the Number of Columns to use in the Grid
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // The width in dp picks the column count. For example, 1080 px at density 2.625 is
            // about 411 dp, which gives 3 columns; more than 500 dp gives 4.
            float dpHeight = (displayMetrics.widthPixels) / displayMetrics.density;
            int cols = dpHeight > 500 ? 4 : 3;
            // When image tap is enabled, the request goes out as a local broadcast and the picker
            // activity is not started from here.
            Intent localIntent = new Intent("FUJIFILM_SPA_ACTION_ADD_MORE_PHOTOS");
            localIntent.putExtra("EXTRA_ADD_MORE_PHOTOS_USED_IMAGES", usedImages);
            localIntent.putExtra("EXTRA_IMAGE_PICKER_LIMIT", max);
            localIntent.putExtra("EXTRA_IMAGE_PICKER_MODES", mode);
            localIntent.putExtra("EXTRA_IMAGE_PICKER_INDICES", preselectedImages);
            localIntent.putExtra("EXTRA_IMAGE_PICKER_SPAN", cols);
            // Broadcasts the Intent to receivers in this app.
            LocalBroadcasts.getInstance(appContext).sendBroadcast(localIntent);
        } else {
            // Register for broadcasts on BroadcastReceiver
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("ALBUMS_ACTION_PHOTOS_SELECTED");
            // Registered before startActivity so the selection broadcast from the album picker is
            // not missed.
            LocalBroadcasts.getInstance(this).registerReceiver(cancelReceiver, intentFilter);
            if (accessSource != null && !accessSource.equals("")) {
                for (String k : accessSource.split(",")) {
                    try {
                        Integer index = Integer.parseInt(k);
                        selectedImages.put(allImages.get(index).getKey(), com.example.ffimagepicker.models.SelectionSource.LOCAL);
                    } catch(NumberFormatException e) {
                        // Skip this index
                    }
                }
            }
            Intent i = new Intent(FujifilmSPASDKActivity.this, FFAlbumsViewActivity.class);
            i.putExtra("fromTaggedImageActivity", false);
            i.putExtra("fromSdkAddPhotos", true);
            i.putExtra("ImagesToUpload", selectedImages);
            i.putExtra("ImagesToDisallowChangeOfState", usedImages);
            // A max of -1 means no caller limit, and the album picker then gets a cap of 100.
            i.putExtra("MAX_IMAGE_COUNT", max == -1 ? 100 : max);
            i.putExtra("EXTRA_ALWAYS_ENABLE_DONE_BUTTON", true);
            BrandingConfig brandingInfo = this.brandingInfo;
            // Branding extras are sent only when branding exists and is not disabled. Without them
            // the picker keeps its own defaults.
            if (brandingInfo != null && !brandingInfo.disabled) {
                i.putExtra("EXTRA_CUSTOM_BRANDING_PRIMARY_TEXT_COLOR", brandingInfo.primaryTextColor);
                i.putExtra("EXTRA_CUSTOM_BRANDING_PRIMARY_BACKGROUND_COLOR", brandingInfo.primaryBackgroundColor);
                i.putExtra("EXTRA_CUSTOM_BRANDING_PRESSED_TEXT_COLOR", brandingInfo.pressedTextColor);
                i.putExtra("EXTRA_CUSTOM_BRANDING_PRESSED_BACKGROUND_COLOR", brandingInfo.pressedBackgroundColor);
                i.putExtra("EXTRA_CUSTOM_BRANDING_PILL_BUTTONS", brandingInfo.pillButtons);
                i.putExtra("EXTRA_CUSTOM_BRANDING_FLAT_BUTTONS", brandingInfo.flatButtons);
                i.putExtra("EXTRA_CUSTOM_BRANDING_SHRINK_SELECTED", brandingInfo.shrinkSelected);
                i.putExtra("EXTRA_CUSTOM_BRANDING_CHECKMARK_BORDER", brandingInfo.checkmarkBorder);
                i.putExtra("EXTRA_CUSTOM_BRANDING_USE_THIN_CHECKMARK", brandingInfo.useThinCheckmark);
                i.putExtra("EXTRA_CUSTOM_BRANDING_FONT_RESOURCE_ID", brandingInfo.getFontResourceId());
                i.putExtra("EXTRA_CUSTOM_BRANDING_REPLACE_SHADOW_WITH_LINE", brandingInfo.isReplaceShadowWithLine());
                i.putExtra("EXTRA_CUSTOM_BRANDING_CENTER_TITLE", brandingInfo.isCenterTitle());
            }
            startActivity(i);
        }
    }

    /**
     * Items with a null sortIndex sort first. The result is a new list, but the items are shared,
     * and their sortIndex is rewritten to 0..n-1 in the new order.
     */
    private List<ImageItem> sortByIndex(List<ImageItem> list) {
        List<ImageItem> myList = new ArrayList<>(list);
        Collections.sort(myList, new Comparator<ImageItem>() {
            public int compare(ImageItem a1, ImageItem a2) {
                if (a1.sortIndex == null) {
                    if (a2.sortIndex == null) return 0;
                    return -1;
                }

                if (a2.sortIndex == null) return 1;

                return a1.sortIndex - a2.sortIndex;
            }
        });

        for (int i = 0; i < myList.size(); i++) {
            myList.get(i).sortIndex = i;
        }

        return myList;
    }

    /*
     * Creates thumbnails for the loaded images
     */
    private void processThumbnails() {
        // If the initial images are not loaded yet, this only records isCardScanning and returns
        // without creating thumbnails.
        synchronized (cartLock) {
            if (!initialImagesLoaded) {
                isCardScanning = true;
                return;
            }
        }
        requestUserImages();
        if (totalImageCount > 0 && allImages.size() > 0) {
            Log.d("fujifilm.spa.sdk", "Start Creating Thumbnails");
            for (ImageItem image : allImages) {
                imageLoader.createThumbnail(appContext, image, false);
            }
        }

        if (imageLoader != null) {
            imageLoader.finishLoading();
        }
    }

    /*
     * Move draft files onto the main upload queue
     */
    private void moveDraftsToQueue() {
        // Drafts are appended after the images already queued, and the draft list is emptied
        // before uploads start so no image is queued twice.
        images.addAll(deferredImages);
        deferredImages.clear();
        startUploads();
    }


    /*
     * Initializes the PayPal payment flow on the UI thread
     */
    private void initPayments(final String cost, final String token) {
        // The Braintree and PayPal clients are built with this activity on the UI thread. Each
        // call replaces the previous clients and flow.
        runOnUiThread(new Runnable() {
            public void run() {
                String title = getString(resources.Strings.paypalTitle);
                braintreeClient = new BraintreeClient(FujifilmSPASDKActivity.this, token);
                payPalClient = new PayPalClient(FujifilmSPASDKActivity.this ,braintreeClient);
                paymentFlow = new payments.PayPalFlow(FujifilmSPASDKActivity.this, payPalClient, cost, title, FujifilmSPASDKActivity.this);
                paymentFlow.start();
            }
        });
    }

    private void startUploads() {
        // Uploads wait until the integrator has provided data.
        synchronized (batchLock) {
            // If the integrator data has not arrived, this records allBatchesSent and returns.
            // Otherwise it clears collectNewImages, so a second call uploads nothing until the
            // flag is set again.
            if (!collectNewImages) {
                allBatchesSent = true;
                Log.w("fujifilm.spa.sdk", "Waiting for uploads to start due to missing data from integrator.");
                return;
            } else {
                collectNewImages = false;
            }
        }

        // A configured threadCount above 0 wins. Otherwise the count is max(2 × cores, 10): 4
        // cores give 10 threads and 8 cores give 16.
        int numThreads = uploadConfig.threadCount > 0 ?
                uploadConfig.threadCount : Math.max(CPU_COUNT * 2, 10);

        fetchState = state.FetchState.IN_PROGRESS;
        Log.d("fujifilm.spa.sdk", "Starting Upload");

        // This checks allImages and selectedImages, but uploads come from imagesByUid and images.
        // Every call creates a new fixed pool.
        if (allImages.size() + selectedImages.size() > 0) {
            ThreadPoolExecutor threadPool =
                    (ThreadPoolExecutor) Executors.newFixedThreadPool(numThreads);
            for (UploadTask task : uploadTasks) {
                if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
                    //DO NOTHING.
                }
            }
            // Entries in imagesByUid are submitted before entries in images. A null entry marks
            // the fetch as COMPLETE instead of starting a task.
            for (ImageItem image : imagesByUid.values()) {
                if (image != null) {
                    // currentFilter ends up holding the key of the last image submitted.
                    currentFilter = image.getKey();
                    AsyncTask<Void, Void, Void> task = new UploadTask(apiKey, orderId, image, this, appContext, errorReporter);
                    task.executeOnExecutor(threadPool);
                    uploadTasks.add((UploadTask) task);
                } else {
                    fetchState = state.FetchState.COMPLETE;
                }
            }

            for (ImageItem image : images) {
                if (image != null) {
                    currentFilter = image.getKey();
                    AsyncTask<Void, Void, Void> task = new UploadTask(apiKey, orderId, image, this,
                            appContext, errorReporter);
                    task.executeOnExecutor(threadPool);
                    uploadTasks.add((UploadTask) task);
                } else {
                    fetchState = state.FetchState.COMPLETE;
                }
            }

        } else {
            Log.d("fujifilm.spa.sdk", String.format("startUpload: Should show add more photos: %s", addMorePhotosEnabled ? "True" : "False"));
            // With nothing to upload, the flow ends with NO_VALID_IMAGES unless the user can still
            // add photos.
            if (!addMorePhotosEnabled) {
                reportError(SdkStatus.NO_VALID_IMAGES);
            }
        }
    }

    private void stopLocationUpdates() {
        // Updates are removed only while fine-location permission is granted; otherwise the
        // listener is left registered.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            locationManager.removeUpdates(locationListener);
        }
    }

    /**
     * The input keys are renamed for the request body: "phoneNumber" becomes billingPhone and
     * "zip" becomes postalCode. With org.json, a missing key puts null, and that leaves the field
     * out of the body.
     */
    private void putBillingAddress(JSONObject body, Map<String, String> address) throws JSONException {
        body.put("billingFirstName", address.get("firstName"));
        body.put("billingLastName", address.get("lastName"));
        body.put("billingPhone", address.get("phoneNumber"));
        body.put("email", address.get("email"));
        JSONObject addressObj = new JSONObject();
        addressObj.put("line1", address.get("line1"));
        addressObj.put("line2", address.get("line2"));
        addressObj.put("city", address.get("city"));
        addressObj.put("state", address.get("state"));
        addressObj.put("postalCode", address.get("zip"));
        body.put("billingAddress", addressObj);
    }

    private void putPaymentDetails(JSONObject body, Map<String, String> payment) throws JSONException {
        // paymentMethod must be set, because switching on a null enum throws. Only PayPal Express
        // adds the nonce and amount; any other method leaves the body unchanged.
        switch (paymentMethod) {
            case PAYPALEXPRESS:
                String paypalToken = payment.get("nonceValue");
                body.put("paymentNonce", paypalToken);
                body.put("amount", payment.get("cost"));
                break;
            default:
                break;
        }
    }

    private LinkedHashMap<String, ImageItem> imagesByUid;
    private List<ImageItem> images;
    /**
     * A synchronized list, because it is read from the upload and thumbnail paths.
     */
    private List<ImageItem> allImages = Collections.synchronizedList(new ArrayList<ImageItem>());
    private final ArrayList<ImageItem> selectedImages = new ArrayList<>();
    private List<ImageItem> deferredImages;
    private ArrayList<UploadTask> uploadTasks;
    private List<String> cartImageIndexes;
    private final JsBridge jsBridge = new JsBridge();
    private int totalImageCount;
    private boolean imagesLoaded;
    private boolean initialImagesLoaded;
    private boolean collectNewImages;
    private boolean allBatchesSent;

    private void applyViewState(String status, boolean progress, boolean buttons, String form) {
        appController.setTitle(status);
        if (progress)
            appController.showProgressBar();
        else
            appController.hideProgressBar();
        if (buttons)
            appController.showButtons();
        else
            appController.hideButtons();
    }

    private String exitMethod;

    /*
     * Returns false while another dialog is showing; otherwise marks an alert as showing.
     */
    private synchronized boolean canShowDialog(Dialog dialog) {
        // A showing loading dialog does not block itself, the cancel dialog or the alert dialog.
        // Every other check lets a dialog ignore only its own showing state. A null argument is
        // blocked by any showing dialog. The confirm dialog is not checked.
        if (dialog == null || !dialog.equals(loadingDialog) && !dialog.equals(cancelDialog) && !dialog.equals(alertDialog)) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                return false;
            }
        }
        if (dialog == null || !dialog.equals(exitDialog)) {
            if (exitDialog != null && exitDialog.isShowing()) {
                return false;
            }
        }
        if (dialog == null || !dialog.equals(cancelDialog)) {
            if (cancelDialog != null && cancelDialog.isShowing()) {
                return false;
            }
        }
        if (dialog == null || !dialog.equals(alertDialog)) {
            if (alertDialog != null && alertDialog.isShowing()) {
                return false;
            }
        }
        if (dialog == null || !dialog.equals(errorDialog2)) {
            if (errorDialog2 != null && errorDialog2.isShowing()) {
                return false;
            }
        }
        if (dialog == null || !dialog.equals(addressDialog)) {
            if (addressDialog != null && addressDialog.isShowing()) {
                return false;
            }
        }
        if (dialog == null || !dialog.equals(infoDialog)) {
            if (infoDialog != null && infoDialog.isShowing()) {
                return false;
            }
        }
        if (dialog == null || !dialog.equals(errorDialog)) {
            if (errorDialog != null && errorDialog.isShowing()) {
                return false;
            }
        }
        if (dialog == null || !dialog.equals(locationPermissionDialog)) {
            if (locationPermissionDialog != null && locationPermissionDialog.isShowing()) {
                return false;
            }
        }
        // This side effect marks an alert as showing even if the caller never shows the dialog.
        alertShowing = true;
        return true;
    }

    private void cancelUploads() {
        // Does nothing before any upload has been queued. Only RUNNING tasks are cancelled;
        // pending and finished tasks are left as they are.
        if (uploadTasks == null) return;
        for (UploadTask task : uploadTasks) {
            if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
                task.cancel(true);
            }
        }
    }

    private boolean alertShowing = false;

}
