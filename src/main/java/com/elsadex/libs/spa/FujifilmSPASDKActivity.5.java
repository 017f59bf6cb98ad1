package com.elsadex.libs.spa;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.io.IOException;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

import org.json.JSONArray;

import listeners.ImageSelectionListener;
import listeners.PaymentListener;
import listeners.ThumbnailListener;
import listeners.UploadCallback;
import listeners.UploadListener;

import models.LocationStatus;

import utils.ClassUtils;
import utils.NetworkUtils;

public class FujifilmSPASDKActivity extends AppCompatActivity implements UploadCallback, UploadListener, ImageSelectionListener, PaymentListener, ThumbnailListener, ProgressView.ProgressListener {

    private final ArrayList<ImageItem> selectedImages = new ArrayList<>();
    private static final int REQUEST_CODE_ADDRESS_PICKER = 100;
    private static final int REQUEST_CODE_LOCATION = 200;
    private static final int REQUEST_CODE_CAMERA = 300;
    private final JsBridge jsBridge = new JsBridge();
    private boolean areBase64sRotated;
    private boolean shouldRotateUrls;
    private boolean canGoBack;
    private boolean finishOnDone;
    private String launchLink;
    private String promoCode;
    private boolean showWelcomePopup;
    private boolean pageInitialized = false;
    private String userId;
    private String addressPickerCallback;
    private int totalImageCount;
    @NonNull
    private final Object cartLock = new Object();
    private boolean allowCropping;
    private final int[] imageSizes;
    private WebView webView;
    private ArrayList<String> externalUrls;
    private final Object selectionLock = new Object();
    private AlertDialog storagePermissionDialog;
    private BrandingConfig brandingInfo;
    private boolean imageTapEnabled;
    private boolean hasCartItems;
    private boolean allowPersonalDataSave;
    private listeners.DragListener dragListener;
    private boolean initialImagesLoaded;
    private float apertureLeft;
    private float apertureTop;
    private float apertureRight;
    private float apertureBottom;
    private boolean suppressTermsAndPrivacyPolicy;
    private Timer pageLoadTimer;
    private boolean addMorePhotosEnabled;
    private String initialPage;
    @NonNull
    private final Object batchLock = new Object();
    @NonNull
    private final ArrayList<ImageFileInfo> imageEntries = new ArrayList<>();
    @NonNull
    private final Object pendingLock = new Object();
    private String apertureTag;
    private boolean cartFetchPending;
    @NonNull
    private List<ImageItem> allImages = Collections.synchronizedList(new ArrayList<>());
    private final BroadcastReceiver dataResponseReceiver;
    private boolean addMorePhotosPending;
    private boolean isPaused;
    private static boolean activityStarted = false;
    private String pendingOrderJson;
    private String accessSource;
    private JSONArray apertureArray;
    private ConnectivityReceiver connectivityReceiver;
    private SpaEnvironments.CartItem environment;
    private String apiKey;
    private JsonObject extraData;
    private String userGroup;
    private String minLogLevel;
    private SdkOptions errorReporter;
    private boolean continueShoppingClosesSdk;
    private boolean requestImagesByBroadcast;
    private boolean clearPageOnRestore = true;
    private boolean isStarted;
    private String savedValue;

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

    class ImageFileInfo {
        public String identifier;
        public int index;
        public String extra;
    }

