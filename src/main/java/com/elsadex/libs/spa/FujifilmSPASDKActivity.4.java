package com.elsadex.libs.spa;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;

import com.google.gson.Gson;

import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import adapters.ImageGridAdapter;
import listeners.ImageDropListener;
import listeners.ImageSelectionListener;
import listeners.PaymentListener;
import listeners.ThumbnailListener;
import listeners.UploadCallback;
import listeners.UploadListener;
import models.FetchState;
import models.LocationStatus;
import uploads.ImageLoader;
import uploads.UploadTask;

public class FujifilmSPASDKActivity extends AppCompatActivity implements UploadCallback, UploadListener,
                                                                            ImageSelectionListener, PaymentListener, ThumbnailListener, ProgressView.ProgressListener {

    private AlertDialog addressDialog;
    private ConnectivityReceiver connectivityReceiver;
    private AlertDialog locationFailedDialog;
    private List<ImageItem> images;
    private String currentFilter;
    private List<ImageItem> deferredImages;
    private AlertDialog errorDialog;
    private List<String> cartImageIndexes;
    private ArrayList<UploadTask> uploadTasks;
    private LinkedHashMap<String, ImageItem> imagesByUid;
    private boolean backButtonDisabled;
    // True when additional data is requested for uploads
    private boolean isAuthenticated;
    private WebView webView;
    private boolean cancelButtonDisabled;
    private int totalImageCount;             // Number of images in the session
    private ImageLoader imageLoader;
    private ec.c_2 displayImageOptions;
    private Timer gpsRetryTimer;
    private int maxImageWidth;
    private Context appContext;
    private int maxImageHeight;
    private String orderId;
    private boolean cartPending;
    private FetchState fetchState;
    private boolean locationReceived;
    private boolean uploadInProgress;
    private boolean allowPersonalDataSave;
    private Dialog loadingDialog;
    private ImageGridAdapter gridAdapter;
    private ImageDropListener dragListener;
    private boolean addMorePhotosEnabled;
    private boolean imageTapEnabled;
    private String initialPage;
    private String apiKey;                    // API Key provided by client
    private boolean hasPrerenderedOrder;
    private SpaEnvironments.CartItem environment;                // Environment provided by client
    private String userId;                    // User id provided by client
    private boolean initialImagesLoaded;
    private String promoCode;
    private boolean isCardScanning;
    private boolean showWelcome;
    private boolean collectNewImages;
    private String launchLink;
    private boolean allBatchesSent;
    private boolean backConfirmed;
    private ProgressView appController;
    private boolean hasCartItems;            // True when the stored cart count for the user is positive
    private boolean allowCropping;
    private boolean finishOnDone;
    private boolean imagesLoaded;
    private boolean cartLoaded;
    private boolean continueShoppingClosesSdk;
    private ResultListener locationProvider;
    private SdkOptions errorReporter;
    private String minLogLevel;
    private AlertDialog gpsOnlyDialog;
    private String billingUrl;
    private AlertDialog locationPermissionDialog;
    private final ArrayList<ImageItem> selectedImages = new ArrayList<>();
    private final JsBridge jsBridge = new JsBridge();
    private final Object cartLock2 = new Object();
    private final Object cartLock = new Object();
    private List<ImageItem> allImages = Collections.synchronizedList(new ArrayList<>());
    private boolean alertShowing = false;
    private final int[] counts;
    private int nextImageIndex;
    private String currentBatch;
    private String exitPoint;
    private String entryPoint;
    private final BroadcastReceiver dataResponseReceiver;
    private String userGroup;
    private boolean shouldRotateUrls;
    private boolean areBase64sRotated;
    private BrandingConfig brandingInfo;

    private final class ServerTimeoutTask extends TimerTask {

        @Override
        public void run() {
            if (!isTrayVisible) {
                handleError(ErrorCode.SERVER_UNAVAILABLE);
            }
        }
    }

    private void initImageLoader(Context context) {
        File cacheDir = nc.e_2.f(appContext, "cloud-thumbnail-cache");

        final ec.c_2 defaultOptions = new ec.c_2.b_2()
            .C(R.drawable.thumbnail_loading)
            .B(R.drawable.thumbnail_empty)
            .A(true)
            .u(true)
            .v(true)
            .x(true)
            .y(new ic.b_2(300))
            .t();

        final ec.e_2 config = new ec.e_2.b_2(context)
            .A(5)
            .u(defaultOptions)
            .z(3)
            .v(new zb.b_2(cacheDir))
            .y(fc.g_2.FIFO)
            .x(360, 360)
            .t();

        ec.d_2.j().k(config);

        displayImageOptions = new ec.c_2.b_2()
            .z(fc.d_2.EXACTLY).x(false)
            .t();
    }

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

    private void showWarningDialog(boolean flag) {

        if (flag) {
            return;
        } else {
            errorDialog.show();
        }
    }

    private void initFromIntent() {
        appContext = this;
        setContentView(R.layout.activity_ui_main);
        final Set<String> uniqueUris = new HashSet<>();

        Intent intent = getIntent();
        if (intent != null && intent.getBooleanExtra("CLOSE_SDK", false)) {
            showError(ErrorCode.FATAL_ERROR);
            return;
        }

        createDialogs();

        if (intent == null || !intent.hasExtra("EXTRA_CUSTOM_BRANDING_INFO") || (brandingInfo = (BrandingConfig) intent.getSerializableExtra("EXTRA_CUSTOM_BRANDING_INFO")) == null){
            brandingInfo = BrandingConfig.getDefault();
        }
        setupToolbar();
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
        if (intent.hasExtra("EXTRA_WAIT_FOR_IMAGES")) {
            collectNewImages = !(Boolean) intent.getSerializableExtra("EXTRA_WAIT_FOR_IMAGES");
            initialImagesLoaded = collectNewImages;
        }
        // Announce that thumbnails can now be delivered
        k2.a_2.b(this).d(new Intent("ACTION_READY_FOR_THUMBNAILS"));

        isAuthenticated = intent.hasExtra("EXTRA_REQUEST_ADDITIONAL_DATA_FOR_UPLOADS");

        addMorePhotosEnabled = !intent.hasExtra("ADD_MORE_PHOTOS_DISABLED") ||
            (intent.hasExtra("ADD_MORE_PHOTOS_DISABLED") &&
                !intent.getBooleanExtra("ADD_MORE_PHOTOS_DISABLED", false));
        imageTapEnabled = intent.hasExtra("USE_BROADCAST_PICKER") && intent.getBooleanExtra("USE_BROADCAST_PICKER", false);

        hasPrerenderedOrder = intent.hasExtra("EXTRA_PRERENDERED_ORDER");

        Log.d("photoprint.spa.sdk", String.format("onCreate: Should show add more photos: %s",
            addMorePhotosEnabled ? "True" : "False"));

        if (intent.hasExtra("URIS")) {
            allImages = Collections.synchronizedList((ArrayList<ImageItem>) intent.getSerializableExtra("URIS"));
        }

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

        Log.d("photoprint.spa.sdk", "No of Total images: " + totalImageCount);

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
        allowPersonalDataSave = intent.getBooleanExtra("SHOULD_RETAIN_USER_INFO", true);
        promoCode = intent.getStringExtra("PROMO_CODE");
        initialPage = intent.getStringExtra("EXTRA_INITIAL_PAGE");
        backConfirmed = intent.getBooleanExtra("EXTRA_SUPPRESS_EXIT_DIALOG_ON_BACK", false);
        imagesLoaded = intent.getBooleanExtra("EXTRA_SUPPRESS_TERMS_AND_PRIVACY_POLICY", false);
        cartLoaded = intent.getBooleanExtra("EXTRA_SHOPPING_CART_BACK_BUTTON_CLOSE_SDK", false);
        continueShoppingClosesSdk = intent.getBooleanExtra("EXTRA_CONTINIUE_SHOPPING_CLOSE_SDK", false);

        //Build the errorReporter
        try {
            locationProvider = new ResultListener(apiKey, environment);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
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
        if ((userId != null) && ((userId.matches("^.*[^a-zA-Z0-9_].*$")) || (userId.contains(" "))
            || (userId.length() > 50))) {
            showError(ErrorCode.USERID_INVALID_FORMAT);
            return;
        }
        if ((promoCode != null) && (promoCode.replaceAll(" ", "").matches("^.*[^a-zA-Z0-9].*$"))) {
            showError(ErrorCode.PROMOCODE_INVALID_FORMAT);
            return;
        }

        if (intent.hasExtra("EXTRA_USER_GROUP")) {
            userGroup = intent.getStringExtra("EXTRA_USER_GROUP");
        }

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        if (!allowPersonalDataSave) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove("FujifilmSPAShippingInfo");
            editor.remove("FujifilmSPABillingInfo");
            editor.apply();
        }

        loadPreferences(allowPersonalDataSave, intent);

        showWelcome = shouldShowWelcome(imagesLoaded, prefs);

        allowCropping = intent.getBooleanExtra("EXTRA_SEND_BROADCAST_FOR_THUMBNAIL", false);
        finishOnDone = intent.getBooleanExtra("EXTRA_SEND_BROADCAST_FOR_PREVIEW", false);

        if (allowCropping || finishOnDone) {
            final IntentFilter filter = new IntentFilter();
            filter.addAction("ACTION_GET_IMAGE_RESPONSE");
            k2.a_2.b(this).c(imageResponseReceiver, filter);
        }

        final IntentFilter dataRequestFilter = new IntentFilter();
        dataRequestFilter.addAction("ACTION_DATA_RESPONSE");
        k2.a_2.b(this).c(dataResponseReceiver, dataRequestFilter);

        hasCartItems = !userId.isEmpty() && prefs.getInt(userId + "cartCount", 0) > 0;

        imageLoader = new ImageLoader(allowCropping ? 3 : 1, allowCropping, this);
        imageLoader.start();

        webView = findViewById(R.id.webView);
        webView.clearCache(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new SdkWebViewClient());
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        // jsBridge interface is used for JS -> Java access
        webView.addJavascriptInterface(jsBridge, "Android");

        String environmentUrl;
        String fileServiceUrl;
        if (environment == SpaEnvironments.CartItem.Stage) {
            environmentUrl = "https://stage.webservices.photoprint.example/spa/SDK";
            fileServiceUrl = "https://stage.webservices.photoprint.example/spa/v3/Files";
        } else if (environment == SpaEnvironments.CartItem.Production) {
            environmentUrl = "https://webservices.photoprint.example/spa/sdk/v4";
            fileServiceUrl = "https://webservices.photoprint.example/spa/v3/Files";
        } else {
            environmentUrl = "https://preview.webservices.photoprint.example/spa/sdk/v4";
            fileServiceUrl = "https://preview.webservices.photoprint.example/spa/v3/Files";
        }

        orderId = fileServiceUrl;

        String SDK_EntryPoint = "";

        if (environment == SpaEnvironments.CartItem.Stage) {
            SDK_EntryPoint = "https://stage.webservices.photoprint.example/spa/SDK";
        } else {
            SDK_EntryPoint = environmentUrl;
        }

        connectivityReceiver = new ConnectivityReceiver();
        initImageLoader(this);
        gpsRetryTimer = new Timer();
        gpsRetryTimer.schedule(new ServerTimeoutTask(), 20000L);

        webView.loadUrl(SDK_EntryPoint);

        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return alertShowing;
            }
        });
        final DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        maxImageHeight = Math.max(metrics.widthPixels, 1500);
        maxImageWidth = Math.max(metrics.heightPixels, 1500);

    //Set the DragListener
        dragListener = new ImageDropListener(this);

        if(webView != null) {
            webView.setOnDragListener(dragListener);
        }
        setupThumbnailList(metrics.widthPixels);

        uploadTasks = new ArrayList<>();
    }

    private static String toJsStringLiteral(String value) {
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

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
                Log.e("photoprint.spa.sdk", "unable to format JSON for cart images");
                handleError(ErrorCode.FATAL_ERROR);
            }
        }

        final String javaScript = String.format(Locale.US, "fromAppGetImagesInCart('%s')", toJsStringLiteral(array.toString()));
        evaluateScript(javaScript);
    }

    private void showLocationError(LocationStatus status) {
        if (isSdkRunning()) {

            evaluateScript("fromAppGetGPSCoordinatesFailed()");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (status) {
                        case PERMISSION_DENIED_NEVER_ASK_AGAIN:
                            addressDialog.show();
                            break;
                        case PERMISSION_DENIED:
                            break;
                        case SERVICES_DISABLED:
                            locationPermissionDialog.show();
                            break;
                        case GPS_ONLY:
                            gpsOnlyDialog.show();
                            break;
                        default:
                            locationFailedDialog.show();
                            break;
                    }
                }
            });

        }
    }

    private void onImagesPicked(ArrayList<ImageItem> items) {
        Log.d("photoprint.spa.sdk", String.format("Got %d images from the image picker", items.size()));
        int index = allImages.size();
        final HashMap<String, ImageItem> imagesFromFlow = new HashMap<>();
        final HashMap<String, ImageItem> imagesNotInFlow = new HashMap<>();

        synchronized (allImages) {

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

        collectNewImages = false;

        final ArrayList<ImageItem> partiallyUniqueItems = removeDuplicates(items);

        ArrayList<ImageItem> newImages = new ArrayList<>();
        for (ImageItem image : partiallyUniqueItems) {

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
                index++;
                image.imageIndex = nextImageIndex++;
                image.addFlow(billingUrl);

                allImages.add(image);
                newImages.add(image);

                if (collectNewImages) {
                    deferredImages.add(image);
                }
            }
        }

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

        String javaScript = String.format(Locale.US, "fromAppGetUserImages('%s')", toJsStringLiteral(String.valueOf(serializePhotos(newImages))));
        evaluateScript(javaScript);

        List<ImageItem> visibleImages = filterGlobalItems(sortByIndex(allImages));
        totalImageCount = allImages.size();
        gridAdapter.setItems(visibleImages);

        //Push the updated image list to JS
        javaScript = String.format(Locale.US, "fromAppUpdateUserImages('%s')", toJsStringLiteral(String.valueOf(serializePhotos(allImages))));
        evaluateScript(javaScript);

        //Report the picker selection to JS
        javaScript = String.format(Locale.US, "fromAppImagesSelectedFromImagePicker('%s')", toJsStringLiteral(uidsStr));
        evaluateScript(javaScript);

        //Queue the new images
        if (newImages.size() > 0) {
            for (ImageItem image : newImages) {
                imageLoader.enqueue(this, image, false);
            }
        }
        if (collectNewImages) {
            moveDraftsToQueue();
        }
    }
}
