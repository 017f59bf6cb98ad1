package com.elsadex.libs.spa;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braintreepayments.api.BraintreeClient;
import com.braintreepayments.api.PayPalClient;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import com.example.ffimagepicker.models.SelectionSource;
import io.card.payment.CardIOActivity;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

import org.json.JSONArray;

import adapters.ThumbnailAdapter;
import listeners.ImageSelectionListener;
import listeners.PaymentListener;
import listeners.ThumbnailListener;
import listeners.TrayListener;
import listeners.TrayScrollListener;
import listeners.UploadCallback;
import listeners.UploadListener;
import models.AddressSource;
import models.ImageRequest;
import models.LocationStatus;
import models.PaymentDetails;
import models.UserInfo;
import payments.PayPalFlow;
import sdk.CheckoutController;
import sdk.PrerenderedOrder;
import sdk.Strings;
import sdk.ViewIds;

import utils.BitmapEncoder;
import utils.ImageItemSerializer;
import utils.ImageLoader;
import utils.UploadTask;

/**
 * Hosts the SPA WebView and links it to native image picking, uploads, location, payments and the
 * thumbnail tray. Results are passed to the page as fromApp... scripts.
 */
public class FujifilmSPASDKActivity extends AppCompatActivity implements UploadCallback, UploadListener, ImageSelectionListener, PaymentListener, ThumbnailListener, ProgressView.ProgressListener {

    class ImageFileInfo {
        public String filePath;

        public int index;

        public String extra;
    }

    /**
     * Kept as the tag of an ImageRequest and read back when the image response arrives, so it has
     * to stay Serializable.
     */
    private class GeneratedImageInfo implements Serializable {
        private final String imageId;
        private final boolean cropped;
        private final int count;
        private final String extra;

        GeneratedImageInfo(String imageId, boolean cropped, int count, String extra) {
            this.imageId = imageId;
            this.cropped = cropped;
            this.count = count;
            this.extra = extra;
        }

        int getCount() {
            return count;
        }

        String getExtra() {
            return extra;
        }

        String getImageId() {
            return imageId;
        }