    public class JsBridge {
        private View contentView = null;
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
        @JavascriptInterface
        public void addMorePhotos(String order, int i, String fromScreen, final String cartCount) {
            // While paused, only the order JSON is kept, and i, fromScreen and cartCount are
            // dropped. A second call made before onResume overwrites the first.
            if (FujifilmSPASDKActivity.this.isPaused) {
                FujifilmSPASDKActivity.this.addMorePhotosPending = true;
                FujifilmSPASDKActivity.this.pendingOrderJson = order;
            } else {
                FujifilmSPASDKActivity.this.launchImagePicker(order, i, fromScreen, cartCount);
            }
        }
        @JavascriptInterface
        public void fromWebsiteSetApertureBounds(float left, float top, float right, float bottom, String str) {
            // Each new set of bounds starts a fresh apertureArray.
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
        @JavascriptInterface
        public void init(String config) {
            // Malformed JSON throws here, before processThumbnails. Valid JSON that is not an
            // object skips the settings but still processes thumbnails.
            JsonParser jsonParser = new JsonParser();
            JsonElement jsonElement = jsonParser.parse(config);

            if (jsonElement.isJsonObject()) {
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                if (jsonObject.get("minLogLevel") != null) {
                    FujifilmSPASDKActivity.this.minLogLevel = jsonObject.get("minLogLevel").getAsString();
                    // minLogLevel is stored even when there is no reporter to forward it to.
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
                // The picker header is updated if either value is present. The missing one is
                // passed as null.
                if ((headerLogo != null) || (headerText != null)) {
                    FujifilmSPASDKActivity.this.setCustomImagePickerLogo(headerLogo, headerText);
                }

            }

            processThumbnails();
        }
        @JavascriptInterface
        public void getHiResImageData(String identifier, boolean isExternalSource, final int requestSource, final String extraPayload) {

            ImageItem item;
            if (isExternalSource)
                item = FujifilmSPASDKActivity.this.findItemByName(identifier);
            else {
                // identifier must be a decimal index into allImages. Otherwise parseInt or get
                // throws before the null check below is reached.
                int idx = Integer.parseInt(identifier);
                item = FujifilmSPASDKActivity.this.allImages.get(idx);
            }

            if (item == null) {
                if (isExternalSource) {
                    // While the cart is still being fetched, queue the request for later.
                    synchronized (pendingLock) {
                        if (cartFetchPending) {
                            ImageFileInfo file = new ImageFileInfo();
                            file.identifier = identifier;
                            file.index = requestSource;
                            file.extra = extraPayload;
                            imageEntries.add(file);
                            return;
                        }
                    }

                    // Reaching this line means the cart fetch is already over, so the image is
                    // reported as gone instead of being queued.
                    String cb = String.format(Locale.US, "fromAppImageNoLongerAvailableForUniqueIdentifier(%s)", toJsStringLiteral(identifier));
                    evaluateScript(cb);
                } else
                    handleError("Image is no longer available", "fatal", 0);
                return;
            }

            // The processing indicator is shown before any branch below, including the broadcast
            // branch, which answers later.
            String show = String.format(Locale.US, "fromAppShowHideImageProcessing(%b, %d, %d)", true, item.position, requestSource);
            evaluateScript(show);

            // A finished image is answered at once with its source URL, and an empty string is
            // passed as the third argument.
            if (item.status == models.ImageStatus.FINISHED) {

                String callback = String.format(Locale.US, "fromAppGetHiResImageData(%s,%s,%s, %d, %d, %b, %d, %s)",
                        toJsStringLiteral(identifier), toJsStringLiteral(item.getSourceUrl()), toJsStringLiteral(""), item.width, item.height, isExternalSource, requestSource, toJsStringLiteral(extraPayload));

                evaluateScript(callback);
            } else if (requestImagesByBroadcast) {
                // Carries the caller's identifier, source flag, requestSource and payload along
                // with the broadcast, so the reply can be matched to this request. It must be
                // Serializable because it travels inside an Intent extra.
                GeneratedImageInfo dataHolder = new GeneratedImageInfo(identifier, isExternalSource, requestSource, extraPayload);
                models.ImageRequest<ImageItem> imageRequest = new models.ImageRequest<>(item, 3, dataHolder);

                Intent intent = new Intent("ACTION_GET_IMAGE");
                intent.putExtra("EXTRA_IMAGE_REQUEST", imageRequest);

                LocalBroadcastManager.getInstance(FujifilmSPASDKActivity.this).sendBroadcast(intent);
            } else {
                String localPath = item.getDownloadUrl();
                FujifilmSPASDKActivity.this.deliverImageData(item, localPath, identifier, isExternalSource, requestSource, extraPayload);
            }
        }

        private int toArgbColor(int red, int green, int blue, float alpha) {
            // Alpha is expected in 0..1 and is floored to 0..255. Every channel is clamped so it
            // cannot spill into the next byte. For example, (300, 0, 0, 0.5) gives 255, 0, 0, 127,
            // which packs to 0x7FFF0000.
            int a = (int) Math.floor(alpha * 255);
            red = clampColorChannel(red);
            green = clampColorChannel(green);
            blue = clampColorChannel(blue);
            a = clampColorChannel(a);
            return a << 24 | red << 16 | green << 8 | blue;
        }

        private int getActionBarHeight() {
            ActionBar actionBar = getSupportActionBar();
            // Without an action bar the height counts as 0.
            if (actionBar == null)
                return 0;

            return actionBar.getHeight();
        }
        /**
         * Returns the top edge, in pixels, of the window area left visible by system decorations.
         */
        private int getVisibleTopOffset() {
            Rect snapshot = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(snapshot);
            return snapshot.top;
        }

        private int clampColorChannel(int channel) {
            return Math.max(0, Math.min(channel, 255));
        }
    }

    @Override
    protected void onPause() {
        // The flag is set first, so bridge calls arriving during the pause are deferred.
        isPaused = true;
        
        try {
            unregisterReceiver(connectivityReceiver);
        } catch (Exception ex) {
            // Do nothing, we do not care what exception was give.
            // If the value is already unregistered, when onPause is called twice, we just do not care.
        }

        // The drag listener is detached while paused and put back in onResume.
        if (webView != null)
            webView.setOnDragListener(null);
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE_LOCATION: {
                // An empty result array, as from an interrupted request, counts as a denial.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    jsBridge.getGPSCoordinates();
                } else {
                    LocationStatus status;
                    // If no rationale should be shown after a denial, the user has chosen not to
                    // be asked again.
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
                    boolean show = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);

                    showWarningDialog(show);
                }
                break;
            }
            case REQUEST_CODE_ADDRESS_PICKER: {
                // A denial for the address picker is ignored. The callback waits in
                // addressPickerCallback.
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
        // The web view is hidden at once, before either branch runs.
        if (webView != null)
            webView.setVisibility(View.GONE);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            storagePermissionDialog.show();
        } else {
            // The restored session cannot be resumed, so tear the web view down and close with an error.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (webView != null) {
                        webView.stopLoading();
                        // The JS bridge is detached before finishing, so the page can no longer
                        // call into the activity.
                        webView.removeJavascriptInterface("Android");
                        webView.setWebChromeClient(null);
                        webView.setWebViewClient(null);
                        // The page is blanked only if it never finished initializing and
                        // clearPageOnRestore allows it.
                        if (!pageInitialized && clearPageOnRestore)
                            webView.loadUrl("about:blank");
                    }
                    releaseResources();
                    finishWithError(ErrorCode.FATAL_ERROR);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        isPaused = false;
        // The flag is cleared before the picker opens, so the deferred request is replayed only
        // once.
        if (addMorePhotosPending) {
            addMorePhotosPending = false;
            openImagePicker(pendingOrderJson);
            pendingOrderJson = null;
        }
        super.onResume();
        // This registration pairs with the unregister in onPause.
        registerReceiver(connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        if (webView != null)
            webView.setOnDragListener(dragListener);
    }

