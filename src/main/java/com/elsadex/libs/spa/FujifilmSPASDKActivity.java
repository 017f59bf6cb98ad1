/*
 * Runs a web shop page in a WebView and connects it to the device and to the app that launched
 * this screen. The page calls Java through JsBridge, registered as "Android". Java answers by
 * running fromApp* JavaScript functions on the UI thread, through evaluateScript or
 * evaluateLiteralScript. Images from the launch intent and from the picker are deduplicated,
 * numbered, shown in a horizontal thumbnail tray and uploaded by UploadTask on a shared fixed
 * pool; cart additions and checkout wait for those uploads to finish. Local broadcasts carry
 * image, upload-data and UID requests to the integrating app, and their answers come back through
 * the receivers declared here. Dialogs share the dialogShowing flag, and this screen's own exits
 * end in finishActivityWithStatus, which sets the result and announces the close.
 */
package com.elsadex.libs.spa;
import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braintreepayments.api.BraintreeClient;
import com.braintreepayments.api.PayPalClient;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import com.example.ffimagepicker.FFAlbumsViewActivity;
import com.example.ffimagepicker.models.SelectionSource;
import com.elsadex.libs.spa.payment.PaymentInfo;
import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.elsadex.libs.spa.adapters.ThumbnailAdapter;
import com.elsadex.libs.spa.listeners.ImageDropListener;
import com.elsadex.libs.spa.listeners.ImageSelectionListener;
import com.elsadex.libs.spa.listeners.PaymentListener;
import com.elsadex.libs.spa.listeners.ThumbnailListener;
import com.elsadex.libs.spa.listeners.TrayListener;
import com.elsadex.libs.spa.listeners.TrayScrollListener;
import com.elsadex.libs.spa.listeners.UploadCallback;
import com.elsadex.libs.spa.listeners.UploadListener;
import com.elsadex.libs.spa.models.AddressSource;
import com.elsadex.libs.spa.models.FetchState;
import com.elsadex.libs.spa.models.ImageRequest;
import com.elsadex.libs.spa.models.ImageStatus;
import com.elsadex.libs.spa.models.LocationStatus;
import com.elsadex.libs.spa.models.PaymentDetails;
import com.elsadex.libs.spa.models.PaymentMethod;
import com.elsadex.libs.spa.models.UploadConfig;
import com.elsadex.libs.spa.models.UserInfo;
import com.elsadex.libs.spa.payments.PayPalFlow;
import com.elsadex.libs.spa.sdk.CheckoutController;
import com.elsadex.libs.spa.sdk.PrerenderedOrder;
import com.elsadex.libs.spa.uploads.ThumbnailLoader;
import com.elsadex.libs.spa.uploads.UploadTask;
import com.elsadex.libs.spa.utils.AddressSourceResolver;
import com.elsadex.libs.spa.utils.BitmapEncoder;
import com.elsadex.libs.spa.utils.ClassUtils;
import com.elsadex.libs.spa.utils.DeviceUtils;
import com.elsadex.libs.spa.utils.ImageItemSerializer;
import com.elsadex.libs.spa.utils.NetworkUtils;
import com.elsadex.libs.spa.utils.PermissionHelper;

public class FujifilmSPASDKActivity extends AppCompatActivity implements UploadCallback, UploadListener, ImageSelectionListener, PaymentListener, ThumbnailListener, ProgressView.ProgressListener {

    /**
     * A hi-res image request for an external identifier, parked in imageEntries while a cart fetch
     * is pending. getHiResImageData stores the request source in index and the page's extra
     * payload in extra, so the request can be answered once the integrator has supplied the image.
     */
    class ImageFileInfo {
        public String identifier;
        public int index;
        public String extra;
    }

    /**
     * The tag attached to the ImageRequest that getHiResImageData broadcasts when images are
     * requested by broadcast. imageResponseReceiver reads it back to rebuild the
     * fromAppGetHiResImageData call: the page's identifier, whether that identifier is a name or
     * an index into allImages, the request source (counter) and the page's extra payload. It
     * implements Serializable because the request that carries it is put into an intent as a
     * Serializable extra.
     */
    private class GeneratedImageInfo implements Serializable {
        private final String imageId;
        private final boolean externalSource;
        private final int counter;
        private final String localIdentifier;
        GeneratedImageInfo(String imageId, boolean externalSource, int counter, String localIdentifier) {
            this.imageId = imageId;
            this.externalSource = externalSource;
            this.counter = counter;
            this.localIdentifier = localIdentifier;
        }
        boolean isExternalSource() { return this.externalSource; }
        String getImageId() { return this.imageId; }
        int getCount() { return this.counter; }
        String getExtra() { return this.localIdentifier; }
    }