        boolean isCropped() {
            return cropped;
        }
    }

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static boolean activityStarted = false;
    private String initialPage;
    private AlertDialog locationDialog;
    private ConnectivityReceiver connectivityReceiver;
    private AlertDialog paymentDialog;
    private List<ImageItem> images;
    private AlertDialog cancelDialog;
    private String launchLink;
    private List<ImageItem> pendingImages;
    private AlertDialog permissionDialog;
    private List<String> imageIds;
    private ArrayList<UploadTask> uploadTasks;
    private LinkedHashMap<String, ImageItem> imagesByUid;
    private boolean isTrayVisible;
    private boolean personalDataPending;
    private WebView webView;
    private boolean imageTapEnabled;
    private int uploadedCount;
    private ImageLoader imageLoader;
    private ec.c_2 displayImageOptions;
    private JsonObject extraData;
    private Timer uploadTimer;
    private PayPalFlow paymentFlow;
    private Timer locationTimer;
    private BraintreeClient braintreeClient;
    private String addressPickerCallback;
    private int totalImageCount;
    private PayPalClient payPalClient;
    private Context appContext;
    private int addressErrors;
    private PaymentDetails paymentDetails;
    private String userGroup;
    private boolean hasCartItems;
    private LocationManager locationManager;
    private UserInfo userInfo;
    private boolean locationReceived;
    private boolean initialImagesLoaded;
    private boolean imagesLoaded;
    private CheckoutController checkoutController;
    private RecyclerView imageTray;
    private Dialog confirmDialog;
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
    private boolean addMorePhotosEnabled;
    private boolean backPressed;
    private String currentFilter;
    private String apiKey;
    private boolean hasPrerenderedOrder;
    private SpaEnvironments.CartItem environment;
    private String userId;
    private boolean alertShowing;
    private String entryPoint;
    private boolean isAuthenticated;
    private boolean backButtonDisabled;
    private boolean cancelButtonDisabled;
    private String exitPoint;
    private boolean isLocked;
    private boolean backConfirmed;
    private ProgressView appController;
    private boolean finishOnDone;
    private boolean allowCropping;
    private boolean cartFetchPending;
    private boolean canGoBack;
    private boolean cartLoaded;
    private boolean sessionStarted;
    private AlertDialog alertDialog;
    private BrandingConfig brandingInfo;
    private boolean exitConfirmed;
    private SpaSession session;
    private AlertDialog addressDialog;
    private String promoCode;
    private AlertDialog exitDialog;
    private String promoCode2;
    private AlertDialog errorDialog;
    private final ArrayList<ImageItem> selectedImages = new ArrayList<>();
    private final JsBridge jsBridge = new JsBridge();
    private final Object cartLock = new Object();
    private final Object cartLock2 = new Object();
    private final Object batchLock = new Object();
    private final ArrayList<ImageFileInfo> imageEntries = new ArrayList<>();
    private final Object pendingLock = new Object();
    /**
     * Synchronized so it can be read and written from outside the main thread.
     */
    private List<ImageItem> allImages = Collections.synchronizedList(new ArrayList<>());
    private boolean webViewReady = false;
    private int itemCount = 0;
    private String pendingCallback = "";
    private boolean firstLoad = true;
    private boolean reloadPending = false;
    private boolean screenLocked = false;
    private final BroadcastReceiver imageResponseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                if (!intent.getAction().equals("ACTION_GET_IMAGE_RESPONSE")) {
                    return;
                }
                ImageRequest request = (ImageRequest) intent.getSerializableExtra("EXTRA_IMAGE_REQUEST");
                if (request == null) {
                    Log.e("spa.sdk",
                            "Received broadcast for " + intent.getAction()
                            + " but it was missing the extra for EXTRA_IMAGE_REQUEST. Discarding the result");
                    return;
                }
                // Only requests of type 3 are answered here; every other type is ignored.
                if (request.getType() != 3) {
                    return;
                }
                // The tag was set when the request was made; it carries the id, crop flag, count
                // and extra that are echoed back to the page.
                GeneratedImageInfo info = (GeneratedImageInfo) request.getTag();
                if (intent.hasExtra("EXTRA_GENERATED_IMAGE")) {
                    Bitmap bitmap = (Bitmap) intent.getParcelableExtra("EXTRA_GENERATED_IMAGE");
                    // The bitmap is encoded on the main thread and recycled straight after, so it
                    // must not be used past this point. A missing bitmap is still answered, with
                    // an empty image string.
                    String base64 = bitmap != null ? BitmapEncoder.toBase64(bitmap) : "";
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                    // Width and height go through %d as Long values, and the boolean is unquoted
                    // so the page receives a true or false literal.
                    String script = String.format(Locale.US,
                            "fromAppGetHiResImageData('%s','%s','%s', %d, %d, %s, %d, '%s')", info.getImageId(), "", base64,
                            Long.valueOf(request.getImage().width), Long.valueOf(request.getImage().height),
                            Boolean.valueOf(info.isCropped()), Integer.valueOf(info.getCount()), info.getExtra());
                    FujifilmSPASDKActivity.this.evaluateScript(script);
                } else {
                    // the image arrives as a string and is handed on off the main thread
                    AsyncTask.execute(new Runnable() {
                        @Override
                        public void run() {
                            // A missing string extra is sent as an empty string, so the page
                            // always gets an answer for the image id.
                            String stringExtra = intent.getStringExtra("EXTRA_GENERATED_IMAGE_STRING");
                            String imageData = stringExtra == null ? "" : stringExtra;
                            FujifilmSPASDKActivity.this.sendHiResImage(request.getImage(), imageData, info.getImageId(),
                                    info.isCropped(), info.getCount(), info.getExtra());
                        }
                    });
                }
            }
        }
    };
    private int promoError = -1;
    private final String prerenderedImageBankUrl;
    private final int[] intervals;
    private int nextImageIndex;
    private boolean uploadInProgress;
    private int retryCount;
    private String pendingRegion;
    private String currentPage;
    private String exitMethod;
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
    private SdkOptions sdkOptions;
    private ArrayList<String> selectedPaths;
    private final BroadcastReceiver photosSelectedReceiver;

    public FujifilmSPASDKActivity() {
        prerenderedImageBankUrl = "https://stage.webservices.example/imagebank/spaprerendered";
        intervals = new int[]{1, 1, 2, 12};
        nextImageIndex = 0;
        uploadInProgress = false;
        retryCount = 0;
        pendingRegion = "";
        currentPage = "";
        exitMethod = "";
        minLogLevel = "";
        lastPage = "";
        returnPage = "";
        pendingRequests = 0;
        retrying = false;
        dataResponseReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action != null && action.equals("ACTION_DATA_RESPONSE")) {
                    // Data responses are handled by the same path as a new intent.
                    FujifilmSPASDKActivity.this.onNewIntent(intent);
                }
            }
        };
        isImagesRequested = false;
        pendingScript = "";
        shouldRotateUrls = false;
        areBase64sRotated = false;
        gpsRequested = false;
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                Log.d("spa.sdk", "onLocationChanged");
                // A null fix is reported as an error. Either way the timer is cancelled and
                // updates stop, so each request produces at most one report.
                if (location != null) {
                    FujifilmSPASDKActivity.this.locationReceived = true;
                    String script = String.format("fromAppGetGPSCoordinates(%s, %s)",
                            Double.valueOf(location.getLatitude()), Double.valueOf(location.getLongitude()));
                    FujifilmSPASDKActivity.this.evaluateScript(script);
                } else {
                    FujifilmSPASDKActivity.this.reportLocationStatus(LocationStatus.ERROR);
                }
                FujifilmSPASDKActivity.this.locationTimer.cancel();
                FujifilmSPASDKActivity.this.locationTimer.purge();
                FujifilmSPASDKActivity.this.stopLocationUpdates();
            }

            @Override
            public void onProviderDisabled(String provider) {
                Log.d("spa.sdk", "onProviderDisable: " + provider);
            }

            @Override
            public void onProviderEnabled(String provider) {
                Log.d("spa.sdk", "onProviderEnabled: " + provider);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                Log.d("spa.sdk", "onStatusChanged: " + provider);
            }
        };
        paymentStarted = false;
        paymentCompleted = false;
        pendingUrl = null;
        sdkOptions = null;
        selectedPaths = new ArrayList<>();
        photosSelectedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("ALBUMS_ACTION_PHOTOS_SELECTED")) {
                    k2.a_2.b(FujifilmSPASDKActivity.this).e(FujifilmSPASDKActivity.this.photosSelectedReceiver);
                    // This runs after the call above, so it applies whether or not the user
                    // cancelled.
                    if (intent.getBooleanExtra("EXTRA_USER_CANCELLED", false)) {
                        FujifilmSPASDKActivity.this.evaluateScript("fromAppImagePickerCanceled()");
                        return;
                    }
                    HashMap<String, SelectionSource> imagesToUpload = (HashMap<String, SelectionSource>) intent.getSerializableExtra("ImagesToUpload");
                    // A missing map ends the selection without telling the page.
                    if (imagesToUpload == null) {
                        return;
                    }
                    ArrayList<ImageItem> list = new ArrayList<>();
                    for (String path : imagesToUpload.keySet()) {
                        SelectionSource source = imagesToUpload.get(path);
                        // UNDEFINED selections are skipped, and sources other than PRETAG,
                        // MULTIPLE and LOCAL add nothing.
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
                    FujifilmSPASDKActivity.this.addSelectedImages(list);
                }
            }
        };
    }

    private void handleError2(com.elsadex.libs.spa.ErrorCode errorCode) {
        int resId = -1;
        switch (errorCode) {
            case NO_INTERNET:
                resId = Strings.noInternetMessage;
                break;
            case INVALID_API_KEY:
                // An invalid key ends here and does not stop the WebView; the other handled codes
                // show a message after stopping it.
                reportFatalError(com.elsadex.libs.spa.ErrorCode.INVALID_API_KEY);
                return;
            case SERVER_UNAVAILABLE:
                resId = Strings.serverUnavailableMessage;
                break;
        }
        stopWebViewAndShowError(resId);
    }

    private void addPhoto(ImageItem imageItem) {
        // Position -1 marks the photo as not yet placed. The map is keyed by uid, so a repeated
        // uid replaces the map entry while the list still gains another item.
        imageItem.position = -1;
        imagesByUid.put(imageItem.getUid(), imageItem);
        selectedImages.add(imageItem);
    }

    /**
     * Keeps the first occurrence of each element, in order, using equals; [a, b, a, c] becomes [a,
     * b, c]. Each check scans the new list, so the cost grows with the square of the size.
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
     * Each flag sends its own script, and only when it is set; the page is never told false.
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

    private void requestUserImages() {
        // Only the first call sends the images; later calls do nothing while isImagesRequested
        // stays set.
        if (isImagesRequested) {
            return;
        }
        isImagesRequested = true;
        // The JSON is placed inside a single-quoted JavaScript string.
        String imagesJson = serializePhotos(allImages);
        String script = String.format(Locale.US, "fromAppGetUserImages('%s')", imagesJson);
        evaluateScript(script);
    }

    /**
     * A null address sends nothing, and no callback is made.
     */
    private void sendContactInfo(AddressSource selectedAddress) {
        Gson gson = new Gson();
        if (selectedAddress != null) {
            JsonObject contactInfo = new JsonObject();
            try {
                // Each field that is present has its spaces handled by encodeSpaces and is then
                // URL-encoded as UTF-8; null fields are left out of the JSON. An exception stops
                // the remaining fields, but those already added are kept.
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
                Log.e("spa.sdk", "Invalid address information");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                Log.e("spa.sdk", "Unable to encode address information");
            }

            // whatever was collected is sent, also after an encoding error
            String contactInfoJson = contactInfo.toString();
            String script = String.format(Locale.US, "fromAppGetContactInfo('%s', '%s')", contactInfoJson, addressPickerCallback);
            evaluateScript(script);
        }
    }

    private String serializePhotos(List<ImageItem> images) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.d(ImageItem.class, new ImageItemSerializer());
        Gson gson = gsonBuilder.create();
        return gson.toJson(images);
    }

    /**
     * Builds extraData from stored preferences for the page. Stored values are encrypted and
     * decrypted through SecurePrefs.
     */
    private void loadPreferences(boolean hasCart, Intent returnIntent) {
        extraData = new JsonObject();
        SecurePrefs securePrefs = new SecurePrefs(getApplicationContext());
        SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String preferredStoreKey = "FujifilmSPAPreferredStore";
        String preferredStore = securePrefs.decrypt(myPrefs.getString(preferredStoreKey, ""));
        JsonObject convertedPreferredStore = new JsonObject();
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
                // Keys that end with the preferred store key, other than the key itself, are older
                // per-key entries; the part before the suffix becomes the JSON key, so
                // "abcFujifilmSPAPreferredStore" is stored as "abc". The old key is removed even
                // when its value is blank and nothing is carried over.
                if (oldKey.endsWith(preferredStoreKey)) {
                    removeKeys.add(oldKey);
                    String value = (String) dictionary.get(oldKey);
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
            // The key is always written, as "{}" when nothing was migrated, so the next launch
            // decrypts a non-empty value and goes straight to the parse branch.
            editor.putString(preferredStoreKey, securePrefs.encrypt(storeJSONString));
            editor.apply();
        } else {
            JsonParser jsonParser = new JsonParser();
            convertedPreferredStore = jsonParser.parse(preferredStore).getAsJsonObject();
        }
        extraData.add(preferredStoreKey, convertedPreferredStore);

        // Shipping and billing data are loaded only when there is a cart. A value that fails to
        // parse is skipped, and its key stays out of extraData.
        if (hasCart) {
            String shippingInfoKey = "FujifilmSPAShippingInfo";
            String shippingInfo = securePrefs.decrypt(myPrefs.getString(shippingInfoKey, ""));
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

        // This runs last, after extraData has been created above, which storePrerenderedOrder
        // relies on.
        if (hasPrerenderedOrder) {
            storePrerenderedOrder(returnIntent);
        }
    }

    private void setupThumbnailList(int screenWidth) {
        int devicePixelDensity = BitmapEncoder.getDensityDpi(FujifilmSPASDKActivity.this.appContext);

        //If the screen is a "high res" screen, display fewer per line
        int denominator = (devicePixelDensity > 160 ? 5 : 6);
        int optimalItemSize = screenWidth / denominator;

        //Declare and bind the properties of the imageTray
        imageTray = (RecyclerView) findViewById(ViewIds.thumbnailTray);
        imageTray.setHasFixedSize(true);
        recyclerLayoutManager = new LinearLayoutManager(FujifilmSPASDKActivity.this, LinearLayoutManager.HORIZONTAL, false);
        imageTray.setLayoutManager(recyclerLayoutManager);

        ViewGroup.LayoutParams imageTrayParams = imageTray.getLayoutParams();
        imageTrayParams.height = optimalItemSize;
        imageTray.setLayoutParams(imageTrayParams);

        //Add the images to the imageTray
        gridAdapter = new ThumbnailAdapter(sortByIndex(allImages), optimalItemSize, addMorePhotosEnabled, this, allowCropping, sdkOptions);

        imageTray.setVisibility(View.GONE);

    }

    /**
     * Expects extraData to exist already. Any failure while converting the order is swallowed, and
     * FujifilmOrder is then left out.
     */
    private void storePrerenderedOrder(Intent returnIntent) {
        PrerenderedOrder prerenderedOrder = (PrerenderedOrder) returnIntent.getSerializableExtra("EXTRA_PRERENDERED_ORDER");
        try {
            Gson gson = new GsonBuilder().create();
            extraData.add("FujifilmOrder", gson.toJsonTree(prerenderedOrder));
        } catch (Exception ex) {
        }
    }

    private Boolean isCartUrl(WebView webView) {
        if (webView == null)
            return false;

        String url = webView.getUrl();
        if (url == null) return false;

        // True only once the cart has loaded and the current URL contains "#cart"; a missing
        // WebView or URL counts as false.
        return this.cartLoaded && url.contains("#cart");
    }

    private void startCardScanner() {
        Intent scanIntent = new Intent(FujifilmSPASDKActivity.this, CardIOActivity.class);

        boolean requireExpiry = true;
        boolean requireCvv = true;
        boolean suppressManual = true;

        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, requireExpiry);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, requireCvv);
        scanIntent.putExtra(CardIOActivity.EXTRA_SUPPRESS_MANUAL_ENTRY, suppressManual);

        // The scan result returns with request code 12398. Expiry and CVV are required, and manual
        // entry is suppressed.
        startActivityForResult(scanIntent, 12398);

    }

    private void setThumbnailTrayVisible(boolean shouldShow, int itemSize, int bottomPadding) {

        if (shouldShow) {
            imageTray.setVisibility(View.VISIBLE);

            ViewGroup.LayoutParams layoutParams = imageTray.getLayoutParams();
            // This is the same params object as layoutParams, read through the margin subtype.
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) imageTray.getLayoutParams();

            float scale = getResources().getDisplayMetrics().density;

            // the tray sits right above the bottom padding
            int bottomMargin = (int) (findViewById(ViewIds.rootLayout).getHeight() - (bottomPadding + itemSize) * scale);
            marginLayoutParams.setMargins(0, 0, 0, bottomMargin);

            // itemSize is in dp; with density 3.0 an itemSize of 60 gives a 180 px tray.
            int height = (int) (itemSize * scale);
            // The adapter is rebuilt only when the pixel height changes, because thumbnails are
            // created at that size. The old adapter is detached before the new params are applied.
            if (layoutParams.height != height) {
                layoutParams.height = height;
                imageTray.setAdapter(null);
                imageTray.setLayoutParams(layoutParams);
                gridAdapter = new ThumbnailAdapter(filterGlobalItems(sortByIndex(allImages)), height, addMorePhotosEnabled, this, allowCropping, sdkOptions);
            }

            RecyclerView.Adapter adapter = imageTray.getAdapter();
            // Attach only when it differs, so that showing the tray again keeps the current
            // adapter and its scroll state.
            if (adapter != gridAdapter) {
                imageTray.setAdapter(gridAdapter);
            }

            imageTray.m(new TrayScrollListener(ec.d_2.j(), true, false));
        } else {
            imageTray.v();
            imageTray.setAdapter(null);
            imageTray.setVisibility(View.GONE);

            ec.d_2.j().c();
        }

        // The image loader is paused while the tray is hidden and resumed when it is shown; a null
        // loader is skipped.
        if (imageLoader != null) {
            if (shouldShow) {
                imageLoader.resume();
            } else {
                imageLoader.pause();
            }
        }
    }
}