    @Override
    public void onStart() {
        super.onStart();
        prepareSdk();
        // This is static, so it is shared by every instance of the activity.
        activityStarted = true;
        isStarted = true;
        Log.d("Testing", "Testing");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Turns the value into a quoted, escaped JSON string literal that is also a valid JavaScript
     * string, so quotes or backslashes cannot break the script it is spliced into. For example,
     * a"b becomes "a\"b". String.valueOf turns null into the text "null", which arrives as a
     * string rather than as JS null.
     */
    private static String toJsStringLiteral(String value) {
        return new JsonPrimitive(String.valueOf(value)).toString();
    }

    private class SdkWebViewClient extends WebViewClient {
        @SuppressLint("Deprecation")
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            reportLoadError(errorCode, failingUrl);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            WebResourceResponse response = super.shouldInterceptRequest(view, request);
            String url = request.getUrl().toString();
            // Icon font requests are served from assets, at Files/Fonts/FujiIcons.<ext>. For
            // example, .../FujiIcons.woff?v=1 maps to Files/Fonts/FujiIcons.woff. If the asset is
            // missing, null lets the WebView load the URL normally.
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

        private boolean shouldReportError(int errorCode, String url) {
            // Only connectivity-type errors are filtered, and any other code is always reported.
            // matches needs the whole URL to fit, so each pattern ends in a wildcard to allow any
            // suffix. Analytics, logging, catalog asset and icon font failures never show the
            // error page.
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

        private void scheduleRedraw() {
            // The runnable re-posts itself every 1000 ms until the activity is finishing.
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
                // Losing the network or a connectivity-type code gives NO_INTERNET. Every other
                // reported code is fatal.
                if (!NetworkUtils.isNetworkAvailable(FujifilmSPASDKActivity.this) || (errorCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT) || (errorCode == WebViewClient.ERROR_HOST_LOOKUP) || (errorCode == WebViewClient.ERROR_CONNECT) || (errorCode == WebViewClient.ERROR_TIMEOUT) || (errorCode == WebViewClient.ERROR_UNKNOWN))
                    errorType = ErrorCode.NO_INTERNET;
                else
                    errorType = ErrorCode.FATAL_ERROR;

                showErrorPage(errorType);
            }
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            // Only the first finished page sends init. Later navigations only restart the redraw
            // loop.
            if (!pageInitialized) {
                // The load timer is stopped before init is sent. purge drops its cancelled tasks.
                pageLoadTimer.cancel();
                pageLoadTimer.purge();

                pageInitialized = true;

                JsonObject initData = new JsonObject();
                initData.add("apiKey", new JsonPrimitive(apiKey));
                initData.add("imageCount", new JsonPrimitive(totalImageCount));
                initData.add("originatorUserID", new JsonPrimitive(userId));
                initData.add("promoCode", new JsonPrimitive(promoCode));
                initData.add("initialPage", new JsonPrimitive(initialPage));
                initData.add("shouldShowAddMorePhotosButton", new JsonPrimitive(addMorePhotosEnabled));
                initData.add("sdkVersion", new JsonPrimitive("2.1.0"));
                initData.add("showWelcomePopup", new JsonPrimitive(showWelcomePopup));
                initData.add("areURLsRotated", new JsonPrimitive(shouldRotateUrls));
                initData.add("areBase64sRotated", new JsonPrimitive(areBase64sRotated));
                initData.add("hasCartItems", new JsonPrimitive(hasCartItems));
                initData.add("retainUserInfo", new JsonPrimitive(allowPersonalDataSave));
                initData.add("suppressTermsAndPrivacyPolicy", new JsonPrimitive(suppressTermsAndPrivacyPolicy));
                initData.add("shoppingCartBackButtonClosesSDK", new JsonPrimitive(finishOnDone));
                initData.add("continueShoppingClosesSDK", new JsonPrimitive(continueShoppingClosesSdk));

                // userGroup is sent only when non-empty, form-encoded (for example "a b" becomes
                // "a+b"), and falls back to "" if encoding fails.
                if ((userGroup != null) && (userGroup.length() > 0)) {
                    try {
                        initData.add("userGroup", new JsonPrimitive(java.net.URLEncoder.encode(userGroup, "utf-8")));
                    } catch (Exception ex) {
                        Log.d("fujifilm.spa.sdk", "Failed to encode userGroup " + userGroup);
                        initData.add("userGroup", new JsonPrimitive(""));
                    }
                }

                initData.add("supportsCardScanning", new JsonPrimitive(ClassUtils.isClassAvailable("io.card.payment.CardIOActivity")));

                if (extraData != null)
                    initData.add("extraData", extraData);

                try {
                    // A null launchLink also lands in the catch, because encoding it throws, and
                    // is sent as "".
                    initData.add("launchLink", new JsonPrimitive(java.net.URLEncoder.encode(launchLink, "utf-8")));
                } catch (Exception ex) {
                    Log.d("fujifilm.spa.sdk", "Failed to encode launch link " + launchLink);
                    initData.add("launchLink", new JsonPrimitive(""));
                }

                if (brandingInfo != null)
                    initData.add("brandingInfo", brandingInfo.toJson());

                Log.d("fujifilm.spa.sdk", String.format("initData: %s", initData));
                // initData is sent as one string literal, not as an object, so fromAppInit2
                // receives JSON text that the page has to parse itself.
                String callback = String.format(Locale.US, "fromAppInit2(%s)", toJsStringLiteral(initData.toString()));
                evaluateScript(callback);

                // The check runs under cartLock so it agrees with the code that sets
                // initialImagesLoaded.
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
            // Listed external URLs open in another app. Other http(s) URLs stay in the WebView,
            // and any other scheme is swallowed without loading.
            if(externalUrls.contains(url)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;
            }

            if (url.startsWith("http:") || url.startsWith("https:"))
                return false;

            return true;
        }
    }
}