    // Log tag
    private static final String TAG = "fujifilm.spa.sdk";
    /**
     * Request code for the contacts picker that openAddressPicker starts; onActivityResult sends
     * the chosen contact's address only for this code with RESULT_OK.
     */
    private static final int CONTACT_REQUEST = 2;
    // GPS -- Exit location manager if we wait this long
    private static final long LOCATION_UPDATE_TIMOUT = 5 * 1000;
    /**
     * Extra key that carries the page's resultsKey out with ACTION_REQUEST_DATA_FOR_UPLOAD and
     * back with ACTION_DATA_RESPONSE, so that onNewIntent can answer the same
     * fromAppImagesAddedToCart call the page started.
     */
    private static final String INTERNAL_ADDING_FROM = "INTERNAL_ADDING_FROM";
    /**
     * When a permission request with this code is granted, onRequestPermissionsResult opens the
     * address picker again with the saved addressPickerCallback; a denial does nothing.
     */
    private static final int REQUEST_CODE_ADDRESS_PICKER = 100;
    /**
     * These codes equal the literals 200 and 300 that getGPSCoordinates and scanCreditCard pass to
     * requestPermissions. onRequestPermissionsResult switches on the constants, so a literal and
     * its constant must change together.
     */
    private static final int REQUEST_CODE_LOCATION = 200;
    private static final int REQUEST_CODE_CAMERA = 300;
    /**
     * Sizes the upload pool when uploadConfig.threadCount is not positive, as max(2 × cores, 10):
     * an 8-core device gets 16 threads and a 4-core device gets 10.
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Static, so every instance of this activity in the process shares it; onStart sets it to true
     * and no code here sets it back.
     */
    private static boolean activityStarted = false;
    private String initialPage;
    private AlertDialog locationDialog;
    private ConnectivityReceiver connectivityReceiver;
    private AlertDialog paymentDialog;
    /**
     * The upload queue. initFromIntent fills it with the valid launch images, moveDraftsToQueue
     * appends deferredImages, and startUploads starts one UploadTask for each non-null entry.
     */
    private List<ImageItem> images;
    private AlertDialog cancelDialog;
    private String launchLink;
    private List<ImageItem> pendingImages;
    private AlertDialog permissionDialog;
    private List<String> imageIds;
    /**
     * Every UploadTask started by startUploads or uploadImage is kept here, so cancelUploads can
     * reach the running ones. It is created at the very end of initFromIntent, and cancelUploads
     * returns early while it is still null.
     */
    private ArrayList<UploadTask> uploadTasks;
    /**
     * Images that the page asked for by unique identifier, added through addPhoto and keyed by UID
     * in insertion order. imagesAddedToCart treats a UID found here as already handled: it sets
     * errorFound instead of queueing the image again.
     */
    private LinkedHashMap<String, ImageItem> imagesByUid;
    /**
     * ServerTimeoutTask reports the server as unavailable only while this is false.
     */
    private boolean isTrayVisible;
    private boolean personalDataPending;
    private WebView webView;
    /**
     * Set from USE_BROADCAST_PICKER. When true, launchImagePicker broadcasts
     * FUJIFILM_SPA_ACTION_ADD_MORE_PHOTOS to the host app instead of opening FFAlbumsViewActivity,
     * and initFromIntent accepts a launch with no images.
     */
    private boolean imageTapEnabled;
    /**
     * Counts upload completions reported to onUploadComplete.
     */
    private int uploadedCount;
    /**
     * Creates and loads thumbnails. setThumbnailTrayVisible pauses it while the tray is hidden and
     * resumes it while the tray is shown, and releaseResources pauses it when the screen is
     * destroyed.
     */
    private ThumbnailLoader imageLoader;
    /**
     * Options for the one-off hi-res loads in sendHiResImageData: exact scaling to the target
     * size, with EXIF orientation ignored. They are separate from the tray's default options.
     */
    private DisplayImageOptions displayImageOptions;
    /**
     * Built by loadPreferences from stored preferences and the prerendered order, then sent to the
     * page as "extraData" inside the fromAppInit2 payload.
     */
    private JsonObject extraData;
    private Timer uploadTimer;
    private PayPalFlow paymentFlow;
    private Timer locationTimer;
    private BraintreeClient braintreeClient;
    private String addressPickerCallback;
    /**
     * The number of images in allImages; sent to the page as imageCount at init, and gates
     * thumbnail creation in processThumbnails.
     */
    private int totalImageCount;
    private PayPalClient payPalClient;
    private Context appContext;
    /**
     * Sent with the exit analytics event as EXTRA_ADDRESS_VALIDATION_ERRORS.
     */
    private int addressErrors;
    private PaymentDetails paymentDetails;
    private String userGroup;
    /**
     * True only when a non-empty userId has a stored "<userId>cartCount" preference greater than
     * zero; sent to the page at init.
     */
    private boolean hasCartItems;
    private LocationManager locationManager;
    private UserInfo userInfo;
    /**
     * Set to false before location updates are requested and to true on the first fix.
     * LocationTimeoutTask shows the location error only if it is still false.
     */
    private boolean locationReceived;
    /**
     * False while the launch intent asks the screen to wait for images. Under cartLock,
     * processThumbnails then returns early and onPageFinished skips requestUserImages.
     */
    private boolean initialImagesLoaded;
    private CheckoutController checkoutController;
    private RecyclerView imageTray;
    private Dialog confirmDialog;
    /**
     * The tray's adapter. setThumbnailTrayVisible replaces it when the page asks for a different
     * item height, and onImagesPicked and onThumbnailLoaded push new item lists into it.
     */
    private ThumbnailAdapter gridAdapter;
    private RecyclerView.LayoutManager recyclerLayoutManager;
    private TrayListener trayListener;
    private float touchStartX;
    private Dialog progressDialog;
    private float touchStartY;
    private AlertDialog retryDialog;
    private float touchEndX;
    private AlertDialog logoutDialog;
    private float touchEndY;
    private JSONArray cartItems;
    private String deliveryType;
    /**
     * True unless the intent sets ADD_MORE_PHOTOS_DISABLED to true. It shows the add-more button
     * on the page and tray, and it decides whether an empty image list ends the session.
     */
    private boolean addMorePhotosEnabled;
    /**
     * Chooses the exit method in finishActivityWithStatus: true gives "Back Button" and code 0.
     * The page's close() clears it so a completed order is reported through the Done path.
     */
    private boolean backPressed;
    private String currentFilter;
    private String apiKey;
    /**
     * True when the intent carries EXTRA_PRERENDERED_ORDER; loadPreferences then copies the order
     * into extraData under "FujifilmOrder".
     */
    private boolean hasPrerenderedOrder;
    private SpaEnvironments.CartItem environment;
    private String userId;
    private String entryPoint;
    /**
     * True when the launch intent has EXTRA_REQUEST_ADDITIONAL_DATA_FOR_UPLOADS. imagesAddedToCart
     * then asks the integrator for upload data by broadcast before uploading, instead of uploading
     * at once.
     */
    private boolean isAuthenticated;
    private boolean backButtonDisabled;
    private boolean cancelButtonDisabled;
    private String exitPoint;
    private boolean isLocked;
    /**
     * From EXTRA_SUPPRESS_EXIT_DIALOG_ON_BACK. When true, an allowed Back press ends the session
     * with USER_CANCELED and skips cancelDialog.
     */
    private boolean backConfirmed;
    /**
     * The toolbar controller built by setupToolbar. It holds the title, the close button, the
     * progress bar and the page name that the back and exit code read.
     */
    private ProgressView appController;
    /**
     * Set from EXTRA_SEND_BROADCAST_FOR_THUMBNAIL, not from any cropping option. It registers
     * imageResponseReceiver and is passed to ThumbnailLoader and ThumbnailAdapter.
     */
    private boolean allowCropping;
    /**
     * Guarded by pendingLock. getHiResForUniqueIdentifiers sets it when custom identifiers are
     * sent to the integrator, and while it is set getHiResImageData queues lookups for unknown
     * external names in imageEntries instead of failing them.
     */
    private boolean cartFetchPending;
    /**
     * From EXTRA_SHOPPING_CART_BACK_BUTTON_CLOSE_SDK. isCartUrl needs it for Back on the cart page
     * to close the screen, and it is sent to the page as shoppingCartBackButtonClosesSDK.
     */
    private boolean cartLoaded;
    private boolean sessionStarted;
    private AlertDialog alertDialog;
    private BrandingConfig brandingInfo;
    private boolean exitConfirmed;
    private SpaSession session;
    private AlertDialog addressDialog;
    /**
     * Checked in initFromIntent: once spaces are removed, only letters and digits may remain. It
     * goes to the page at init and to the exit analytics event.
     */
    private String promoCode;
    private AlertDialog exitDialog;
    private String promoCode2;
    private AlertDialog errorDialog;
    /**
     * Images added through addPhoto; findItemByName searches them after allImages.
     */
    private final ArrayList<ImageItem> selectedImages = new ArrayList<>();
    /**
     * The single bridge instance registered as "Android". Java also calls it directly: thumbnail
     * taps and drops, and permission results retry through it.
     */
    private final JsBridge jsBridge = new JsBridge();
    private final Object cartLock2 = new Object();
    /**
     * Hi-res requests for external names that arrived while cartFetchPending was set, in arrival
     * order.
     */
    private final ArrayList<ImageFileInfo> imageEntries = new ArrayList<>();
    private final Object pendingLock = new Object();
    /**
     * The master image list; the indexes the page sends are positions in this list. initFromIntent
     * replaces it when the intent has URIS. It is a synchronized list, but iterating it still
     * needs a synchronized block, which the code takes only in some places.
     */
    private List<ImageItem> allImages = Collections.synchronizedList(new ArrayList<>());
    private boolean webViewReady = false;
    private int itemCount = 0;
    private String pendingCallback = "";
    private boolean firstLoad = true;
    private boolean reloadPending = false;
    private boolean screenLocked = false;
    /**
     * Registered only when allowCropping or requestImagesByBroadcast is set. It receives the
     * integrator's answers to the ACTION_GET_IMAGE broadcasts sent by getHiResImageData.
     */
    private final BroadcastReceiver imageResponseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                if (!intent.getAction().equals("ACTION_GET_IMAGE_RESPONSE")) {
                    return;
                }
                // LocalBroadcastManager hands over the same Intent object, so this is the request
                // getHiResImageData put in, together with its tag.
                ImageRequest request = (ImageRequest) intent.getSerializableExtra("EXTRA_IMAGE_REQUEST");
                if (request == null) {
                    Log.e(TAG,
                            "Received broadcast for " + intent.getAction()
                            + " but it was missing the extra for EXTRA_IMAGE_REQUEST. Discarding the result");
                    return;
                }
                // Only requests of type 3, the type getHiResImageData creates, are answered here;
                // others are ignored.
                if (request.getType() != 3) {
                    return;
                }
                // The tag was set when the request was made; it carries the id, external-source flag,
                // count and extra that are echoed back to the page.
                GeneratedImageInfo info = (GeneratedImageInfo) request.getTag();
                // A Bitmap answer is encoded here on the receiving thread and then recycled, so
                // nothing may use the bitmap afterwards. Width and height come from the request's
                // image, not from the bitmap.
                if (intent.hasExtra("EXTRA_GENERATED_IMAGE")) {
                    Bitmap bitmap = (Bitmap) intent.getParcelableExtra("EXTRA_GENERATED_IMAGE");
                    String base64 = bitmap != null ? BitmapEncoder.toBase64(bitmap) : "";
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                    // %s prints the Boolean as true or false with no quotes. The base64 text goes
                    // between quotes as it is, while the id and the extra are escaped by
                    // jsStringContent.
                    String script = String.format(Locale.US,
                            "fromAppGetHiResImageData('%s','%s','%s', %d, %d, %s, %d, '%s')", jsStringContent(info.getImageId()), "", base64,
                            Long.valueOf(request.getImage().width), Long.valueOf(request.getImage().height),
                            Boolean.valueOf(info.isExternalSource()), Integer.valueOf(info.getCount()), jsStringContent(info.getExtra()));
                    FujifilmSPASDKActivity.this.evaluateLiteralScript(script);
                } else {
                    // the image arrives as a string and is handed on off the main thread
                    AsyncTask.execute(new Runnable() {
                        @Override
                        public void run() {
                            String stringExtra = intent.getStringExtra("EXTRA_GENERATED_IMAGE_STRING");
                            String imageData = stringExtra == null ? "" : stringExtra;
                            FujifilmSPASDKActivity.this.sendHiResImageData(request.getImage(), imageData, info.getImageId(),
                                    info.isExternalSource(), info.getCount(), info.getExtra());
                        }
                    });
                }
            }
        }
    };
    private final String prerenderedImageBankUrl;
    private final int[] intervals;
    /**
     * The next imageIndex to hand out. Launch images take 0 to n−1 in order and picked images
     * continue the count, so within a session no two images share an imageIndex.
     */
    private int nextImageIndex;
    private boolean uploadInProgress;
    private int retryCount;
    private String pendingRegion;
    private String currentPage;
    private String exitMethodName;
    private String minLogLevel;
    private String lastPage;
    private String returnPage;
    private int pendingRequests;
    private boolean retrying;
    private final BroadcastReceiver dataResponseReceiver;
    private boolean isImagesRequested;
    private String pendingScript;
    private boolean shouldRotateUrls;
    private boolean areBase64sRotated;
    private boolean gpsRequested;
    private final LocationListener locationListener;
    private boolean paymentStarted;
    private boolean paymentCompleted;
    private String pendingUrl;
    private SdkOptions errorReporter;
    private ArrayList<String> selectedPaths;
    private final BroadcastReceiver photosSelectedReceiver;
    private final Object cartLock = new Object();
    private final Object batchLock = new Object();
    private boolean canGoBack = true;
    private int promoError = -1;
    private boolean dismissed;
    private Dialog loadingDialog;
    private FetchState fetchState;
    private boolean isCardScanning;
    private PaymentMethod paymentMethod;
    private boolean allowBackExit = false;
    private String orderId;
    private String billingUrl;
    private String accessSource;
    private UploadConfig uploadConfig = new UploadConfig();
    private boolean backHandled;
    private List<ImageItem> deferredImages;
    private List<String> cartImageIndexes;
    private boolean collectNewImages;
    private boolean allBatchesSent;
    private boolean dialogShowing = false;
    private String statusText = "";
    private boolean finished, optionFlag, fatalErrorShowing;
    private String localeCode;
    private int itemsPurchased;
    private String pickupLocation;
    private AlertDialog fatalErrorDialog;
    private AlertDialog gpsDialog;
    private AlertDialog messageDialog;
    private AlertDialog serverErrorDialog;
    private int maxImageHeight, maxImageWidth;
    private final Object itemsLock = new Object();
    private final Object uploadsLock = new Object();
    private final Object progressLock = new Object();
    private final Object stateLock = new Object();
    private boolean inCheckout;
    private boolean sessionFlag;
    private boolean pendingFlag;
    private PaymentInfo paymentInfo;
    private String apiUrl;
    private boolean cartPending;
    private boolean allowPersonalDataSave;
    private ImageDropListener dragListener;
    private boolean continueShoppingClosesSdk;
    private ResultListener locationProvider;
    private String currentBatch;
    private boolean showWelcomePopup;
    private boolean pageInitialized = false;
    private ArrayList<String> externalUrls = new ArrayList<>();
    private final Object selectionLock = new Object();
    private AlertDialog storagePermissionDialog;
    private float apertureLeft;
    private float apertureTop;
    private float apertureRight;
    private float apertureBottom;
    private boolean suppressTermsAndPrivacyPolicy;
    private Timer pageLoadTimer;
    private String apertureTag;
    private boolean addMorePhotosPending;
    private boolean isPaused;
    private String pendingOrderJson;
    private JSONArray apertureArray;
    private boolean requestImagesByBroadcast;
    private boolean clearPageOnRestore = true;
    private boolean isStarted;
    private String savedValue;
    private boolean isDebugging;
    private boolean uploadsStarted;
    private boolean uploadsFinished;
    private boolean checkoutStarted;
    private String customImagePickerLogo;
    private String customImagePickerText;
    /** The images of each cart add (by the page's key) whose upload is awaited. */
    private final Map<String, List<ImageItem>> cartUploads = new HashMap<>();
    private ExecutorService uploadPool;

    /**
     * Fields with non-trivial starting values, and the three receivers and the location listener,
     * are set here. Everything that needs the Activity's context waits for onCreate and
     * initFromIntent.
     */
    public FujifilmSPASDKActivity() {
        prerenderedImageBankUrl = System.getProperty("spa.imagebank.url", "https://stage.webservices.example/imagebank/spaprerendered");
        intervals = new int[]{1, 1, 2, 12};
        nextImageIndex = 0;
        uploadInProgress = false;
        retryCount = 0;
        pendingRegion = "";
        currentPage = "";
        exitMethodName = "";
        minLogLevel = "";
        lastPage = "";
        returnPage = "";
        pendingRequests = 0;
        retrying = false;
        // Forwards the integrator's ACTION_DATA_RESPONSE to onNewIntent, where the images and the
        // resultsKey are handled the same way as a direct new intent with that action.
        dataResponseReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action != null && action.equals("ACTION_DATA_RESPONSE")) {
                    FujifilmSPASDKActivity.this.onNewIntent(intent);
                }
            }
        };
        isImagesRequested = false;
        pendingScript = "";
        shouldRotateUrls = false;
        areBase64sRotated = false;
        gpsRequested = false;
        // The first fix from any of the three providers ends the request: the fix goes to the
        // page, the timeout timer is cancelled and updates are removed. A null location reports a
        // generic location error instead.
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                Log.d(TAG, "onLocationChanged");
                if (location != null) {
                    FujifilmSPASDKActivity.this.locationReceived = true;
                    // %s formats each Double with Double.toString, so the page always gets a '.'
                    // decimal point whatever the device locale.
                    String script = String.format("fromAppGetGPSCoordinates(%s, %s)",
                            Double.valueOf(location.getLatitude()), Double.valueOf(location.getLongitude()));
                    FujifilmSPASDKActivity.this.evaluateScript(script);
                } else {
                    FujifilmSPASDKActivity.this.showLocationError(LocationStatus.ERROR);
                }
                // cancel stops LocationTimeoutTask before it runs; purge then drops the cancelled
                // task from the timer's queue.
                FujifilmSPASDKActivity.this.locationTimer.cancel();
                FujifilmSPASDKActivity.this.locationTimer.purge();
                FujifilmSPASDKActivity.this.stopLocationUpdates();
            }

            @Override
            public void onProviderDisabled(String provider) {
                Log.d(TAG, "onProviderDisable: " + provider);
            }

            @Override
            public void onProviderEnabled(String provider) {
                Log.d(TAG, "onProviderEnabled: " + provider);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                Log.d(TAG, "onStatusChanged: " + provider);
            }
        };
        paymentStarted = false;
        paymentCompleted = false;
        pendingUrl = null;
        errorReporter = null;
        selectedPaths = new ArrayList<>();
        // Registered just before FFAlbumsViewActivity opens. It unregisters itself on the first
        // ALBUMS_ACTION_PHOTOS_SELECTED, so each picker session delivers at most one result here.
        photosSelectedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("ALBUMS_ACTION_PHOTOS_SELECTED")) {
                    LocalBroadcastManager.getInstance(FujifilmSPASDKActivity.this).unregisterReceiver(FujifilmSPASDKActivity.this.photosSelectedReceiver);
                    if (intent.getBooleanExtra("EXTRA_USER_CANCELLED", false)) {
                        FujifilmSPASDKActivity.this.evaluateScript("fromAppImagePickerCanceled()");
                        return;
                    }
                    // The picker's selection, keyed by file path, with the source of each entry.
                    HashMap<String, SelectionSource> imagesToUpload = (HashMap<String, SelectionSource>) intent.getSerializableExtra("ImagesToUpload");
                    if (imagesToUpload == null) {
                        return;
                    }
                    ArrayList<ImageItem> list = new ArrayList<>();
                    for (String path : imagesToUpload.keySet()) {
                        SelectionSource source = imagesToUpload.get(path);
                        // Tracing the two checks: PRETAG adds one item, LOCAL adds one item,
                        // MULTIPLE passes both checks and adds two equal items, and any other
                        // defined source adds none. onImagesPicked later drops items that compare
                        // equal.
                        if (source != SelectionSource.UNDEFINED) {
                            if (source == SelectionSource.PRETAG
                                    || source == SelectionSource.MULTIPLE) {
                                list.add(new ImageItem(path));
                            }
                            if (source != SelectionSource.LOCAL
                                    && source != SelectionSource.MULTIPLE) {
                                continue;
                            }
                            list.add(new ImageItem(path));
                        }
                    }
                    FujifilmSPASDKActivity.this.onImagesPicked(list);
                }
            }
        };
    }

    /**
     * Turns an error code into the screen's response. INVALID_API_KEY is logged and ends the
     * session. NO_INTERNET and SERVER_UNAVAILABLE show serverErrorDialog with their messages. Any
     * other code leaves resId at −1, so stopWebViewAndShowError shows fatalErrorDialog;
     * FATAL_ERROR takes that path.
     */
    private void handleError2(com.elsadex.libs.spa.ErrorCode errorCode) {
        int resId = -1;
        switch (errorCode) {
            case NO_INTERNET:
                resId = R.string.spa_no_internet_message;
                break;
            case INVALID_API_KEY:
                reportFatalError(com.elsadex.libs.spa.ErrorCode.INVALID_API_KEY);
                return;
            case SERVER_UNAVAILABLE:
                resId = R.string.spa_server_unavailable_message;
                break;
        }
        stopWebViewAndShowError(resId);
    }

    /**
     * Position −1 marks an image that has no place in the picker ordering. A repeated UID replaces
     * the map entry, but selectedImages appends the new item again.
     */
    private void addPhoto(ImageItem imageItem) {
        imageItem.position = -1;
        imagesByUid.put(imageItem.getUid(), imageItem);
        selectedImages.add(imageItem);
    }

    /**
     * Keeps the first occurrence of each element in order, comparing with equals: [a, b, a, c]
     * gives [a, b, c]. Each element is checked against the new list, so the cost grows with the
     * square of the size.
     */
    private static <T> ArrayList<T> removeDuplicates(final ArrayList<T> list) {
        final ArrayList<T> newList = new ArrayList<T>();
        for (final T element : list) {
            if (!newList.contains(element)) {
                newList.add(element);
            }
        }

        return newList;
    }

    /**
     * Only flags that are true are sent; when both are false the page hears nothing.
     */
    private void reportRotationState() {
        if (shouldRotateUrls) {
            String script = String.format(Locale.US, "fromAppGetURLsAlreadyRotated(%b)", true);
            evaluateScript(script);
        }
        if (areBase64sRotated) {
            String script = String.format(Locale.US, "fromAppGetBase64sAlreadyRotated(%b)", true);
            evaluateScript(script);
        }
    }

    /**
     * Runs at most once per screen. processThumbnails and onPageFinished both call it, and
     * whichever comes first sends the list.
     */
    private void requestUserImages() {
        if (isImagesRequested) {
            return;
        }
        isImagesRequested = true;
        String imagesJson = serializePhotos(allImages);
        // The JSON is not escaped here. evaluateScript doubles every backslash in it before
        // running it.
        String script = String.format(Locale.US, "fromAppGetUserImages('%s')", imagesJson);
        evaluateScript(script);
    }

    /**
     * Sends nothing for a null address, so the page gets no callback. Each present field first has
     * its spaces turned into %20 and is then URL-encoded, so "12 Main St" is sent as
     * "12%2520Main%2520St". One try block covers all fields, so an encoding failure stops at that
     * field.
     */
    private void sendContactInfo(AddressSource selectedAddress) {
        Gson gson = new Gson();
        if (selectedAddress != null) {
            JsonObject contactInfo = new JsonObject();
            try {
                if (selectedAddress.email != null) {
                    String encode = URLEncoder.encode(encodeSpaces(selectedAddress.email), "UTF-8");
                    contactInfo.add("email", new JsonPrimitive(encode));
                }
                if (selectedAddress.street != null) {
                    String encode = URLEncoder.encode(encodeSpaces(selectedAddress.street), "UTF-8");
                    contactInfo.add("street", new JsonPrimitive(encode));
                }
                if (selectedAddress.city != null) {
                    String encode = URLEncoder.encode(encodeSpaces(selectedAddress.city), "UTF-8");
                    contactInfo.add("city", new JsonPrimitive(encode));
                }
                if (selectedAddress.postalCode != null) {
                    String encode = URLEncoder.encode(encodeSpaces(selectedAddress.postalCode), "UTF-8");
                    contactInfo.add("postalCode", new JsonPrimitive(encode));
                }
                if (selectedAddress.phone != null) {
                    String encode = URLEncoder.encode(encodeSpaces(selectedAddress.phone), "UTF-8");
                    contactInfo.add("phone", new JsonPrimitive(encode));
                }
                if (selectedAddress.firstName != null) {
                    String encode = URLEncoder.encode(encodeSpaces(selectedAddress.firstName), "UTF-8");
                    contactInfo.add("firstName", new JsonPrimitive(encode));
                }
                if (selectedAddress.lastName != null) {
                    String encode = URLEncoder.encode(encodeSpaces(selectedAddress.lastName), "UTF-8");
                    contactInfo.add("lastName", new JsonPrimitive(encode));
                }
                if (selectedAddress.region != null) {
                    String encode = URLEncoder.encode(encodeSpaces(selectedAddress.region), "UTF-8");
                    contactInfo.add("region", new JsonPrimitive(encode));
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                Log.e(TAG, "Invalid address information");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                Log.e(TAG, "Unable to encode address information");
            }

            // whatever was collected is sent, also after an encoding error
            String contactInfoJson = contactInfo.toString();
            // The callback name the page passed to openAddressPicker is echoed back, so the page
            // can route the answer.
            String script = String.format(Locale.US, "fromAppGetContactInfo('%s', '%s')", contactInfoJson, addressPickerCallback);
            evaluateScript(script);
        }
    }

    /**
     * ImageItemSerializer decides which ImageItem fields the page sees; the list is serialized in
     * its current order.
     */
    private String serializePhotos(List<ImageItem> images) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(ImageItem.class, new ImageItemSerializer());
        Gson gson = gsonBuilder.create();
        return gson.toJson(images);
    }

    /**
     * Builds extraData, the stored data sent to the page at init. It holds the combined
     * preferred-store object (moving older per-key entries into it), the shipping and billing info
     * when hasCart is true, and the prerendered order when there is one. All values go through
     * SecurePrefs for encryption and decryption.
     */
    private void loadPreferences(boolean hasCart, Intent returnIntent) {
        extraData = new JsonObject();
        SecurePrefs securePrefs = new SecurePrefs(getApplicationContext());
        SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String preferredStoreKey = "FujifilmSPAPreferredStore";
        String preferredStore = securePrefs.decrypt(myPrefs.getString(preferredStoreKey, ""));
        JsonObject convertedPreferredStore = new JsonObject();
        // Migration: a key such as "u1" + preferredStoreKey with a JSON value becomes the entry
        // "u1" in one combined object stored under preferredStoreKey, and the old key is removed.
        // "{}" is written when nothing is found, so later launches find a non-empty combined entry
        // and skip this.
        if (TextUtils.isEmpty(preferredStore)) {
            // merge the older per-key preferred store entries into one entry and remove them
            Map<String, ?> dictionary = myPrefs.getAll();
            Set<String> keySet = dictionary.keySet();
            Object[] keys = keySet.toArray();
            List<String> removeKeys = new ArrayList<>();
            boolean needsCleanup = false;
            for (Object o : keys) {
                String oldKey = (String) o;
                if (oldKey.equals(preferredStoreKey)) {
                    continue;
                }
                // Only keys that end with the base key and are not equal to it count as older
                // entries.
                if (oldKey.endsWith(preferredStoreKey)) {
                    removeKeys.add(oldKey);
                    String value = (String) dictionary.get(oldKey);
                    // A blank value is dropped but its key is still removed.
                    if (value != null && !value.trim().equals("")) {
                        JsonParser jsonParser = new JsonParser();
                        JsonObject customer = jsonParser.parse(value).getAsJsonObject();
                        String newKey = oldKey.replace(preferredStoreKey, "");
                        convertedPreferredStore.add(newKey, customer);
                    }
                    needsCleanup = true;
                }
            }
            SharedPreferences.Editor editor = myPrefs.edit();
            String storeJSONString = "{}";
            if (needsCleanup) {
                for (int i = 0; i < removeKeys.size(); i++) {
                    editor.remove(removeKeys.get(i));
                }
                storeJSONString = String.format(Locale.US, "%s", convertedPreferredStore);
            }
            editor.putString(preferredStoreKey, securePrefs.encrypt(storeJSONString));
            editor.apply();
        } else {
            JsonParser jsonParser = new JsonParser();
            convertedPreferredStore = jsonParser.parse(preferredStore).getAsJsonObject();
        }
        extraData.add(preferredStoreKey, convertedPreferredStore);

        // The caller passes allowPersonalDataSave as hasCart, so shipping and billing reach the
        // page only when the integrator allows them to be kept.
        if (hasCart) {
            String shippingInfoKey = "FujifilmSPAShippingInfo";
            String shippingInfo = securePrefs.decrypt(myPrefs.getString(shippingInfoKey, ""));
            // A value that does not parse as a JSON object is skipped silently, and its key is
            // left out of extraData.
            if (shippingInfo != null) {
                try {
                    JsonParser jsonParser = new JsonParser();
                    JsonObject customer = jsonParser.parse(shippingInfo).getAsJsonObject();
                    extraData.add(shippingInfoKey, customer);
                } catch (Exception ex) {
                }
            }

            String billingInfoKey = "FujifilmSPABillingInfo";
            String billingInfo = securePrefs.decrypt(myPrefs.getString(billingInfoKey, ""));
            if (billingInfo != null) {
                try {
                    JsonParser jsonParser = new JsonParser();
                    JsonObject customer = jsonParser.parse(billingInfo).getAsJsonObject();
                    extraData.add(billingInfoKey, customer);
                } catch (Exception ex) {
                }
            }
        }

        if (hasPrerenderedOrder) {
            storePrerenderedOrder(returnIntent);
        }
    }

    /**
     * Sizes the tray from the screen width: on a 1080 px wide screen, a density above 160 dpi
     * gives 1080 / 5 = 216 px items, and otherwise 1080 / 6 = 180 px. The adapter is created but
     * not attached, and the tray starts hidden; setThumbnailTrayVisible attaches it when the page
     * asks.
     */
    private void setupThumbnailList(int screenWidth) {
        int devicePixelDensity = BitmapEncoder.getDensityDpi(FujifilmSPASDKActivity.this.appContext);

        //If the screen is a "high res" screen, display fewer per line
        int denominator = (devicePixelDensity > 160 ? 5 : 6);
        int optimalItemSize = screenWidth / denominator;

        //Declare and bind the properties of the imageTray
        imageTray = (RecyclerView) findViewById(R.id.thumbnailTray);
        imageTray.setHasFixedSize(true);
        recyclerLayoutManager = new LinearLayoutManager(FujifilmSPASDKActivity.this, LinearLayoutManager.HORIZONTAL, false);
        imageTray.setLayoutManager(recyclerLayoutManager);

        ViewGroup.LayoutParams imageTrayParams = imageTray.getLayoutParams();
        imageTrayParams.height = optimalItemSize;
        imageTray.setLayoutParams(imageTrayParams);

        //Add the images to the imageTray
        gridAdapter = new ThumbnailAdapter(sortByIndex(allImages), optimalItemSize, addMorePhotosEnabled, this, allowCropping, errorReporter);

        imageTray.setVisibility(View.GONE);

    }

    /**
     * Copies the prerendered order from the launch intent into extraData as a JSON tree; any
     * failure is ignored and the key is left out.
     */
    private void storePrerenderedOrder(Intent returnIntent) {
        PrerenderedOrder prerenderedOrder = (PrerenderedOrder) returnIntent.getSerializableExtra("EXTRA_PRERENDERED_ORDER");
        try {
            Gson gson = new GsonBuilder().create();
            extraData.add("FujifilmOrder", gson.toJsonTree(prerenderedOrder));
        } catch (Exception ex) {
        }
    }

    /**
     * True only when the integrator allowed Back to close the screen on the cart page (cartLoaded)
     * and the WebView's URL contains "#cart".
     */
    private Boolean isCartUrl(WebView webView) {
        if (webView == null)
            return false;

        String url = webView.getUrl();
        if (url == null) return false;

        return this.cartLoaded && url.contains("#cart");
    }

    /**
     * Card scanning requires expiry and CVV and suppresses manual entry; onActivityResult picks up
     * the result under request code 12398.
     */
    private void startCardScanner() {
        Intent scanIntent = new Intent(FujifilmSPASDKActivity.this, CardIOActivity.class);

        boolean requireExpiry = true;
        boolean requireCvv = true;
        boolean suppressManual = true;

        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, requireExpiry);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, requireCvv);
        scanIntent.putExtra(CardIOActivity.EXTRA_SUPPRESS_MANUAL_ENTRY, suppressManual);

        startActivityForResult(scanIntent, 12398);

    }

    /**
     * itemSize and bottomPadding come from the page in dp and are scaled by the display density.
     * Showing attaches the adapter and resumes thumbnail loading. Hiding detaches it, clears the
     * image memory cache and pauses loading.
     */
    private void setThumbnailTrayVisible(boolean shouldShow, int itemSize, int bottomPadding) {

        if (shouldShow) {
            imageTray.setVisibility(View.VISIBLE);

            ViewGroup.LayoutParams layoutParams = imageTray.getLayoutParams();
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) imageTray.getLayoutParams();

            // Worked example: root height 2000 px, density 3, itemSize 60 and bottomPadding 20
            // give a height of 180 px and a bottom margin of 2000 − (20 + 60) × 3 = 1760 px.
            float scale = getResources().getDisplayMetrics().density;

            // the tray sits right above the bottom padding
            int bottomMargin = (int) (findViewById(R.id.rootLayout).getHeight() - (bottomPadding + itemSize) * scale);
            marginLayoutParams.setMargins(0, 0, 0, bottomMargin);

            int height = (int) (itemSize * scale);
            // A new height detaches the old adapter and builds a new one with only GLOBAL-flow
            // images at that size. The same height keeps the current adapter.
            if (layoutParams.height != height) {
                layoutParams.height = height;
                imageTray.setAdapter(null);
                imageTray.setLayoutParams(layoutParams);
                gridAdapter = new ThumbnailAdapter(filterGlobalItems(sortByIndex(allImages)), height, addMorePhotosEnabled, this, allowCropping, errorReporter);
            }

            RecyclerView.Adapter adapter = imageTray.getAdapter();
            if (adapter != gridAdapter) {
                imageTray.setAdapter(gridAdapter);
            }

            // Each show adds another scroll listener; the hide branch clears them all.
            imageTray.addOnScrollListener(new TrayScrollListener(ImageLoader.getInstance(), true, false));
        } else {
            imageTray.clearOnScrollListeners();
            imageTray.setAdapter(null);
            imageTray.setVisibility(View.GONE);

            ImageLoader.getInstance().clearMemoryCache();
        }

        if (imageLoader != null) {
            if (shouldShow) {
                imageLoader.resume();
            } else {
                imageLoader.pause();
            }
        }
    }

    /**
     * The parameter isAppInstalled receives suppressTermsAndPrivacyPolicy. When it is true, no
     * popup is shown and the encrypted "seen" flag is stored. Otherwise the popup shows unless the
     * stored flag decrypts to "true".
     */
    private boolean shouldShowWelcome(boolean isAppInstalled, SharedPreferences sharedPreferences) {
        boolean showWelcome;

        SecurePrefs preferencesHelper = new SecurePrefs(getApplicationContext());

        if (isAppInstalled) {
            showWelcome = false;

            // Remember that the welcome popup has been seen
            SharedPreferences.Editor spEditor = sharedPreferences.edit();
            spEditor.putString("FujifilmSPASeenWelcomePopup", preferencesHelper.encrypt("true"));
            spEditor.apply();

        } else {
            String lastSessionState = sharedPreferences.getString("FujifilmSPASeenWelcomePopup", "");
            String isLastSessionAnonymous;

            if (lastSessionState == null) {
                isLastSessionAnonymous = null;
            } else {
                isLastSessionAnonymous = preferencesHelper.decrypt(lastSessionState);
            }

            showWelcome = isLastSessionAnonymous == null || !isLastSessionAnonymous.equals("true");
        }

        return showWelcome;
    }

    /*
     * Shows the loading dialog.
     */
    private void showProgressDialog(boolean shouldShow, String title, boolean shouldGoBack, boolean shouldExit) {
        // Nothing changes while dismissed is set or fatalErrorDialog is showing, not even the title.
        // fatalErrorDialog is dereferenced without a null check, so it must exist before this is
        // called.
        if (!dismissed) {
            if (!fatalErrorDialog.isShowing()) {
                // Set go back button state
                canGoBack = shouldGoBack;
                allowBackExit = shouldExit;
                if (shouldExit) {
                    appController.showClose();
                } else {
                    appController.hideClose();
                }
                // canGoBack and allowBackExit above change even when shouldShow is false, so
                // hiding the loader from the page also sets the Back and close policy. The title
                // changes in both cases.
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
     * Shows a page-driven confirmation with no buttons, built anew each time it is shown. It
     * closes the listed dialogs first and cannot be cancelled, so the page must call again with
     * shouldShow false to remove it.
     */
    private void showConfirmDialog(boolean shouldShow, String title, String message) {
        if (!dismissed) {
            if (!fatalErrorDialog.isShowing()) {
                if (shouldShow && !isFinishing()) {
                    if (confirmDialog != null && confirmDialog.isShowing()) {
                        return;
                    }
                    View dialogLayout = LayoutInflater.from(this).inflate(R.layout.spa_dialog_content, null);
                    confirmDialog = new MaterialAlertDialogBuilder(this).setTitle(title).setMessage(message).setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            dialogShowing = false;
                        }
                    }).setView(dialogLayout).create();
                    confirmDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            // The listener does not check the key action, so it runs for both the
                            // down and the up event of a press. Returning false lets the dialog's
                            // default key handling run as well.
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                if (canGoBack) {
                                    backPressed = true;
                                    if (canShowDialog(cancelDialog)) {

                                        if (backConfirmed) {
                                            finishWithStatus(ErrorCode.USER_CANCELED);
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
        // No selection limit (−1), the GLOBAL mode and no preselection; the indices name images
        // that stay locked in the picker.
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
        // billingUrl keeps the picker mode, which onImagesPicked uses as the flow name;
        // accessSource keeps the preselected indices.
        billingUrl = mode;
        accessSource = selectedIndices;

        HashMap<String, com.example.ffimagepicker.models.SelectionSource> selectedImages = new HashMap<>();
        ArrayList<String> preselectedImages = new ArrayList<>();
        ArrayList<String> usedImages = new ArrayList<>();

        // Indices are positions in allImages. Non-numeric entries are skipped, but an index past
        // the end throws, because only NumberFormatException is caught.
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

        // Broadcast picker: the host app gets the used and preselected image keys, the limit, the
        // mode and a column count, and no result comes back through photosSelectedReceiver.
        if (imageTapEnabled) {
            // Calculate the Number of Columns to use in the Grid
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // dpHeight is computed from the width: 1080 px at density 2.625 is about 411 dp, which
            // gives 3 columns; a width above 500 dp gives 4.
            float dpHeight = (displayMetrics.widthPixels) / displayMetrics.density;
            int cols = dpHeight > 500 ? 4 : 3;
            Intent localIntent = new Intent("FUJIFILM_SPA_ACTION_ADD_MORE_PHOTOS");
            localIntent.putExtra("EXTRA_ADD_MORE_PHOTOS_USED_IMAGES", usedImages);
            localIntent.putExtra("EXTRA_IMAGE_PICKER_LIMIT", max);
            localIntent.putExtra("EXTRA_IMAGE_PICKER_MODES", mode);
            localIntent.putExtra("EXTRA_IMAGE_PICKER_INDICES", preselectedImages);
            localIntent.putExtra("EXTRA_IMAGE_PICKER_SPAN", cols);
            // Broadcasts the Intent to receivers in this app.
            LocalBroadcastManager.getInstance(appContext).sendBroadcast(localIntent);
        } else {
            // Register for broadcasts on BroadcastReceiver
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("ALBUMS_ACTION_PHOTOS_SELECTED");
            // Registered before startActivity so the picker's result cannot arrive before the
            // receiver exists.
            LocalBroadcastManager.getInstance(this).registerReceiver(photosSelectedReceiver, intentFilter);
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
            // No limit (−1) becomes a cap of 100 images in the picker.
            i.putExtra("MAX_IMAGE_COUNT", max == -1 ? 100 : max);
            i.putExtra("EXTRA_ALWAYS_ENABLE_DONE_BUTTON", true);
            i.putExtra("EXTRA_CUSTOM_HEADER_LOGO", customImagePickerLogo);
            i.putExtra("EXTRA_CUSTOM_HEADER_TEXT", customImagePickerText);
            BrandingConfig brandingInfo = this.brandingInfo;
            // Branding colours, font and style flags go to the picker only when branding exists
            // and is not disabled.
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
                i.putExtra("EXTRA_CUSTOM_BRANDING_FONT_RESOURCE_ID", brandingInfo.getFontResId());
                i.putExtra("EXTRA_CUSTOM_BRANDING_REPLACE_SHADOW_WITH_LINE", brandingInfo.isReplaceShadowWithLine());
                i.putExtra("EXTRA_CUSTOM_BRANDING_CENTER_TITLE", brandingInfo.isCenterTitle());
            }
            startActivity(i);
        }
    }

    /**
     * Returns a sorted copy with null sortIndex first, then renumbers sortIndex 0 to n−1 on the
     * shared items themselves. For example, sortIndex values [3, null, 1] sort to null, 1, 3 and
     * become 0, 1, 2.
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
        // While initial images are still awaited, this only sets isCardScanning under cartLock and
        // returns, so no thumbnails are made.
        synchronized (cartLock) {
            if (!initialImagesLoaded) {
                isCardScanning = true;
                return;
            }
        }
        // Sends the image list to the page if it has not been sent yet, then creates a thumbnail
        // for each image. finishLoading is called even when there are no images.
        requestUserImages();
        if (totalImageCount > 0 && allImages.size() > 0) {
            Log.d(TAG, "Start Creating Thumbnails");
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
        // Deferred images join the upload queue and the list is emptied; startUploads then runs
        // under its collectNewImages gate.
        images.addAll(deferredImages);
        deferredImages.clear();
        startUploads();
    }


    /*
     * Initializes the PayPal payment flow on the UI thread
     */
    private void initPayments(final String cost, final String token) {
        // The Braintree client is built from the page's token. PayPalFlow reports back to this
        // activity as its PaymentListener: onPaymentNonce, onPaymentCanceled or onPaymentFailed.
        runOnUiThread(new Runnable() {
            public void run() {
                String title = getString(R.string.spa_paypal_title);
                braintreeClient = new BraintreeClient(FujifilmSPASDKActivity.this, token);
                payPalClient = new PayPalClient(FujifilmSPASDKActivity.this ,braintreeClient);
                paymentFlow = new PayPalFlow(FujifilmSPASDKActivity.this, payPalClient, cost, title, FujifilmSPASDKActivity.this);
                paymentFlow.start();
            }
        });
    }

    private void startUploads() {
        // Uploads wait until the integrator has provided data.
        synchronized (batchLock) {
            // Gate: only a call made while collectNewImages is true starts tasks, and it sets the
            // flag to false, so later calls only set allBatchesSent and return.
            if (!collectNewImages) {
                allBatchesSent = true;
                Log.w(TAG, "Waiting for uploads to start due to missing data from integrator.");
                return;
            } else {
                collectNewImages = false;
            }
        }

        // For example, uploadConfig.threadCount 4 gives 4 threads; 0 on a 6-core device gives
        // max(12, 10) = 12.
        int numThreads = uploadConfig.threadCount > 0 ?
                uploadConfig.threadCount : Math.max(CPU_COUNT * 2, 10);

        // Only a null queue entry sets COMPLETE here; otherwise the state stays IN_PROGRESS until
        // onUploadComplete finds no image in progress.
        fetchState = FetchState.IN_PROGRESS;
        Log.d(TAG, "Starting Upload");

        // This checks allImages and selectedImages, but uploads come from imagesByUid and images.
        // The fixed pool is created once and shared by later calls.
        if (allImages.size() + selectedImages.size() > 0) {
            // The pool is created on first use, shared with uploadImage and shut down in
            // releaseResources.
            if (uploadPool == null) {
                uploadPool = Executors.newFixedThreadPool(numThreads);
            }
            for (UploadTask task : uploadTasks) {
                if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
                    //DO NOTHING.
                }
            }
            // Images requested by UID are uploaded as well as the launch queue; currentFilter ends
            // up holding the key of the last image started.
            for (ImageItem image : imagesByUid.values()) {
                if (image != null) {
                    currentFilter = image.getKey();
                    AsyncTask<Void, Void, Void> task = new UploadTask(apiKey, orderId, image, this, appContext, errorReporter);
                    task.executeOnExecutor(uploadPool);
                    uploadTasks.add((UploadTask) task);
                } else {
                    fetchState = FetchState.COMPLETE;
                }
            }

            for (ImageItem image : images) {
                if (image != null) {
                    currentFilter = image.getKey();
                    AsyncTask<Void, Void, Void> task = new UploadTask(apiKey, orderId, image, this,
                            appContext, errorReporter);
                    task.executeOnExecutor(uploadPool);
                    uploadTasks.add((UploadTask) task);
                } else {
                    fetchState = FetchState.COMPLETE;
                }
            }

        } else {
            Log.d(TAG, String.format("startUpload: Should show add more photos: %s", addMorePhotosEnabled ? "True" : "False"));
            // With no images at all: without add-more the session ends with NO_VALID_IMAGES; with
            // it, the screen waits for the user to add photos.
            if (!addMorePhotosEnabled) {
                finishWithStatus(ErrorCode.NO_VALID_IMAGES);
            }
        }
    }

    /**
     * removeUpdates runs only while location permission is still granted.
     */
    private void stopLocationUpdates() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            locationManager.removeUpdates(locationListener);
        }
    }

    /**
     * Maps the payment flow's billing keys onto the page's names: phoneNumber becomes billingPhone
     * and zip becomes postalCode. JSONObject.put with a null value leaves the key out, so a
     * missing field simply does not appear in the body.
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

    /**
     * Only PAYPALEXPRESS adds the nonce and amount; any other method leaves the body without
     * payment fields.
     */
    private void putPaymentDetails(JSONObject body, Map<String, String> payment) throws JSONException {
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

    private void applyViewState(String status, boolean progress, boolean buttons, String form) {
        // status becomes the toolbar title; the two flags show or hide the progress bar and the
        // toolbar buttons.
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

    /*
     * Returns false while another dialog is showing; otherwise marks an alert as showing.
     */
    private synchronized boolean canShowDialog(Dialog dialog) {
        // A dialog never blocks itself. A showing loadingDialog does not block cancelDialog or
        // alertDialog: Back during loading can still ask to cancel. A true result sets
        // dialogShowing, and the WebView's touch listener then swallows touches until a dialog's
        // dismiss listener clears the flag.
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
        if (dialog == null || !dialog.equals(fatalErrorDialog)) {
            if (fatalErrorDialog != null && fatalErrorDialog.isShowing()) {
                return false;
            }
        }
        if (dialog == null || !dialog.equals(addressDialog)) {
            if (addressDialog != null && addressDialog.isShowing()) {
                return false;
            }
        }
        if (dialog == null || !dialog.equals(messageDialog)) {
            if (messageDialog != null && messageDialog.isShowing()) {
                return false;
            }
        }
        if (dialog == null || !dialog.equals(errorDialog)) {
            if (errorDialog != null && errorDialog.isShowing()) {
                return false;
            }
        }
        if (dialog == null || !dialog.equals(locationDialog)) {
            if (locationDialog != null && locationDialog.isShowing()) {
                return false;
            }
        }
        dialogShowing = true;
        return true;
    }

    /**
     * Only RUNNING tasks are cancelled, with interruption; tasks still pending in the pool are
     * left alone.
     */
    private void cancelUploads() {
        if (uploadTasks == null) return;
        for (UploadTask task : uploadTasks) {
            if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
                task.cancel(true);
            }
        }
    }

    /**
     * Answers the page with hi-res data in one of three forms. A null s sends empty data with the
     * original size. A string not starting with "http" is loaded as a local file, scaled down and
     * sent as encoded image data. An http string is sent as a URL when the image has one,
     * otherwise as a local path.
     */
    private void sendHiResImageData(ImageItem image, String s, String name, boolean crop, int ratio, String ratioId) {
        String logString;
        if (s == null) {
            logString = String.format(Locale.US, "fromAppGetHiResImageData('%s','%s','%s', %d, %d, %s, %d, '%s')", jsStringContent(name), "", "", image.originalWidth, image.originalHeight, crop, ratio, jsStringContent(ratioId));
            evaluateLiteralScript(logString);
            return;
        }

        // Worked example with caps of 1500 (height) and 2340 (width): a 6000 × 4000 image halves
        // to 3000 × 2000, whose height is still above 1500, then to 1500 × 1000, where it stops.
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
            // Both image caches are cleared before every hi-res load. A failed or cancelled load
            // sends nothing, so the page never gets an answer for that request.
            ImageLoader.getInstance().clearDiskCache();
            ImageLoader.getInstance().clearMemoryCache();
            ImageLoader.getInstance().loadImage("file://" + s, targetSize, displayImageOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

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
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
            return;
        }

        // The same string is sent in the URL slot when the image has a URL, and in the local-path
        // slot otherwise.
        String localPath = s;
        String url = "";
        if(image.getUrl() != null) {
            url = s;
            localPath = "";
        }
        logString = String.format(Locale.US, "fromAppGetHiResImageData('%s','%s','%s', %d, %d, %s, %d, '%s')", jsStringContent(name), jsStringContent(url), jsStringContent(localPath), image.originalWidth, image.originalHeight, crop, ratio, jsStringContent(ratioId));
        evaluateLiteralScript(logString);
    }

    /**
     * Escapes a value for use inside a quoted JavaScript string: backslash, both quote marks, line
     * breaks, U+2028 and U+2029, and < and > as \x3c and \x3e, so "</script>" cannot appear. For
     * example, a'b followed by a newline becomes a\'b\n. A null input returns null, which
     * String.format prints as 'null'.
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
                case '<': sb.append("\\x3c"); break;
                case '>': sb.append("\\x3e"); break;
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
     * Runs the script exactly as given, unlike evaluateScript, which doubles backslashes. It is
     * posted to the UI thread because WebView calls must run there, and results are ignored.
     */
    private void evaluateLiteralScript(final String script) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        });
    }

    /**
     * Case-insensitive name match; allImages is searched first, then selectedImages, and the first
     * match wins.
     */
    private ImageItem findItemByName(String name) {
        for (ImageItem item : allImages) {
            if (item.getName().equalsIgnoreCase(name)) {
                return item;
            }
        }

        for (ImageItem item : selectedImages) {
            if (item.getName().equalsIgnoreCase(name)) {
                return item;
            }
        }

        return null;

    }

    /**
     * Only spaces change; other characters are left for URLEncoder.
     */
    private static String encodeSpaces(String text) {
        return text.replace(" ", "%20");
    }

    /**
     * Ends the session. In order: the page hears fromAppExiting, uploads are cancelled, loading
     * stops, the exit method is chosen, the analytics event is sent, every dialog is dismissed,
     * the result is set and the close is announced. Exit codes: ORDER_COMPLETE without Back gives
     * 1, Back gives 0, anything else gives 2.
     */
    private void finishActivityWithStatus(ErrorCode status, String message) {
        Intent mIntent;
        Intent announceClosePhotoService;
        int PURCHASE_SUCCESS = 1;
        int PURCHASE_CANCELED = 2;
        int GO_BACK = 0;
        int exitMethod;
        Log.d(TAG, "finishActivityWithSDKStatus " + status.toString() + " " + status.getValue());
        // Both the script and stopLoading are posted to the UI thread, while the rest of this
        // method runs at once on the caller's thread.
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
        // recorded: the page shown at the exit.
        exitPoint = appController != null ? appController.getPageName() : "";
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
            mIntent.putExtra("EXTRA_ADDRESS_VALIDATION_ERRORS", addressErrors);
            Log.d(TAG, "Cancel Broadcast Sent");
            LocalBroadcastManager.getInstance(appContext).sendBroadcast(mIntent);

        }
        finished = true;
        inCheckout = false;
        dismissDialogsExcept(null);
        mIntent = new Intent();
        mIntent.putExtra("STATUS_CODE", status.getValue());
        mIntent.putExtra("STATUS_MESSAGE", ErrorCode.GetMessage(status, this, message));
        if(promoError!=-1) mIntent.putExtra("PROMO_ERROR",promoError);
        mIntent.putExtra("EXTRA_EXIT_METHOD",exitMethod);
        // The result code is RESULT_CANCELED for every status; callers read STATUS_CODE,
        // STATUS_MESSAGE and EXTRA_EXIT_METHOD instead.
        setResult(RESULT_CANCELED, mIntent);
        // Closed-service callback
        announceClosePhotoService = new Intent("FUJIFILM_SPA_ACTION_CLOSED_PHOTO_SERVICE");
        announceClosePhotoService.putExtra("STATUS_CODE", status.getValue());
        announceClosePhotoService.putExtra("STATUS_MESSAGE", ErrorCode.GetMessage(status, this, message));
        announceClosePhotoService.putExtra("EXTRA_EXIT_METHOD", exitMethod);
        // Falls back to this activity when appContext has not been set, so the close broadcast
        // still goes out.
        if (appContext == null) appContext = this;
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(announceClosePhotoService);
        // Also removes the task, so the screen does not remain in recents.
        finishAndRemoveTask();
    }

    private void finishWithStatus(ErrorCode status) {
        finishActivityWithStatus(status, "");
    }

    /**
     * Doubles every backslash before running the script. A script holding \n therefore reaches the
     * page as a literal backslash followed by n. Scripts built with jsStringContent or
     * toJsStringLiteral must go through evaluateLiteralScript instead.
     */
    private void evaluateScript(final String script) {

        final String escapedScript = script.replace("\\","\\\\");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(escapedScript, null);
            }
        });
    }


    /**
     * Dismisses every listed dialog except the one given; null dismisses them all. loadingDialog
     * and progressDialog are also kept when cancelDialog is the one spared, so the cancel question
     * can sit over the loader. confirmDialog and alertDialog are not touched here.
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
     * Keeps the items whose group contains GLOBAL, in their given order; the tray shows only
     * these.
     */
    private List<ImageItem> filterGlobalItems(List<ImageItem> imageItems) {
        List<ImageItem> globalItems = new ArrayList<>();
        for (ImageItem ii : imageItems) {
            if (ii.getGroup().contains("GLOBAL")) globalItems.add(ii);
        }
        return globalItems;
    }


    /**
     * Each dialog is built only while its field is null, so repeated calls reuse them. Most
     * builders reset dialogShowing on dismiss. showProgressDialog and showConfirmDialog
     * dereference fatalErrorDialog, so this must run before either can be called.
     */
    private void createDialogs()
    {
        if(cancelDialog == null)
        {
            MaterialAlertDialogBuilder alertBuilder = new MaterialAlertDialogBuilder(this);
            alertBuilder.setPositiveButton(R.string.spa_cancel_confirm, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    finishWithStatus(ErrorCode.USER_CANCELED);
                }
            });
            alertBuilder.setNegativeButton(R.string.spa_negative, null);
            alertBuilder.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    dialogShowing = false;
                }
            });
            cancelDialog = alertBuilder
                    .setMessage(R.string.spa_cancel_message)
                    .create();

            cancelDialog.setCancelable(false);
        }

        if(loadingDialog == null)
        {
            View rootview = LayoutInflater.from(this).inflate(R.layout.spa_loading_dialog, null);
            loadingDialog = new MaterialAlertDialogBuilder(this)
                .setMessage(R.string.spa_loading_message).setOnDismissListener(new DialogInterface.OnDismissListener()
                {
                    @Override
                    public void onDismiss(DialogInterface dialog)
                    {
                        dialogShowing = false;
                    }
                })
                .setView(rootview)
                .create();

            loadingDialog.setCancelable(false);
            // Back on the loader follows the page's policy. If canGoBack, the user is asked to
            // cancel, or the session ends at once when backConfirmed. Otherwise, on the Checkout
            // page the key is passed on, and outside checkout with history the page is told to go
            // back and the key is consumed.
            loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
            {
                @Override   // This is a listener on a LOADER only - intercept the device key event
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
                {
                    if (keyCode == KeyEvent.KEYCODE_BACK) // catch the KEYCODE_BACK only
                    {
                        if (canGoBack)
                        {
                            backPressed=true;
                            if (canShowDialog(cancelDialog)) {
                                // backConfirmed skips the confirmation and ends the session
                                // at once.
                                if(backConfirmed)
                                    finishWithStatus(ErrorCode.USER_CANCELED);
                                else
                                    cancelDialog.show();
                            }
                        } else
                        {
                            // In checkout on any page other than Checkout, and outside checkout
                            // with no WebView history, the key falls through to the default return
                            // false.
                            if (inCheckout && appController.getPageName().equals("Checkout")) // on the checkout page
                                return false; // perform defaults
                            else {  //  send go-back event to the web page
                                if (!inCheckout) {
                                    if (webView.canGoBack()) {
                                        evaluateScript("fromAppGoBack()");
                                        return true; // dont perform defaults

                                    }
                                }

                            }
                        }


                    }
                    return false;
                }
            });
        }

        // The exit dialog has only the confirming button and cannot be cancelled; confirming ends
        // with USER_CANCELED.
        if (exitDialog == null) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);

            View rootview = LayoutInflater.from(this).inflate(R.layout.spa_loading_dialog, null);
            int padding = this.getResources().getDimensionPixelOffset(R.dimen.spa_dialog_padding);
            rootview.setPadding(padding, padding, padding, 0);

            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dialogShowing = false;
                }
            });
            builder.setPositiveButton(R.string.spa_exit_positive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finishWithStatus(ErrorCode.USER_CANCELED);
                }
            });
            builder.setCancelable(false);
            builder.setView(rootview);
            exitDialog = builder
                    .setMessage(R.string.spa_exit_message)
                    .create();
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
            alertBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    finishWithStatus(ErrorCode.FATAL_ERROR);
                }
            });
            // A separate fatalErrorShowing flag follows this dialog; it starts false.
            fatalErrorDialog = alertBuilder.setMessage(R.string.spa_fatal_error_message).create();
            fatalErrorShowing = false;

            // Showing the fatal error closes every other listed dialog.
            fatalErrorDialog.setOnShowListener(new DialogInterface.OnShowListener()
            {
                @Override
                public void onShow(DialogInterface dialog)
                {
                    dismissDialogsExcept(fatalErrorDialog);
                }
            });

            // This call replaces the dismiss listener given to the builder, so dismissing this
            // dialog clears fatalErrorShowing but not dialogShowing.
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
            alertBuilder.setNegativeButton(android.R.string.cancel, null);
            alertBuilder.setCancelable(false);
            alertBuilder.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    dialogShowing = false;
                }
            });
            alertBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    try
                    {
                        // Opens the system location settings; when no activity handles that, the
                        // dialog just closes.
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }
                    catch (ActivityNotFoundException ex)
                    {
                        dialog.dismiss();
                    }
                }
            });
            gpsDialog = alertBuilder.setMessage(R.string.spa_gps_message).create();

        }

        if(locationDialog == null)
        {
            MaterialAlertDialogBuilder alertBuilder = new MaterialAlertDialogBuilder(this);
            alertBuilder.setNegativeButton(android.R.string.cancel, null);
            alertBuilder.setCancelable(false);
            alertBuilder.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    dialogShowing = false;
                }
            });
            alertBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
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
            locationDialog = alertBuilder.setMessage(R.string.spa_location_settings_message).create();
        }

        if(permissionDialog == null)
        {
            MaterialAlertDialogBuilder alertBuilder = new MaterialAlertDialogBuilder(this);
            alertBuilder.setNegativeButton(android.R.string.cancel, null);
            alertBuilder.setCancelable(false);
            alertBuilder.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    dialogShowing = false;
                }
            });
            alertBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    try
                    {
                        // Opens this app's details page in system settings, addressed by a package
                        // Uri built from the package name.
                        Intent appSpecificSettings = new Intent();
                        appSpecificSettings.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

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
            permissionDialog = alertBuilder.setMessage(R.string.spa_permission_message).create();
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
            alertBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            addressDialog = alertBuilder.setMessage(R.string.spa_address_message).create();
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
            // OK on the server error ends the session with FATAL_ERROR. stopWebViewAndShowError
            // replaces the message before each show.
            alertBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    finishWithStatus(ErrorCode.FATAL_ERROR);
                }
            });
            serverErrorDialog = alertBuilder.setMessage(R.string.spa_server_error_message).create();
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
            alertBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            });
            errorDialog = alertBuilder.setMessage(R.string.spa_error_message).create();
        }

    }

    /**
     * Scheduled 20 s after the page load starts; onPageFinished cancels it on the first finish. It
     * runs on the Timer thread, and the error dialog is posted to the UI thread by
     * stopWebViewAndShowError.
     */
    private final class ServerTimeoutTask extends TimerTask {

        @Override
        public void run() {
            if (!isTrayVisible) {
                handleError2(ErrorCode.SERVER_UNAVAILABLE);
            }
        }
    }

    /**
     * Sets up the global ImageLoader for tray thumbnails: an unlimited disk cache in the app's own
     * cache directory, 3 FIFO worker threads and in-memory bitmaps decoded at most 360 × 360. It
     * also sets the separate options for hi-res loads.
     */
    private void initImageLoader(Context context) {
        File cacheDir = StorageUtils.getOwnCacheDirectory(appContext, "cloud-thumbnail-cache");

        final DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.thumbnail_loading)
            .showImageForEmptyUri(R.drawable.thumbnail_empty)
            .resetViewBeforeLoading(true)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .displayer(new FadeInBitmapDisplayer(300))
            .build();

        final ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
            .threadPriority(5)
            .defaultDisplayImageOptions(defaultOptions)
            .threadPoolSize(3)
            .diskCache(new UnlimitedDiskCache(cacheDir))
            .tasksProcessingOrder(QueueProcessingType.FIFO)
            .memoryCacheExtraOptions(360, 360)
            .build();

        ImageLoader.getInstance().init(config);

        displayImageOptions = new DisplayImageOptions.Builder()
            .imageScaleType(ImageScaleType.EXACTLY).considerExifParams(false)
            .build();
    }

    /**
     * A branded font is used only when its resource id is not −1.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (brandingInfo.getFontResId() != -1) {
            Typeface mTypeFace = ResourcesCompat.getFont(this, brandingInfo.getFontResId());
            appController = new ProgressView(toolbar, this, mTypeFace);
        } else {
            appController = new ProgressView(toolbar, this);
        }

        appController.setUp(this, brandingInfo.toolbarStyle);
    }

    private void onAddToCartFailure() {
        evaluateScript("fromAppAddToCartFailure()");
    }

    /**
     * flag is the shouldShowRequestPermissionRationale result: the settings dialog appears only
     * when the system would not show a rationale, and otherwise nothing is shown.
     */
    private void showWarningDialog(boolean flag) {

        if (flag) {
            return;
        } else {
            permissionDialog.show();
        }
    }

    /**
     * Builds the whole screen from the launch intent. Order matters: the layout comes first;
     * dialogs are built before anything can show them; branding is read before the toolbar; the
     * image lists are created before images are read; the WebView is set up and loaded before the
     * tray; uploadTasks comes last. Invalid input ends the session early through showError.
     */
    private void initFromIntent() {
        appContext = this;
        setContentView(R.layout.activity_ui_main);
        final Set<String> uniqueUris = new HashSet<>();

        Intent intent = getIntent();
        // CLOSE_SDK ends the session at once with FATAL_ERROR, before dialogs or the toolbar
        // exist.
        if (intent != null && intent.getBooleanExtra("CLOSE_SDK", false)) {
            showError(ErrorCode.FATAL_ERROR);
            return;
        }

        createDialogs();

        // Missing or null branding falls back to the default branding.
        if (intent == null || !intent.hasExtra("EXTRA_CUSTOM_BRANDING_INFO") || (brandingInfo = (BrandingConfig) intent.getSerializableExtra("EXTRA_CUSTOM_BRANDING_INFO")) == null){
            brandingInfo = BrandingConfig.getDefault();
        }
        setupToolbar();
        // The loader stays up until the page hides it through showProgressDialog.
        loadingDialog.show();

        if (intent == null) {
            return;
        }

        final List<ImageItem> uniqueItems = new ArrayList<>();

        images = Collections.synchronizedList(new ArrayList<ImageItem>());
        deferredImages = Collections.synchronizedList(new ArrayList<ImageItem>());
        imagesByUid = new LinkedHashMap<>();
        cartPending = false;
        fetchState = FetchState.NOT_STARTED;
        uploadInProgress = false;
        backButtonDisabled = false;
        cancelButtonDisabled = false;
        locationReceived = false;
        currentFilter = "";

        isCardScanning = false;
        initialImagesLoaded = true;
        allBatchesSent = false;
        collectNewImages = true;
        // EXTRA_WAIT_FOR_IMAGES true sets collectNewImages and initialImagesLoaded to false:
        // uploads and thumbnails wait for the integrator.
        if (intent.hasExtra("EXTRA_WAIT_FOR_IMAGES")) {
            collectNewImages = !(Boolean) intent.getSerializableExtra("EXTRA_WAIT_FOR_IMAGES");
            initialImagesLoaded = collectNewImages;
        }
        // Announce that thumbnails can now be delivered
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("ACTION_READY_FOR_THUMBNAILS"));

        isAuthenticated = intent.hasExtra("EXTRA_REQUEST_ADDITIONAL_DATA_FOR_UPLOADS");

        // True unless ADD_MORE_PHOTOS_DISABLED is present and set to true.
        addMorePhotosEnabled = !intent.hasExtra("ADD_MORE_PHOTOS_DISABLED") ||
            (intent.hasExtra("ADD_MORE_PHOTOS_DISABLED") &&
                !intent.getBooleanExtra("ADD_MORE_PHOTOS_DISABLED", false));
        imageTapEnabled = intent.hasExtra("USE_BROADCAST_PICKER") && intent.getBooleanExtra("USE_BROADCAST_PICKER", false);

        hasPrerenderedOrder = intent.hasExtra("EXTRA_PRERENDERED_ORDER");

        Log.d(TAG, String.format("onCreate: Should show add more photos: %s",
            addMorePhotosEnabled ? "True" : "False"));

        // The intent's URIS list becomes allImages, wrapped as a synchronized list.
        if (intent.hasExtra("URIS")) {
            allImages = Collections.synchronizedList((ArrayList<ImageItem>) intent.getSerializableExtra("URIS"));
        }

        // Deduplicates by UID and drops invalid items. Each kept item gets the next imageIndex,
        // joins the upload queue and the GLOBAL flow. For example, [A, invalid B, A, C] keeps A
        // with index 0 and C with index 1.
        synchronized (allImages) {
            for (ImageItem newItem : allImages) {
                if (newItem.isValid() && !uniqueUris.contains(newItem.getUid())) {
                    uniqueUris.add(newItem.getUid());
                    newItem.imageIndex = nextImageIndex++;
                    uniqueItems.add(newItem);
                    images.add(newItem);
                    newItem.addFlow("GLOBAL");
                }
            }
        }
        allImages.clear();
        allImages.addAll(uniqueItems);
        totalImageCount = allImages.size();

        Log.d(TAG, "No of Total images: " + totalImageCount);

        // An empty list ends the session only when neither add-more nor the broadcast picker could
        // bring images in.
        if (!addMorePhotosEnabled && allImages.isEmpty() && !imageTapEnabled) {
            showError(ErrorCode.NO_VALID_IMAGES);
            return;
        }

        apiKey = intent.getStringExtra("APIKEY");
        environment = (SpaEnvironments.CartItem) intent.getSerializableExtra("ENVIRONMENT");
        userId = intent.getStringExtra("USER_ID");
        if (userId == null) {
            userId = "";
        }
        // When false, stored shipping and billing info are deleted below, and saveData refuses to
        // store them.
        allowPersonalDataSave = intent.getBooleanExtra("SHOULD_RETAIN_USER_INFO", true);
        promoCode = intent.getStringExtra("PROMO_CODE");
        initialPage = intent.getStringExtra("EXTRA_INITIAL_PAGE");
        // From EXTRA_SUPPRESS_EXIT_DIALOG_ON_BACK; Back then skips cancelDialog.
        backConfirmed = intent.getBooleanExtra("EXTRA_SUPPRESS_EXIT_DIALOG_ON_BACK", false);
        suppressTermsAndPrivacyPolicy = intent.getBooleanExtra("EXTRA_SUPPRESS_TERMS_AND_PRIVACY_POLICY", false);
        cartLoaded = intent.getBooleanExtra("EXTRA_SHOPPING_CART_BACK_BUTTON_CLOSE_SDK", false);
        continueShoppingClosesSdk = intent.getBooleanExtra("EXTRA_CONTINIUE_SHOPPING_CLOSE_SDK", false);

        //Build the errorReporter
        try {
            // A malformed URL leaves locationProvider null, and SdkOptions is built with that
            // null.
            locationProvider = new ResultListener(apiKey, environment);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // minLogLevel is still "" here; the page's init(config) updates it later.
        errorReporter = new SdkOptions(locationProvider, minLogLevel);

        if (intent.hasExtra("ENTRY_POINT")) {
            entryPoint = intent.getStringExtra("ENTRY_POINT");
        }
        if (intent.hasExtra("EXTRA_URLS_ROTATED")) {
            shouldRotateUrls = intent.getBooleanExtra("EXTRA_URLS_ROTATED", false);
        }

        if (intent.hasExtra("EXTRA_BASE64S_ROTATED")) {
            areBase64sRotated = intent.getBooleanExtra("EXTRA_BASE64S_ROTATED", false);
        }
        // The link is trimmed, and one longer than 256 characters is replaced by "".
        if (intent.hasExtra("EXTRA_LAUNCH_LINK")) {
            launchLink = intent.getStringExtra("EXTRA_LAUNCH_LINK");
            if (launchLink != null) {
                launchLink = launchLink.trim();
                if (launchLink == null || launchLink.length() > 256) {
                    launchLink = "";
                }
            }
        } else {
            launchLink = "";
        }
        // userId may hold only letters, digits and underscores, with no spaces and at most 50
        // characters: "user_1" passes, "user-1" ends the session with USERID_INVALID_FORMAT.
        if ((userId != null) && ((userId.matches("^.*[^a-zA-Z0-9_].*$")) || (userId.contains(" "))
            || (userId.length() > 50))) {
            showError(ErrorCode.USERID_INVALID_FORMAT);
            return;
        }
        // Spaces are removed before the check: "AB 12" passes, "AB-12" ends the session with
        // PROMOCODE_INVALID_FORMAT.
        if ((promoCode != null) && (promoCode.replaceAll(" ", "").matches("^.*[^a-zA-Z0-9].*$"))) {
            showError(ErrorCode.PROMOCODE_INVALID_FORMAT);
            return;
        }

        if (intent.hasExtra("EXTRA_USER_GROUP")) {
            userGroup = intent.getStringExtra("EXTRA_USER_GROUP");
        }

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Not keeping personal data removes previously stored shipping and billing info right
        // away.
        if (!allowPersonalDataSave) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove("FujifilmSPAShippingInfo");
            editor.remove("FujifilmSPABillingInfo");
            editor.apply();
        }

        // allowPersonalDataSave is the hasCart argument, which gates shipping and billing data in
        // extraData.
        loadPreferences(allowPersonalDataSave, intent);

        // suppressTermsAndPrivacyPolicy true means no welcome popup, and the popup is marked as
        // seen.
        showWelcomePopup = shouldShowWelcome(suppressTermsAndPrivacyPolicy, prefs);

        // The thumbnail and preview extras both make this activity wait for image broadcasts from
        // the integrator, so the answer receiver is registered for either one.
        allowCropping = intent.getBooleanExtra("EXTRA_SEND_BROADCAST_FOR_THUMBNAIL", false);
        requestImagesByBroadcast = intent.getBooleanExtra("EXTRA_SEND_BROADCAST_FOR_PREVIEW", false);

        if (allowCropping || requestImagesByBroadcast) {
            final IntentFilter filter = new IntentFilter();
            filter.addAction("ACTION_GET_IMAGE_RESPONSE");
            LocalBroadcastManager.getInstance(this).registerReceiver(imageResponseReceiver, filter);
        }

        // Always registered, so integrator answers to ACTION_REQUEST_DATA_FOR_UPLOAD arrive.
        final IntentFilter dataRequestFilter = new IntentFilter();
        dataRequestFilter.addAction("ACTION_DATA_RESPONSE");
        LocalBroadcastManager.getInstance(this).registerReceiver(dataResponseReceiver, dataRequestFilter);

        // An empty userId gives false without reading preferences.
        hasCartItems = !userId.isEmpty() && prefs.getInt(userId + "cartCount", 0) > 0;

        imageLoader = new ThumbnailLoader(allowCropping ? 3 : 1, allowCropping, this);
        imageLoader.start();

        webView = findViewById(R.id.webView);
        // The cache is cleared and caching is off, so each launch loads the page fresh.
        webView.clearCache(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new SdkWebViewClient());
        // Compatibility mode lets the WebView load some http content on https pages, following
        // WebView's own rules.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // jsBridge interface is used for JS -> Java access
        webView.addJavascriptInterface(jsBridge, "Android");

        String environmentUrl;
        String fileServiceUrl;
        // Stage, Production, or anything else (the preview host); each URL can be overridden by a
        // system property.
        if (environment == SpaEnvironments.CartItem.Stage) {
            environmentUrl = System.getProperty("spa.sdk.url", "https://stage.webservices.photoprint.example/spa/SDK");
            fileServiceUrl = System.getProperty("spa.files.url", "https://stage.webservices.photoprint.example/spa/v3/Files");
        } else if (environment == SpaEnvironments.CartItem.Production) {
            environmentUrl = System.getProperty("spa.sdk.url", "https://webservices.photoprint.example/spa/sdk/v4");
            fileServiceUrl = System.getProperty("spa.files.url", "https://webservices.photoprint.example/spa/v3/Files");
        } else {
            environmentUrl = System.getProperty("spa.sdk.url", "https://preview.webservices.photoprint.example/spa/sdk/v4");
            fileServiceUrl = System.getProperty("spa.files.url", "https://preview.webservices.photoprint.example/spa/v3/Files");
        }

        // orderId is given the file service URL and is passed to each UploadTask in that position.
        orderId = fileServiceUrl;

        String SDK_EntryPoint = "";

        // In all three cases SDK_EntryPoint ends up equal to environmentUrl, since the Stage
        // branch reads the same property with the same default.
        if (environment == SpaEnvironments.CartItem.Stage) {
            SDK_EntryPoint = System.getProperty("spa.sdk.url", "https://stage.webservices.photoprint.example/spa/SDK");
        } else {
            SDK_EntryPoint = environmentUrl;
        }

        connectivityReceiver = new ConnectivityReceiver();
        initImageLoader(this);
        // The server is treated as unavailable if the first page has not finished within 20 000
        // ms.
        pageLoadTimer = new Timer();
        pageLoadTimer.schedule(new ServerTimeoutTask(), 20000L);

        webView.loadUrl(SDK_EntryPoint);

        // Returning true consumes touches, so the page cannot be touched while dialogShowing is
        // set.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return dialogShowing;
            }
        });
        final DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The height cap comes from the screen width and the width cap from its height, each at
        // least 1500: a 1080 × 2340 screen gives a height cap of 1500 and a width cap of 2340.
        maxImageHeight = Math.max(metrics.widthPixels, 1500);
        maxImageWidth = Math.max(metrics.heightPixels, 1500);

    //Set the DragListener
        dragListener = new ImageDropListener(this);

        if(webView != null) {
            webView.setOnDragListener(dragListener);
        }
        // The tray is sized from the screen width in pixels.
        setupThumbnailList(metrics.widthPixels);

        uploadTasks = new ArrayList<>();
    }

    /**
     * Sends the checkout's cart images (imageIndex and resourceLocation), found by position in
     * allImages, and clears cartPending so the cart is sent once per checkout request. A JSON
     * error goes to handleError2 with FATAL_ERROR, which shows the fatal dialog, and the loop
     * continues with the next image.
     */
    private void sendCartImages() {
        cartPending = false;
        JSONArray array = new JSONArray();

        for (String index : cartImageIndexes) {
            ImageItem item = allImages.get(Integer.parseInt(index));
            try {
                JSONObject itemObj = new JSONObject();
                itemObj.put("imageIndex", item.imageIndex);
                itemObj.put("resourceLocation", item.getResourceLocation());

                array.put(itemObj);
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e(TAG, "unable to format JSON for cart images");
                handleError2(ErrorCode.FATAL_ERROR);
            }
        }

        // The whole array is escaped and sent as one quoted string.
        final String javaScript = String.format(Locale.US, "fromAppGetImagesInCart('%s')", jsStringContent(array.toString()));
        evaluateLiteralScript(javaScript);
    }

    /**
     * Tells the page the lookup failed, then shows the dialog that matches the cause; a plain
     * denial shows none. Nothing happens once the session is finishing.
     */
    private void showLocationError(LocationStatus status) {
        if (isSdkRunning()) {

            evaluateScript("fromAppGetGPSCoordinatesFailed()");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // PERMISSION_DENIED_NEVER_ASK_AGAIN points to app settings, SERVICES_DISABLED
                    // and GPS_ONLY to location settings; any other status shows the generic error.
                    switch (status) {
                        case PERMISSION_DENIED_NEVER_ASK_AGAIN:
                            permissionDialog.show();
                            break;
                        case PERMISSION_DENIED:
                            break;
                        case SERVICES_DISABLED:
                            locationDialog.show();
                            break;
                        case GPS_ONLY:
                            gpsDialog.show();
                            break;
                        default:
                            errorDialog.show();
                            break;
                    }
                }
            });

        }
    }

    /**
     * Merges a picker result into allImages for the flow named by billingUrl. Re-picked images
     * stay, images in another flow join this one, new images are added with new indexes, and
     * images of the flow that were not picked again leave it. For example, GLOBAL holding A and B
     * with B and C picked keeps B, adds C and removes GLOBAL from A. The page and tray are then
     * updated.
     */
    private void onImagesPicked(ArrayList<ImageItem> items) {
        Log.d(TAG, String.format("Got %d images from the image picker", items.size()));
        // Positions for newly added or moved images continue after the current list: with 5
        // images, the first new one gets position 5.
        int index = allImages.size();
        final HashMap<String, ImageItem> imagesFromFlow = new HashMap<>();
        final HashMap<String, ImageItem> imagesNotInFlow = new HashMap<>();

        synchronized (allImages) {

            // For PHOTOBOOK only images picked again count as in the flow, so unpicked photobook
            // images keep that flow.
            if (billingUrl.equals("PHOTOBOOK")) {
                //only consider the ImageItems which are collected for the photobook
                for (ImageItem image : allImages) {
                    if (items.contains(image) && image.getFlows().contains(billingUrl)) {
                        imagesFromFlow.put(image.getUid(), image);
                    } else {
                        imagesNotInFlow.put(image.getUid(), image);
                    }
                }
            } else {
                for (ImageItem image : allImages) {
                    if (image.getFlows().contains(billingUrl)) {
                        imagesFromFlow.put(image.getUid(), image);
                    } else {
                        imagesNotInFlow.put(image.getUid(), image);
                    }
                }
            }
        }

        // Duplicates that compare equal are dropped; the photosSelectedReceiver can deliver the
        // same path twice.
        final ArrayList<ImageItem> partiallyUniqueItems = removeDuplicates(items);

        ArrayList<ImageItem> newImages = new ArrayList<>();
        for (ImageItem image : partiallyUniqueItems) {

            // Images already in the flow only take a new non-empty thumbnail URL, and removing
            // them from imagesFromFlow keeps them in the flow.
            if (imagesFromFlow.containsKey(image.getUid())) {
                //Image is already added only collect the thumbnail
                if (image.getThumbnailUrl() != null && !image.getThumbnailUrl().isEmpty()) {
                    imagesFromFlow.get(image.getUid()).setThumbnailUrl(image.getThumbnailUrl());
                }
                imagesFromFlow.remove(image.getUid());

            } else if (imagesNotInFlow.containsKey(image.getUid())) {
                //Image exists for a different flow; add it to the current flow
                final ImageItem existingImage = imagesNotInFlow.get(image.getUid());
                existingImage.addFlow(billingUrl);

                existingImage.position = index;
                index++;

                if (image.getThumbnailUrl() != null && !image.getThumbnailUrl().isEmpty()) {
                    existingImage.setThumbnailUrl(image.getThumbnailUrl());
                }

            } else {
                //This is an entirely new item
                image.position = index;
                // New images also get the next imageIndex and this flow.
                index++;
                image.imageIndex = nextImageIndex++;
                image.addFlow(billingUrl);

                allImages.add(image);
                newImages.add(image);

                // While collectNewImages is set, new images also go to the deferred list and are
                // queued for upload below.
                if (collectNewImages) {
                    deferredImages.add(image);
                }
            }
        }

        // The page hears every UID the picker returned, including duplicates.
        final ArrayList<String> uidsFromPicker = new ArrayList<>();
        for (ImageItem image : items) {
            uidsFromPicker.add(image.getUid());
        }
        String uidsStr = new Gson().toJson(uidsFromPicker);

        // Images of the flow that were not picked again leave the flow
        for (ImageItem image : imagesFromFlow.values()) {
            for (ImageItem item : allImages) {
                if (item.getUid().equals(image.getUid())) {
                    item.removeFlow(billingUrl);
                }
            }
        }

        // The page gets three calls in order: the new images, the full updated list, and the UIDs
        // that were picked.
        String javaScript = String.format(Locale.US, "fromAppGetUserImages('%s')", jsStringContent(String.valueOf(serializePhotos(newImages))));
        evaluateLiteralScript(javaScript);

        // sortByIndex renumbers the items, and the tray shows only GLOBAL ones.
        List<ImageItem> visibleImages = filterGlobalItems(sortByIndex(allImages));
        totalImageCount = allImages.size();
        gridAdapter.setItems(visibleImages);

        //Push the updated image list to JS
        javaScript = String.format(Locale.US, "fromAppUpdateUserImages('%s')", jsStringContent(String.valueOf(serializePhotos(allImages))));
        evaluateLiteralScript(javaScript);

        //Report the picker selection to JS
        javaScript = String.format(Locale.US, "fromAppImagesSelectedFromImagePicker('%s')", jsStringContent(uidsStr));
        evaluateLiteralScript(javaScript);

        //Queue the new images
        if (newImages.size() > 0) {
            // Thumbnails are queued only for entirely new images.
            for (ImageItem image : newImages) {
                imageLoader.enqueue(this, image, false);
            }
        }
        // Starts uploads through moveDraftsToQueue, which is still subject to startUploads' gate.
        if (collectNewImages) {
            moveDraftsToQueue();
        }
    }

    /**
     * Runs 5 s after the location request on the Timer thread. It reports an error only if no fix
     * came, and removes updates either way.
     */
    private final class LocationTimeoutTask extends TimerTask {
        @Override
        public void run() {
            Log.w(TAG, "Location request timed out :(");
            if (!locationReceived) {
                showLocationError(LocationStatus.ERROR);
            }
            stopLocationUpdates();
            locationTimer.cancel();
            locationTimer.purge();
        }
    }

    public class JsBridge {
        private View contentView = null;
        /**
         * Defaults: no selection limit (−1), the GLOBAL mode and nothing preselected.
         */
        @JavascriptInterface
        public void addMorePhotos(String order) {
            addMorePhotos(order, -1, "GLOBAL", "");
        }
        @JavascriptInterface
        public void fromWebsiteSetApertureBounds(float left, float top, float right, float bottom) {
            fromWebsiteSetApertureBounds(left, top, right, bottom, "");
        }
        @JavascriptInterface
        public void getHiResImageData(String imageId, boolean isUrl) {
            getHiResImageData(imageId, isUrl, 0);
        }
        @JavascriptInterface
        public void init() { processThumbnails(); }
        /**
         * While the screen is paused only the request's order is kept, and onResume replays it
         * through openPhotoPicker, so the limit, mode and preselection revert to that method's
         * defaults.
         */
        @JavascriptInterface
        public void addMorePhotos(String order, int i, String fromScreen, final String cartCount) {
            if (FujifilmSPASDKActivity.this.isPaused) {
                FujifilmSPASDKActivity.this.addMorePhotosPending = true;
                FujifilmSPASDKActivity.this.pendingOrderJson = order;
            } else {
                FujifilmSPASDKActivity.this.launchImagePicker(order, i, fromScreen, cartCount);
            }
        }
        /**
         * The bounds are in the page's dp units; onThumbnailDropped compares drop points against
         * them. This also resets apertureArray to an empty array.
         */
        @JavascriptInterface
        public void fromWebsiteSetApertureBounds(float left, float top, float right, float bottom, String str) {
            FujifilmSPASDKActivity.this.apertureArray = new JSONArray();
            FujifilmSPASDKActivity.this.apertureLeft = left;
            FujifilmSPASDKActivity.this.apertureTop = top;
            FujifilmSPASDKActivity.this.apertureRight = right;
            FujifilmSPASDKActivity.this.apertureBottom = bottom;
            FujifilmSPASDKActivity.this.apertureTag = str;
        }
        @JavascriptInterface
        public void getHiResImageData(String str, boolean z, int i) {
            getHiResImageData(str, z, i, "");
        }
        /**
         * Applies page options: the minimum log level and the picker header's logo and text. A
         * config that is not a JSON object skips the options, and thumbnails are processed in
         * every case.
         */
        @JavascriptInterface
        public void init(String config) {
            JsonParser jsonParser = new JsonParser();
            JsonElement jsonElement = jsonParser.parse(config);

            if (jsonElement.isJsonObject()) {
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                // The level is kept and also pushed into the existing error reporter.
                if (jsonObject.get("minLogLevel") != null) {
                    FujifilmSPASDKActivity.this.minLogLevel = jsonObject.get("minLogLevel").getAsString();
                    if (errorReporter != null) {
                        errorReporter.setMinLogLevel(FujifilmSPASDKActivity.this.minLogLevel);
                    }
                }

                String headerLogo = null;
                String headerText = null;
                if (jsonObject.get("customImagePickerHeaderLogo") != null) {
                    headerLogo = jsonObject.get("customImagePickerHeaderLogo").getAsString();
                }
                if (jsonObject.get("customImagePickerHeaderText") != null) {
                    headerText = jsonObject.get("customImagePickerHeaderText").getAsString();
                }
                if ((headerLogo != null) || (headerText != null)) {
                    FujifilmSPASDKActivity.this.setCustomImagePickerLogo(headerLogo, headerText);
                }

            }

            processThumbnails();
        }
        /**
         * identifier is an image name when isExternalSource, otherwise an index into allImages:
         * ("3", false, 0, "") reads allImages.get(3). The page is told processing has started,
         * then gets the data from one of three sources: a finished upload's URL, a broadcast to
         * the integrator, or the local file.
         */
        @JavascriptInterface
        public void getHiResImageData(String identifier, boolean isExternalSource, final int requestSource, final String extraPayload) {

            ImageItem item;
            if (isExternalSource)
                item = FujifilmSPASDKActivity.this.findItemByName(identifier);
            else {
                int idx = Integer.parseInt(identifier);
                item = FujifilmSPASDKActivity.this.allImages.get(idx);
            }

            // An unknown external name is queued while a cart fetch is pending; otherwise the page
            // hears it is gone. A missing internal index calls handleError with errorCode 0, which
            // selects ErrorCode.values()[0].
            if (item == null) {
                if (isExternalSource) {
                    // While the cart is still being fetched, queue the request for later.
                    synchronized (pendingLock) {
                        // The check and the add happen under pendingLock, so a queued request and
                        // the flag change cannot interleave.
                        if (cartFetchPending) {
                            ImageFileInfo file = new ImageFileInfo();
                            file.identifier = identifier;
                            file.index = requestSource;
                            file.extra = extraPayload;
                            imageEntries.add(file);
                            return;
                        }
                    }

                    String cb = String.format(Locale.US, "fromAppImageNoLongerAvailableForUniqueIdentifier(%s)", toJsStringLiteral(identifier));
                    evaluateLiteralScript(cb);
                } else
                    handleError("Image is no longer available", "fatal", 0);
                return;
            }

            // The image's tray position and the request source let the page mark the right slot as
            // busy.
            String show = String.format(Locale.US, "fromAppShowHideImageProcessing(%b, %d, %d)", true, item.position, requestSource);
            evaluateScript(show);

            // A finished upload is answered at once with its source URL and dimensions.
            // toJsStringLiteral supplies its own quotes, so this format has none around %s.
            if (item.uploadStatus == ImageStatus.FINISHED) {

                String callback = String.format(Locale.US, "fromAppGetHiResImageData(%s,%s,%s, %d, %d, %b, %d, %s)",
                        toJsStringLiteral(identifier), toJsStringLiteral(item.getSourceUrl()), toJsStringLiteral(""), item.width, item.height, isExternalSource, requestSource, toJsStringLiteral(extraPayload));

                evaluateLiteralScript(callback);
            } else if (requestImagesByBroadcast) {
                GeneratedImageInfo dataHolder = new GeneratedImageInfo(identifier, isExternalSource, requestSource, extraPayload);
                ImageRequest<ImageItem> imageRequest = new ImageRequest<>(item, 3, dataHolder);

                Intent intent = new Intent("ACTION_GET_IMAGE");
                intent.putExtra("EXTRA_IMAGE_REQUEST", imageRequest);

                LocalBroadcastManager.getInstance(FujifilmSPASDKActivity.this).sendBroadcast(intent);
            } else {
                // Otherwise the image's download URL or path is handed to sendHiResImageData.
                String localPath = item.getDownloadUrl();
                FujifilmSPASDKActivity.this.sendHiResImageData(item, localPath, identifier, isExternalSource, requestSource, extraPayload);
            }
        }

        /**
         * Builds an ARGB int from 0–255 channels and an alpha between 0 and 1, floored and
         * clamped: (255, 128, 0, 0.5) gives alpha 127 and the colour 0x7FFF8000.
         */
        private int toArgbColor(int red, int green, int blue, float alpha) {
            int a = (int) Math.floor(alpha * 255);
            red = clampColorChannel(red);
            green = clampColorChannel(green);
            blue = clampColorChannel(blue);
            a = clampColorChannel(a);
            return a << 24 | red << 16 | green << 8 | blue;
        }

        private int getActionBarHeight() {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar == null)
                return 0;

            return actionBar.getHeight();
        }
        private int getVisibleTopOffset() {
            Rect snapshot = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(snapshot);
            return snapshot.top;
        }

        private int clampColorChannel(int channel) {
            return Math.max(0, Math.min(channel, 255));
        }

        /**
         * imageUids is a comma-separated list of URL-encoded UIDs. Images known in allImages whose
         * upload has not started are collected; UIDs that match nothing are skipped; a UID already
         * in imagesByUid or already uploading sets errorFound. The collected images are uploaded,
         * directly or after asking the integrator for data. The page hears
         * fromAppImagesAddedToCart with resultsKey once they are done, or at once when nothing is
         * left to do.
         */
        @JavascriptInterface
        public void imagesAddedToCart(String imageUids, String resultsKey) {
            String evalString;

            if (imageUids != null && !imageUids.equals("")) {
                String[] uids = imageUids.split(",");

                // Images that are known but not yet uploaded
                LinkedList<ImageItem> imagesFilteredByUid = new LinkedList<>();
                boolean errorFound = false;

                for (String uid : uids) {
                    try {
                        // A UID that cannot be decoded is used as received.
                        uid = URLDecoder.decode(uid, "UTF-8");
                    } catch (UnsupportedEncodingException error) {
                        error.printStackTrace();
                        Log.d(TAG, "Could not decode UID for image: " + uid);
                    }
                    if (!imagesByUid.containsKey(uid)) {
                        ImageItem matchingImage = null;
                        for (ImageItem currentJavascriptMadeLink : allImages) {
                            if (currentJavascriptMadeLink.getUniqueIdentifier().equals(uid)) {
                                matchingImage = currentJavascriptMadeLink;
                                break;
                            }
                        }
                        // Unknown UIDs are skipped
                        if (matchingImage == null) {
                            continue;
                        }
                        if (matchingImage.uploadStatus == ImageStatus.NOT_STARTED) {
                            imagesFilteredByUid.add(matchingImage);
                            continue;
                        }
                    }
                    errorFound = true;
                }
                // Worked example: UIDs u1 not started and u2 finished set errorFound, but u1 is
                // collected, so the upload path runs for u1 alone. If every UID were finished, the
                // page would be answered at once below.
                if (!errorFound || imagesFilteredByUid.size() != 0) {
                    if (isAuthenticated) {
                        Intent intent = new Intent("ACTION_REQUEST_DATA_FOR_UPLOAD");
                        intent.putExtra("EXTRA_REQUEST_DATA_FOR_UPLOAD_IMAGES", imagesFilteredByUid);
                        intent.putExtra(INTERNAL_ADDING_FROM, resultsKey);
                        LocalBroadcastManager
                                .getInstance(appContext)
                                .sendBroadcast(intent);
                    } else {
                        ArrayList<ImageItem> tmp = new ArrayList<>(imagesFilteredByUid);
                        handleImagesAddedToCart(tmp, resultsKey, tmp);
                    }
                    return;
                }
                // JSONObject.quote gives the key as a quoted, escaped string literal.
                evalString = String.format("fromAppImagesAddedToCart(%s)", JSONObject.quote(resultsKey));
            } else {
                evalString = String.format(Locale.US, "fromAppImagesAddedToCart(%s)", JSONObject.quote(resultsKey));
            }
            evaluateLiteralScript(evalString);
        }

        /**
         * Adds the named set to each image by position in allImages; non-numeric positions are
         * skipped.
         */
        @JavascriptInterface
        public void addToImageSet(final String targetIndexes, final String setName) {
            if (targetIndexes == null || targetIndexes.equals("")) {
                return;
            }

            String[] indexes = targetIndexes.split(",");
            for (final String index : indexes) {
                try {
                    Integer imageIndex = Integer.parseInt(index);
                    ImageItem image = allImages.get(imageIndex);
                    if (image != null) image.addImageSet(setName);
                } catch (final NumberFormatException error) {
                }
            }
        }

        /**
         * Removes the named set from each image at the given positions; non-numeric positions are
         * skipped.
         */
        @JavascriptInterface
        public void removeUserImagesFromSet(final String targetIndexes, final String setName) {
            if (targetIndexes == null || targetIndexes.equals("")) {
                return;
            }

            String[] indexes = targetIndexes.split(",");
            for (final String index: indexes) {
                try {
                    Integer imageIndex = Integer.parseInt(index);
                    ImageItem image = allImages.get(imageIndex);
                    if (image != null) image.getImageSets().remove(setName);
                } catch (final NumberFormatException error) {
                }
            }
        }

        /**
         * Replaces each image's sets with exactly the listed ones: "a,b" gives {a, b}, and an
         * empty name clears them all.
         */
        @JavascriptInterface
        public void replaceImageSet(final String targetIndexes, final String setName) {
            if (targetIndexes == null || targetIndexes.equals("")) {
                return;
            }

            String[] sets;
            if (setName == null || setName.equals("")) {
                sets = new String[0];
            } else {
                sets = setName.split(",");
            }

            String[] indexes = targetIndexes.split(",");
            for (final String index : indexes) {
                try {
                    final Integer imageIndex = Integer.parseInt(index);
                    ImageItem image = allImages.get(imageIndex);
                    image.imageSets = new HashSet<>();
                    for (String name: sets) {
                        image.addImageSet(name);
                    }
                } catch (final NumberFormatException error) {
                }
            }
        }

        /**
         * Kept until exit and returned as PROMO_ERROR; −1 means no error was reported.
         */
        @JavascriptInterface
        public void invalidPromoCode(int errorCode) {
            promoError = errorCode;
        }

        /**
         * Clearing backPressed makes the exit report the Done path with code 1. currentPage, the
         * last details from orderComplete, becomes the status message.
         */
        @JavascriptInterface
        public void close() {
            backPressed = false;
            finishActivityWithStatus(ErrorCode.ORDER_COMPLETE, currentPage);
        }

        /**
         * Removes stored shipping and billing info; the preferred-store entry stays.
         */
        @JavascriptInterface
        public void clearUserData() {
            SharedPreferences.Editor editor =
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
            editor.remove("FujifilmSPAShippingInfo");
            editor.remove("FujifilmSPABillingInfo");
            editor.apply();
        }

        /**
         * The details are kept in currentPage and later passed on by close().
         */
        @JavascriptInterface
        public void orderComplete(String orderDetails) {
            Log.d(TAG, "orderComplete: " + orderDetails);
            currentPage = orderDetails;
        }

        @JavascriptInterface
        public void resetStatusBar(
                final boolean isTransparent,
                final boolean isLightTheme,
                final double alpha) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    appController.resetStatusBar(isTransparent, isLightTheme, alpha);
                }
            });
        }

        /**
         * Removes the held overlay view from the window's root, if one is held, on the UI thread.
         */
        @JavascriptInterface
        public void hideNavigationBarOverlay() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (contentView == null) return;
                    ViewGroup parent = (ViewGroup) getWindow().getDecorView().getRootView();
                    parent.removeView(contentView);
                    contentView = null;
                }
            });

        }

        /**
         * Location services off reports SERVICES_DISABLED. Without permission, permission is
         * requested under code 200 and onRequestPermissionsResult retries on grant. A passive fix
         * from the last two minutes is sent at once. Otherwise GPS, network and passive updates
         * start with a 5 s timeout, and the first fix wins.
         */
        @JavascriptInterface
        public void getGPSCoordinates() {
            Log.d(TAG, "getGPSCoordinates");
            if (DeviceUtils.isLocationEnabled(appContext)) {
                boolean gps = ContextCompat.checkSelfPermission(FujifilmSPASDKActivity.this,
                        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
                if (gps) {
                    locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                    Location location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
                    // A fix counts only if its time is later than now minus 120 000 ms.
                    if (location != null
                            && location.getTime() > Calendar.getInstance().getTimeInMillis() - LOCATION_UPDATE_TIMOUT * 24) {
                        evaluateScript(String.format("fromAppGetGPSCoordinates(%s, %s)", location.getLatitude(), location.getLongitude()));
                    } else {
                        // A new timer is made for each request, and locationReceived is reset
                        // before updates can arrive.
                        locationTimer = new Timer();
                        locationReceived = false;
                        locationTimer.schedule(new LocationTimeoutTask(), LOCATION_UPDATE_TIMOUT);
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                                0, 0, locationListener);
                        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                                0, 0, locationListener);
                        locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER,
                                0, 0, locationListener);
                    }
                } else {
                    ActivityCompat.requestPermissions(FujifilmSPASDKActivity.this, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, 200);
                }
            } else {
                showLocationError(LocationStatus.SERVICES_DISABLED);
            }
        }

        /**
         * errorCode is an ErrorCode ordinal, so a code outside the enum's range throws. message
         * and errorType are only logged.
         */
        @JavascriptInterface
        public void handleError(final String message, String errorType, int errorCode) {
            Log.e(TAG, String.format(
    "handleError\nerrorCode: %d\nmessage: %s\nerrorLevel: %s", errorCode, message, errorType));

            ErrorCode result = ErrorCode.values()[errorCode];
            handleError2(result);
        }

        /**
         * An empty string does nothing. The method name is upper-cased and looked up in
         * PaymentMethod, and an unknown name throws from valueOf. Only PayPal Express with a
         * non-empty amount and tkey starts a payment and leaves the processing dialog up;
         * everything else hides it again.
         */
        @JavascriptInterface
        public void getPaymentData(final String paymentData) throws JSONException {
            if (!paymentData.isEmpty()) {
                showHideProcessing2(true, -1, null, null);
                JSONObject json = new JSONObject(paymentData);
                paymentMethod = PaymentMethod.valueOf(
                        json.getString("paymentMethod").toUpperCase());

                if (paymentMethod == PaymentMethod.PAYPALEXPRESS) {
                    String amount = json.getString("amount");
                    String tkey = json.getString("tkey");
                    if (!TextUtils.isEmpty(amount) && !TextUtils.isEmpty(tkey)) {
                        initPayments(amount, tkey);
                        return;
                    }
                }
                showHideProcessing2(false, -1, null, null);
            }
        }

        /**
         * uidInfo is a JSON array of {uniqueIdentifier, isCustomIdentifier, imageType}. Custom
         * identifiers are sent to the integrator in one broadcast, and lookups wait while that
         * fetch is pending. Local identifiers must be existing files. Remote identifiers must be
         * valid URLs. Every image that is found is added and loaded, and a failure tells the page
         * the image is gone.
         */
        @JavascriptInterface
        public void getHiResForUniqueIdentifiers(String uidInfo) {
            JsonArray array = new Gson().fromJson(uidInfo, JsonArray.class);

            ArrayList<String> cartImages = new ArrayList<>();

            for (JsonElement arrayObj : array) {
                JsonObject jsonObject = arrayObj.getAsJsonObject();

                String uid = jsonObject.get("uniqueIdentifier").getAsString();
                boolean isCustomIdentifier = jsonObject.get("isCustomIdentifier").getAsBoolean();
                String imageType = jsonObject.get("imageType").getAsString();

                if (isCustomIdentifier) {
                    cartImages.add(uid);
                } else {
                    try {
                        ImageItem image;
                        if (imageType.equalsIgnoreCase("local")) {
                            // %QUOT% stands for an apostrophe in the path for the existence check;
                            // the ImageItem is built from the original uid.
                            File file = new File(uid.replace("%QUOT%", "'"));

                            if (!file.exists()) {
                                String failureScript = String.format(Locale.US,
                                        "fromAppImageNoLongerAvailableForUniqueIdentifier(%s)", JSONObject.quote(uid));
                                evaluateLiteralScript(failureScript);
                                continue;
                            }

                            image = new ImageItem(uid);
                        } else {
                            image = new ImageItem(new URL(uid));
                        }
                        addPhoto(image);
                        imageLoader.load(FujifilmSPASDKActivity.this, image, true);
                    } catch (MalformedURLException error) {
                        error.printStackTrace();
                        String failureScript = String.format(Locale.US,
                                "fromAppImageNoLongerAvailableForUniqueIdentifier(%s)", JSONObject.quote(uid));
                        evaluateLiteralScript(failureScript);
                    }
                }
            }

            // Requested images go into the upload queue only when no fetch is in progress.
            if (imagesByUid.size() > 0) {
                if (fetchState == FetchState.COMPLETE || fetchState == FetchState.NOT_STARTED) {
                    moveDraftsToQueue();
                }
            }

            // cartFetchPending is set under pendingLock before the broadcast, so hi-res requests
            // for these UIDs are queued.
            if (cartImages.size() > 0) {
                synchronized (pendingLock) {
                    cartFetchPending = true;
                }

                Intent intent = new Intent("FUJIFILM_ACTION_GET_IMAGES_BY_UIDS");
                intent.putExtra("EXTRA_UIDS", cartImages);
                LocalBroadcastManager
                        .getInstance(appContext)
                        .sendBroadcast(intent);

                Log.d(TAG, "Preserved cartImages need to be fetched");
            }
        }

        /**
         * Stores page data encrypted with SecurePrefs. Shipping and billing keys are ignored when
         * personal data may not be kept. Keys ending in the preferred-store suffix are merged into
         * one combined object keyed by the prefix, and empty data deletes that entry. Any other
         * key stores its data as a single value.
         */
        @JavascriptInterface
        public void saveData(String key, String data) {
            boolean ignoreSave = !allowPersonalDataSave && (key.equals("FujifilmSPAShippingInfo") ||
                    key.equals("FujifilmSPABillingInfo"));
            if (ignoreSave) return;

            SecurePrefs securePrefs = new SecurePrefs(getApplicationContext());

            SharedPreferences preferences =
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

            SharedPreferences.Editor editor = preferences.edit();
            if (key.endsWith("FujifilmSPAPreferredStore")) {
                String mainKey = "FujifilmSPAPreferredStore";
                String jsonStr = securePrefs.decrypt(preferences.getString(mainKey, ""));
                JsonObject preferredStoresJson = TextUtils.isEmpty(jsonStr) ?
                        new JsonObject() :
                        new JsonParser().parse(jsonStr).getAsJsonObject();
                // For example, key "u1" + suffix with data {"id":5} ends up as {"u1":{"id":5}}
                // inside the combined entry.
                key = key.replaceAll("FujifilmSPAPreferredStore", "");

                String value;
                if (data.equals("")) {
                    preferredStoresJson.remove(key);
                    value = securePrefs.encrypt(String.format(Locale.US, "%s", preferredStoresJson));
                    editor.putString(mainKey, value);
                } else {
                    JsonElement jsonElement = new JsonParser().parse(data);
                    JsonObject object = jsonElement.getAsJsonObject();
                    if (object != null) {
                        if (preferredStoresJson.has(key)) preferredStoresJson.remove(key);
                        preferredStoresJson.add(key, object);

                        jsonStr = String.format(Locale.US, "%s", preferredStoresJson);
                        value = securePrefs.encrypt(jsonStr);
                        editor.putString(mainKey, value);
                    }
                }
            } else {
                // Other keys are stored as given; empty data is stored as its encrypted form, not
                // removed.
                String value = securePrefs.encrypt(data);
                editor.putString(key, value);
            }
            editor.apply();
        }

        /**
         * A missing or empty key sends no callback at all; otherwise the decrypted value and its
         * key go back quoted.
         */
        @JavascriptInterface
        public void getData(String key) {
            SharedPreferences preferences =
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            String data = preferences.getString(key, "");
            if (!data.equals("")) {
                SecurePrefs securePrefs = new SecurePrefs(getApplicationContext());
                String returnValue = securePrefs.decrypt(data);
                evaluateLiteralScript(String.format("fromAppGetData(%s,%s)",
                        JSONObject.quote(key), JSONObject.quote(returnValue)));
            }
        }

        @JavascriptInterface
        public void onCancel() {
            finishWithStatus(ErrorCode.USER_CANCELED);
        }

        /**
         * Records the cart's image positions and sends them once every one of them has uploaded:
         * at once if fetching is complete, otherwise after prioritizeImages has started the
         * missing uploads.
         */
        @JavascriptInterface
        public void checkOutWithImagesInCart(String cartImageIndexes) {
            cartPending = true;
            if (cartImageIndexes.trim().length() == 0) {
                FujifilmSPASDKActivity.this.cartImageIndexes = new ArrayList<>();
            } else {
                // split with limit −1 keeps trailing empty strings, so "1,2," gives three entries
                // and the empty one fails Integer.parseInt later.
                FujifilmSPASDKActivity.this.cartImageIndexes = Arrays.asList(cartImageIndexes.split(",", -1));
            }
            if (fetchState != FetchState.COMPLETE) {
                prioritizeImages();
            } else {
                sendCartImages();
            }
        }

        /**
         * Stores the page's "boundaries" array; a missing key or bad JSON throws JSONException
         * back to the bridge call.
         */
        @JavascriptInterface
        public void fromWebsiteSetBoundsOfApertures(String apertureJson) throws JSONException {
            final JSONObject json = new JSONObject(apertureJson);
            FujifilmSPASDKActivity.this.apertureArray = json.getJSONArray("boundaries");
        }

        @JavascriptInterface
        public void getRotationFlags() {
            reportRotationState();
        }

        /**
         * The callback name is kept for sendContactInfo and for the retry after a permission
         * grant. Option 1 opens the contacts picker; option 0 resolves an address without a
         * picker. Without contacts permission, the helper's explanation dialog appears instead.
         */
        @JavascriptInterface
        public void openAddressPicker(final String scriptCallBack) {
            addressPickerCallback = scriptCallBack;
            if (PermissionHelper.hasContactsPermission(FujifilmSPASDKActivity.this)) {
                new MaterialAlertDialogBuilder(FujifilmSPASDKActivity.this)
                        .setTitle(R.string.spa_address_picker_title)
                        .setItems(R.array.spa_address_picker_options, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 1) { // Try to get address by opening list of contacts.
                                    final Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                                    intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
                                    startActivityForResult(intent, CONTACT_REQUEST);
                                } else if (which == 0) {
                                    final AddressSource source = AddressSourceResolver.resolve(FujifilmSPASDKActivity.this);
                                    sendContactInfo(source);
                                }
                            }
                        })
                        .show();
            } else {
                PermissionHelper.showContactsPermissionDialog(FujifilmSPASDKActivity.this, getResources());
            }
        }

        /**
         * These bridge methods post to the UI thread, because dialogs, toolbar and views must not
         * be touched from the bridge thread.
         */
        @JavascriptInterface
        public void showProgressDialog(final boolean shouldShow, final String title, final boolean shouldGoBack, final boolean shouldExit) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FujifilmSPASDKActivity.this.showProgressDialog(shouldShow, title, shouldGoBack, shouldExit);
                }
            });
        }

        @JavascriptInterface
        public void showConfirmDialog(final boolean shouldShow, final String title, final String message) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FujifilmSPASDKActivity.this.showConfirmDialog(shouldShow, title, message);
                }
            });
        }

        @JavascriptInterface
        public void applyViewState(final String status, final boolean progress, final boolean buttons, final String form) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FujifilmSPASDKActivity.this.applyViewState(status, progress, buttons, form);
                }
            });
        }

        @JavascriptInterface
        public void setThumbnailTrayVisible(final boolean shouldShow, final int itemSize, final int bottomPadding) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FujifilmSPASDKActivity.this.setThumbnailTrayVisible(shouldShow, itemSize, bottomPadding);
                }
            });
        }

        /**
         * Without camera permission, permission is requested under code 300, and
         * onRequestPermissionsResult starts the scanner on grant.
         */
        @JavascriptInterface
        public void scanCreditCard() {
            if (ContextCompat.checkSelfPermission(FujifilmSPASDKActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(FujifilmSPASDKActivity.this,
                        new String[]{Manifest.permission.CAMERA},
                        300);
            } else {
                startCardScanner();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFromIntent();
    }

    /**
     * Runs once, when the screen first starts: without a network the page can't load, so the
     * no-internet error is shown at once.
     */
    private void prepareSdk() {
        // onStart sets isStarted right after this call, so the network check runs on the first
        // start only. No network shows the no-internet error through serverErrorDialog.
        if (isStarted || finished || webView == null) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            handleError2(ErrorCode.NO_INTERNET);
        }
    }

    /**
     * The integrator's answer to ACTION_REQUEST_DATA_FOR_UPLOAD (through dataResponseReceiver)
     * carries the images back with the key of the page's request; any other intent is the
     * screen's own, e.g. the return from the payment's browser switch.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if ("ACTION_DATA_RESPONSE".equals(intent.getAction())) {
            List<ImageItem> answered = (List<ImageItem>) intent.getSerializableExtra("EXTRA_REQUEST_DATA_FOR_UPLOAD_IMAGES");
            // A missing list counts as empty, so handleImagesAddedToCart answers the page's key at
            // once.
            if (answered == null) {
                answered = new ArrayList<>();
            }
            handleImagesAddedToCart(answered, intent.getStringExtra(INTERNAL_ADDING_FROM), answered);
        } else {
            // Other intents replace the stored launch intent, so getIntent() returns the newest
            // one.
            setIntent(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 12398) {
            // The scanned card goes to the page; a cancelled scan sends nothing.
            if (data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
                // The card number always goes to the page; expiry only when valid, and the CVV
                // only when present.
                CreditCard card = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);
                JsonObject cardInfo = new JsonObject();
                cardInfo.addProperty("cardNumber", card.cardNumber);
                if (card.isExpiryValid()) {
                    cardInfo.addProperty("expiryMonth", card.expiryMonth);
                    cardInfo.addProperty("expiryYear", card.expiryYear);
                }
                if (card.cvv != null) {
                    cardInfo.addProperty("cvv", card.cvv);
                }
                evaluateLiteralScript(String.format(Locale.US, "fromAppScanCreditCard('%s')", jsStringContent(cardInfo.toString())));
            }
        } else if (requestCode == CONTACT_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // Only an OK result with a contact Uri sends an address; a cancel sends nothing.
            sendContactInfo(AddressSourceResolver.resolve(this, data.getData()));
        }
    }

    /**
     * Back on the screen itself: the policy of the loading dialog's key listener; on the cart page,
     * when the integrator asked for it, Back closes the screen.
     */
    @Override
    public void onBackPressed() {
        // The cart-page rule comes first: Back there ends the session without asking.
        if (isCartUrl(webView)) {
            backPressed = true;
            finishWithStatus(ErrorCode.USER_CANCELED);
        } else if (canGoBack) {
            backPressed = true;
            if (canShowDialog(cancelDialog)) {
                if (backConfirmed)
                    finishWithStatus(ErrorCode.USER_CANCELED);
                else
                    cancelDialog.show();
            }
        } else if (!inCheckout && webView != null && webView.canGoBack()) {
            // super.onBackPressed is not called on any path, so Back never finishes the screen by
            // itself. In checkout with canGoBack false, the press does nothing.
            evaluateScript("fromAppGoBack()");
        }
    }

    @Override
    protected void onDestroy() {
        releaseResources();
        super.onDestroy();
    }

    /**
     * Unregisters all three local receivers, stops the timers, location updates, thumbnail
     * loading, uploads and the pool, then dismisses the dialogs. onRestoreInstanceState and
     * onDestroy may both call it, and each step tolerates being run again.
     */
    private void releaseResources() {
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(this);
        broadcasts.unregisterReceiver(imageResponseReceiver);
        broadcasts.unregisterReceiver(dataResponseReceiver);
        broadcasts.unregisterReceiver(photosSelectedReceiver);
        if (pageLoadTimer != null) {
            pageLoadTimer.cancel();
        }
        if (locationTimer != null) {
            locationTimer.cancel();
            stopLocationUpdates();
        }
        if (uploadTimer != null) {
            uploadTimer.cancel();
        }
        if (imageLoader != null) {
            imageLoader.pause();
        }
        cancelUploads();
        // shutdownNow interrupts running uploads; the null lets uploadImage create a fresh pool if
        // it is called later.
        if (uploadPool != null) {
            uploadPool.shutdownNow();
            uploadPool = null;
        }
        dismissDialogsExcept(null);
    }

    /**
     * False once finishActivityWithStatus has run or the Activity is finishing; dialogs and
     * location errors are shown only while this is true.
     */
    private boolean isSdkRunning() {
        return !finished && !isFinishing();
    }

    /** An error found before the page runs ends the session with its code. */
    private void showError(ErrorCode errorCode) {
        finishWithStatus(errorCode);
    }

    /** Reported to the log endpoint, then the session ends with the code. */
    private void reportFatalError(ErrorCode errorCode) {
        if (errorReporter != null) {
            errorReporter.log("fatal", errorCode.name());
        }
        finishWithStatus(errorCode);
    }

    /** Stops the page and shows the message (-1: the fatal error); the dialog's OK ends the session. */
    private void stopWebViewAndShowError(final int messageId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.stopLoading();
                }
                // Nothing shows while finishing or before the dialogs exist; −1 selects the fatal
                // dialog, any other id the server error dialog with that message.
                if (!isSdkRunning() || serverErrorDialog == null) {
                    return;
                }
                if (messageId == -1) {
                    fatalErrorDialog.show();
                } else {
                    serverErrorDialog.setMessage(getString(messageId));
                    serverErrorDialog.show();
                }
            }
        });
    }

    /** The processing dialog over the page, with the given title and message (null: the loading text). */
    private void showHideProcessing2(final boolean show, int position, final String title, final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (show && isSdkRunning()) {
                    // An already showing dialog is kept; otherwise a new one is built each time,
                    // with the title and message given.
                    if (progressDialog == null || !progressDialog.isShowing()) {
                        progressDialog = new MaterialAlertDialogBuilder(FujifilmSPASDKActivity.this).setTitle(title)
                                .setMessage(message != null ? message : getString(R.string.spa_loading_message))
                                .setView(LayoutInflater.from(FujifilmSPASDKActivity.this).inflate(R.layout.spa_loading_dialog, null))
                                .setCancelable(false).create();
                        progressDialog.show();
                    }
                } else if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /** The picker's header, as the page's init gives it, handed on when the picker opens. */
    private void setCustomImagePickerLogo(String logo, String text) {
        customImagePickerLogo = logo;
        customImagePickerText = text;
    }

    /**
     * Uploads the images added to the cart that aren't uploaded yet; the page hears
     * fromAppImagesAddedToCart with its key once all of them are.
     */
    private void handleImagesAddedToCart(List<ImageItem> images, String resultsKey, List<ImageItem> toUpload) {
        // Images not started are uploaded now, and every image not yet FINISHED is awaited. For
        // example, [A not started, B finished] starts A and stores key → [A]; onUploadComplete
        // answers the key when A finishes, and onUploadFailed drops the key and reports failure.
        List<ImageItem> waiting = new ArrayList<>();
        for (ImageItem image : toUpload) {
            if (image.uploadStatus == ImageStatus.NOT_STARTED) {
                uploadImage(image);
            }
            if (image.uploadStatus != ImageStatus.FINISHED) {
                waiting.add(image);
            }
        }
        // Nothing left to wait for: the page is answered at once.
        if (waiting.isEmpty()) {
            evaluateLiteralScript(String.format(Locale.US, "fromAppImagesAddedToCart(%s)", JSONObject.quote(resultsKey)));
        } else {
            cartUploads.put(resultsKey, waiting);
        }
    }

    /** The cart's images are uploaded before any other; the cart goes to the page once they are. */
    private void prioritizeImages() {
        // Cart positions refer to allImages; images already uploading or finished are not
        // restarted.
        for (String index : cartImageIndexes) {
            ImageItem item = allImages.get(Integer.parseInt(index));
            if (item.uploadStatus == ImageStatus.NOT_STARTED) {
                uploadImage(item);
            }
        }
        sendCartImagesWhenUploaded();
    }

    /**
     * Returns while no checkout is waiting or any cart image is not FINISHED; onUploadComplete
     * calls it after each upload, so the cart is sent when the last one finishes.
     */
    private void sendCartImagesWhenUploaded() {
        if (!cartPending) {
            return;
        }
        for (String index : cartImageIndexes) {
            if (allImages.get(Integer.parseInt(index)).uploadStatus != ImageStatus.FINISHED) {
                return;
            }
        }
        sendCartImages();
    }

    /**
     * Uses the same pool-size rule as startUploads and creates the pool if needed. The image is
     * marked IN_PROGRESS before the task starts, so onUploadComplete's scan sees it as busy.
     */
    private void uploadImage(ImageItem image) {
        if (uploadPool == null) {
            uploadPool = Executors.newFixedThreadPool(uploadConfig.threadCount > 0 ? uploadConfig.threadCount : Math.max(CPU_COUNT * 2, 10));
        }
        image.uploadStatus = ImageStatus.IN_PROGRESS;
        fetchState = FetchState.IN_PROGRESS;
        UploadTask task = new UploadTask(apiKey, orderId, image, this, appContext, errorReporter);
        task.executeOnExecutor(uploadPool);
        uploadTasks.add(task);
    }

    @Override
    public void onUploadComplete(ImageItem image, String resourceLocation) {
        // Worked example: key k waits on [A, B]; A's completion leaves [B], and B's completion
        // removes k and sends fromAppImagesAddedToCart("k").
        image.resourceLocation = resourceLocation;
        image.uploadStatus = ImageStatus.FINISHED;
        uploadedCount++;
        // Iterates over a copy of the entries, so keys can be removed during the loop.
        for (Map.Entry<String, List<ImageItem>> entry : new ArrayList<>(cartUploads.entrySet())) {
            entry.getValue().remove(image);
            if (entry.getValue().isEmpty()) {
                cartUploads.remove(entry.getKey());
                evaluateLiteralScript(String.format(Locale.US, "fromAppImagesAddedToCart(%s)", JSONObject.quote(entry.getKey())));
            }
        }
        // Fetching is complete once no image in allImages is IN_PROGRESS; images that are only in
        // imagesByUid are not counted.
        boolean uploading = false;
        for (ImageItem item : allImages) {
            uploading |= item.uploadStatus == ImageStatus.IN_PROGRESS;
        }
        if (!uploading) {
            fetchState = FetchState.COMPLETE;
        }
        sendCartImagesWhenUploaded();
    }

    /**
     * The image goes back to NOT_STARTED, so a later cart add can upload it again. Every cart key
     * waiting on it is dropped, and the page hears one failure if any key was dropped or a
     * checkout is waiting.
     */
    @Override
    public void onUploadFailed(ImageItem image, String message) {
        Log.e(TAG, message);
        image.uploadStatus = ImageStatus.NOT_STARTED;
        boolean inCart = cartPending;
        for (Map.Entry<String, List<ImageItem>> entry : new ArrayList<>(cartUploads.entrySet())) {
            if (entry.getValue().contains(image)) {
                cartUploads.remove(entry.getKey());
                inCart = true;
            }
        }
        if (inCart) {
            onAddToCartFailure();
        }
    }

    @Override
    public void onUploadProgress(ImageItem image, int percent) {
        Log.d(TAG, "Upload of " + image.getName() + ": " + percent + "%");
    }

    /**
     * The tray's whole list is rebuilt (GLOBAL images, renumbered) for each loaded thumbnail.
     */
    @Override
    public void onThumbnailLoaded(ImageItem image) {
        if (gridAdapter != null) {
            gridAdapter.setItems(filterGlobalItems(sortByIndex(allImages)));
        }
    }

    /** A tapped thumbnail is sent to the page like a requested image. */
    @Override
    public void onThumbnailClicked(ImageItem image) {
        // The tapped image's position in allImages becomes the request index.
        jsBridge.getHiResImageData(String.valueOf(allImages.indexOf(image)), false);
    }

    /**
     * A thumbnail dropped inside the aperture the page set (its bounds in the page's dp units) is
     * sent to the page for it, tagged with the aperture's tag.
     */
    @Override
    public void onThumbnailDropped(ImageItem image, float x, float y) {
        // Drop points are in pixels and the aperture in dp: at density 3, a drop at x = 300 px is
        // 100 dp and counts if left ≤ 100 ≤ right. Bounds are inclusive, and a drop outside them
        // does nothing.
        float scale = getResources().getDisplayMetrics().density;
        if (x / scale >= apertureLeft && x / scale <= apertureRight && y / scale >= apertureTop && y / scale <= apertureBottom) {
            jsBridge.getHiResImageData(String.valueOf(allImages.indexOf(image)), false, 0, apertureTag);
        }
    }

    @Override
    public void onAddMorePhotosClicked() {
        // An empty string marks no images as used in the picker.
        openPhotoPicker("");
    }

    @Override
    public void onBackClicked() {
        onBackPressed();
    }

    @Override
    public void onCloseClicked() {
        // The exit dialog opens only when the page allowed exiting through showProgressDialog and
        // no other dialog blocks it.
        if (allowBackExit && canShowDialog(exitDialog)) {
            exitDialog.show();
        }
    }

    /** The payment's nonce, amount and billing address go to the page for the order. */
    @Override
    public void onPaymentNonce(Map<String, String> payment, Map<String, String> billingAddress) {
        // A JSON failure while building the body goes down the failure path, so the page hears
        // nothing and the error dialog shows.
        paymentCompleted = true;
        showHideProcessing2(false, -1, null, null);
        JSONObject body = new JSONObject();
        try {
            putPaymentDetails(body, payment);
            putBillingAddress(body, billingAddress);
        } catch (JSONException e) {
            onPaymentFailed(e);
            return;
        }
        evaluateLiteralScript(String.format(Locale.US, "fromAppGetPaymentData('%s')", jsStringContent(body.toString())));
    }

    @Override
    public void onPaymentCanceled() {
        showHideProcessing2(false, -1, null, null);
    }

    /** Unpaid: the processing dialog goes and the error message shows. */
    @Override
    public void onPaymentFailed(Exception error) {
        // The processing dialog is hidden first; the error dialog then shows only if the session
        // is running and no other dialog blocks it.
        Log.e(TAG, "Payment failed: " + error.getMessage());
        showHideProcessing2(false, -1, null, null);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isSdkRunning() && canShowDialog(errorDialog)) {
                    errorDialog.show();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        // While paused, addMorePhotos defers the picker to onResume.
        isPaused = true;
        
        try {
            // The connectivity receiver is registered in onResume; unregistering it twice throws,
            // which is why exceptions are ignored here.
            unregisterReceiver(connectivityReceiver);
        } catch (Exception ex) {
            // Do nothing, we do not care what exception was give.
            // If the value is already unregistered, when onPause is called twice, we just do not care.
        }

        // Drag and drop onto the page is off while paused and restored in onResume.
        if (webView != null)
            webView.setOnDragListener(null);
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE_LOCATION: {
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    jsBridge.getGPSCoordinates();
                } else {
                    LocationStatus status;
                    // A denial that still allows a rationale is PERMISSION_DENIED, which shows no
                    // dialog; otherwise the settings dialog is offered as never ask again.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION))
                        status = LocationStatus.PERMISSION_DENIED;
                    else
                        status = LocationStatus.PERMISSION_DENIED_NEVER_ASK_AGAIN;
                    showLocationError(status);
                }
                break;
            }
            case REQUEST_CODE_CAMERA: {
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    startCardScanner();
                } else {
                    // Camera denial with a possible rationale shows nothing; without one, the
                    // settings dialog appears.
                    boolean show = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);

                    showWarningDialog(show);
                }
                break;
            }
            case REQUEST_CODE_ADDRESS_PICKER: {
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    jsBridge.openAddressPicker(addressPickerCallback);
                }
                break;
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A restored instance does not resume the session: the page is hidden at once.
        if (webView != null)
            webView.setVisibility(View.GONE);

        // Without storage permission the settings dialog appears and the screen stays;
        // storagePermissionDialog is the same object as permissionDialog.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (storagePermissionDialog == null) {
                storagePermissionDialog = permissionDialog;
            }
            storagePermissionDialog.show();
        } else {
            // The restored session cannot be resumed, so tear the web view down and close with an error.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (webView != null) {
                        webView.stopLoading();
                        webView.removeJavascriptInterface("Android");
                        webView.setWebChromeClient(null);
                        webView.setWebViewClient(null);
                        // about:blank is loaded only if the page never finished its first load and
                        // clearPageOnRestore is set.
                        if (!pageInitialized && clearPageOnRestore)
                            webView.loadUrl("about:blank");
                    }
                    releaseResources();
                    finishWithStatus(ErrorCode.FATAL_ERROR);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        isPaused = false;
        // The deferred picker request is replayed before super.onResume and before the receivers
        // and drag listener are restored.
        if (addMorePhotosPending) {
            addMorePhotosPending = false;
            openPhotoPicker(pendingOrderJson);
            pendingOrderJson = null;
        }
        super.onResume();
        // Registered on the Activity context and matched by unregisterReceiver in onPause.
        registerReceiver(connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        if (webView != null)
            webView.setOnDragListener(dragListener);
    }

    @Override
    public void onStart() {
        super.onStart();
        // prepareSdk runs before isStarted is set, so its guard lets it through only on the first
        // start.
        prepareSdk();
        activityStarted = true;
        isStarted = true;
        Log.d("Testing", "Testing");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Produces a quoted JSON string literal with its escapes, which callers place in scripts
     * without extra quotes; null becomes the string "null".
     */
    private static String toJsStringLiteral(String value) {
        return new JsonPrimitive(String.valueOf(value)).toString();
    }

    /**
     * Routes both onReceivedError variants to reportLoadError, serves the icon font from assets,
     * keeps same-host links inside the WebView and, on the first finished page, sends the init
     * data.
     */
    private class SdkWebViewClient extends WebViewClient {
        @SuppressLint("Deprecation")
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            reportLoadError(errorCode, failingUrl);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Requests whose URL contains the icon font's name are served from the app's assets;
            // anything else keeps the default response.
            WebResourceResponse response = super.shouldInterceptRequest(view, request);
            String url = request.getUrl().toString();
            if ((url != null) && url.contains("FujiIcons"))
                return loadFontResource(url);

            return response;
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            int errorCode = error.getErrorCode();
            String failingUrl = request.getUrl().toString();

            reportLoadError(errorCode, failingUrl);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        /**
         * Connectivity-type errors on analytics, log, catalog asset, fulfiller image, category
         * asset and icon-font URLs are ignored, so a missing optional resource does not stop the
         * session. Every other error, and these URLs with other error codes, are reported.
         */
        private boolean shouldReportError(int errorCode, String url) {
            if (((errorCode == WebViewClient.ERROR_HOST_LOOKUP) || (errorCode == WebViewClient.ERROR_CONNECT) || (errorCode == WebViewClient.ERROR_TIMEOUT) || (errorCode == WebViewClient.ERROR_UNKNOWN))) {
                if (url.startsWith("https://www.google-analytics.com") || url.matches("^https://(.*)fujifilmesys(.*)spa(.*)logs(.*)") || url.matches("^https://(.*)fujifilmesys(.*)spa(.*)catalogs(.*)assets(.*)") ||
                        url.matches("^https://(.)*fujifilmesys(.)*spa(.)*catalogs(.)*fullfiller(.)*") || url.matches("^https://(.*)fujifilmesys(.*)/Images/fulfiller(.*)png(.*)") ||
                        url.matches("^https://(.)*fujifilmesys(.)*spa(.)*categoryassets(.)*(png|_icon.svg)(.)*"))
                    return false;

                if (url.matches("^https://(.*)fujifilmesys(.*)/Icons/FujiIcons.ttf(.*)") || url.matches("^https://(.*)fujifilmesys(.*)/Icons/FujiIcons.woff(.*)"))
                    return false;
            }

            return true;
        }

        /**
         * Invalidates the WebView once a second until the Activity finishes. Each call starts its
         * own loop, and onPageFinished calls it on every finished page.
         */
        private void scheduleRedraw() {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.invalidate();

                    if (!isFinishing())
                        webView.postDelayed(this, 1000);
                }
            });
        }

        private WebResourceResponse loadFontResource(String url) {
            // The extension comes from the requested URL, so a .woff request maps to
            // Files/Fonts/FujiIcons.woff. A missing asset returns null and the WebView loads the
            // URL itself.
            String extension = MimeTypeMap.getFileExtensionFromUrl(url);
            String localPath = String.format("Files/Fonts/%s.%s", "FujiIcons", extension);
            AssetManager mgr = getAssets();
            try {
                return new WebResourceResponse(MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension), "",  mgr.open(localPath));
            } catch (IOException ex) {
                return null;
            }
        }

        private void reportLoadError(int errorCode, String url) {
            if (shouldReportError(errorCode, url)) {
                ErrorCode errorType;
                // Offline, or a connectivity error code, gives the no-internet message; anything
                // else gives the fatal dialog through handleError2's default case.
                if (!NetworkUtils.isNetworkAvailable(FujifilmSPASDKActivity.this) || (errorCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT) || (errorCode == WebViewClient.ERROR_HOST_LOOKUP) || (errorCode == WebViewClient.ERROR_CONNECT) || (errorCode == WebViewClient.ERROR_TIMEOUT) || (errorCode == WebViewClient.ERROR_UNKNOWN))
                    errorType = ErrorCode.NO_INTERNET;
                else
                    errorType = ErrorCode.FATAL_ERROR;

                handleError2(errorType);
            }
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs only on the first finished page: cancels the load timeout, sends the init data
            // and, when the initial images are present, the image list.
            if (!pageInitialized) {
                pageLoadTimer.cancel();
                pageLoadTimer.purge();

                pageInitialized = true;

                JsonObject initData = new JsonObject();
                initData.add("apiKey", new JsonPrimitive(apiKey));
                initData.add("imageCount", new JsonPrimitive(totalImageCount));
                initData.add("originatorUserID", new JsonPrimitive(userId));
                initData.add("promoCode", new JsonPrimitive(promoCode == null ? "" : promoCode));
                initData.add("initialPage", new JsonPrimitive(initialPage == null ? "" : initialPage));
                initData.add("shouldShowAddMorePhotosButton", new JsonPrimitive(addMorePhotosEnabled));
                initData.add("sdkVersion", new JsonPrimitive("2.1.0"));
                initData.add("showWelcomePopup", new JsonPrimitive(showWelcomePopup));
                initData.add("areURLsRotated", new JsonPrimitive(shouldRotateUrls));
                initData.add("areBase64sRotated", new JsonPrimitive(areBase64sRotated));
                initData.add("hasCartItems", new JsonPrimitive(hasCartItems));
                initData.add("retainUserInfo", new JsonPrimitive(allowPersonalDataSave));
                initData.add("suppressTermsAndPrivacyPolicy", new JsonPrimitive(suppressTermsAndPrivacyPolicy));
                initData.add("shoppingCartBackButtonClosesSDK", new JsonPrimitive(cartLoaded));
                initData.add("continueShoppingClosesSDK", new JsonPrimitive(continueShoppingClosesSdk));

                // userGroup is sent URL-encoded, and only when present; an encoding failure sends
                // "".
                if ((userGroup != null) && (userGroup.length() > 0)) {
                    try {
                        initData.add("userGroup", new JsonPrimitive(java.net.URLEncoder.encode(userGroup, "utf-8")));
                    } catch (Exception ex) {
                        Log.d(TAG, "Failed to encode userGroup " + userGroup);
                        initData.add("userGroup", new JsonPrimitive(""));
                    }
                }

                // Card scanning is offered only when the card scanner's Activity class is present
                // at runtime.
                initData.add("supportsCardScanning", new JsonPrimitive(ClassUtils.isClassAvailable("io.card.payment.CardIOActivity")));

                if (extraData != null)
                    initData.add("extraData", extraData);

                // launchLink is always sent, URL-encoded; it is at most 256 characters or "".
                try {
                    initData.add("launchLink", new JsonPrimitive(java.net.URLEncoder.encode(launchLink, "utf-8")));
                } catch (Exception ex) {
                    Log.d(TAG, "Failed to encode launch link " + launchLink);
                    initData.add("launchLink", new JsonPrimitive(""));
                }

                if (brandingInfo != null)
                    initData.add("brandingInfo", brandingInfo.toJson());

                Log.d(TAG, String.format("initData: %s", initData));
                String callback = String.format(Locale.US, "fromAppInit2(%s)", toJsStringLiteral(initData.toString()));
                // already escaped: evaluateScript would double its backslashes and end the literal early
                evaluateLiteralScript(callback);

                // Under cartLock, so it cannot interleave with processThumbnails checking the same
                // flag.
                synchronized (cartLock) {
                    if (initialImagesLoaded)
                        requestUserImages();
                }
            }

            scheduleRedraw();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView holder, String url) {
            // Listed external URLs open in another app. Only http(s) URLs on the current page's host
            // stay in the WebView; other http(s) URLs open in another app, and any other scheme is
            // swallowed without loading.
            if(externalUrls.contains(url)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;
            }

            // A link to the same host as the current page loads inside the WebView; returning
            // false lets it proceed.
            String pageUrl = holder.getUrl();
            if ((url.startsWith("http:") || url.startsWith("https:")) && pageUrl != null
                    && TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(pageUrl).getHost()))
                return false;

            // Other http(s) links open in another app, and a missing handler is only logged; every
            // path from here returns true, so the WebView loads nothing itself.
            if (url.startsWith("http:") || url.startsWith("https:")) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException ex) {
                    Log.w(TAG, "No activity to open " + url);
                }
            }

            return true;
        }
    }
}
