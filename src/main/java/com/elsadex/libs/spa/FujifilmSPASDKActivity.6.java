package com.elsadex.libs.spa;
import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import dialog.ChoiceDialogBuilder;

import listeners.ImageSelectionListener;
import listeners.PaymentListener;
import listeners.ThumbnailListener;
import listeners.UploadCallback;
import listeners.UploadListener;

import models.AddressSource;
import models.FetchState;
import models.ImageStatus;
import models.LocationStatus;
import models.PaymentMethod;

import resources.ArrayIds;
import resources.StringIds;

import utils.AddressSourceResolver;
import utils.DeviceUtils;
import utils.ImageLoader;
import utils.PermissionHelper;

public class FujifilmSPASDKActivity extends AppCompatActivity
        implements UploadCallback, UploadListener, ImageSelectionListener, PaymentListener, ThumbnailListener, ProgressView.ProgressListener {
    // Log tag
    private static final String APP_NAME = "fujifilm.spa.sdk";

    private static final int CONTACT_REQUEST = 2;
    // GPS -- Exit location manager if we wait this long
    private static final long LOCATION_UPDATE_TIMOUT = 5 * 1000;
    private static final String INTERNAL_ADDING_FROM = "INTERNAL_ADDING_FROM";

    private List<ImageItem> images;
    private List<String> cartImageIndexes;
    private LinkedHashMap<String, ImageItem> imagesByUid;
    private boolean isAuthenticated;
    private WebView wView;
    private ImageLoader imageLoader;
    private Timer           locationTimer;
    private String addressPickerCallback;
    private Context appContext;
    private PaymentMethod paymentMethod;
    private boolean cartPending;
    private LocationManager locationManager;
    private FetchState fetchState;
    private boolean         locationReceived;
    private boolean allowPersonalDataSave;
    private JSONArray apertureArray;
    private boolean imageTapEnabled;
    private String launchLink;
    private boolean alertShowing;
    private boolean isDebugging;
    private String apiKey;
    private boolean continueShoppingClosesSdk;
    private ProgressView appController;
    private boolean uploadsStarted;
    private boolean uploadsFinished;
    private boolean checkoutStarted;
    private final ArrayList<ImageItem> selectedImages = new ArrayList<>();
    private final JsBridge jsBridge = new JsBridge();
    private final Object cartLock2 = new Object();
    private final Object batchLock = new Object();
    private final ArrayList<ImageFileInfo> imageEntries = new ArrayList<>();
    private final Object pendingLock = new Object();
    private List<ImageItem> allImages = Collections.synchronizedList(new ArrayList<>());
    private boolean imagesLoaded = false;
    private String currentPage = "";
    private boolean canGoBack = true;
    private int promoError = -1;
    private final int[] imageSizes;
    private boolean cartFetchPending; // Used with pendingLock
    private String deliveryType;
    private String promoCode2;
    private boolean backPressed;
    private final LocationListener locationListener;

    private final class LocationTimeoutTask extends TimerTask {
        @Override
        public void run() {
            Log.w(APP_NAME, "Location request timed out :(");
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
                        uid = URLDecoder.decode(uid, "UTF-8");
                    } catch (UnsupportedEncodingException error) {
                        error.printStackTrace();
                        Log.d(APP_NAME, "Could not decode UID for image: " + uid);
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
                evalString = String.format("fromAppImagesAddedToCart(%s)", JSONObject.quote(resultsKey));
            } else {
                evalString = String.format(Locale.US, "fromAppImagesAddedToCart(%s)", JSONObject.quote(resultsKey));
            }
            evaluateScript(evalString);
        }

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

        @JavascriptInterface
        public void invalidPromoCode(int errorCode) {
            promoError = errorCode;
        }

        @JavascriptInterface
        public void close() {
            backPressed = false;
            finishWithResult(ErrorCode.ORDER_COMPLETE, currentPage);
        }

        @JavascriptInterface
        public void clearUserData() {
            SharedPreferences.Editor editor =
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
            editor.remove("FujifilmSPAShippingInfo");
            editor.remove("FujifilmSPABillingInfo");
            editor.apply();
        }

        @JavascriptInterface
        public void orderComplete(String orderDetails) {
            Log.d(APP_NAME, "orderComplete: " + orderDetails);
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

        @JavascriptInterface
        public void getGPSCoordinates() {
            Log.d(APP_NAME, "getGPSCoordinates");
            if (DeviceUtils.isLocationEnabled(appContext)) {
                boolean gps = ContextCompat.checkSelfPermission(FujifilmSPASDKActivity.this,
                        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
                if (gps) {
                    locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                    Location location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
                    if (location != null
                            && location.getTime() > Calendar.getInstance().getTimeInMillis() - LOCATION_UPDATE_TIMOUT * 24) {
                        evaluateScript(String.format("fromAppGetGPSCoordinates(%s, %s)", location.getLatitude(), location.getLongitude()));
                    } else {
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

        @JavascriptInterface
        public void handleError(final String message, String errorType, int errorCode) {
            Log.e(APP_NAME, String.format(
    "handleError\nerrorCode: %d\nmessage: %s\nerrorLevel: %s", errorCode, message, errorType));

            ErrorCode result = ErrorCode.values()[errorCode];
            handleError2(result);
        }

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
                            File file = new File(uid.replace("%QUOT%", "'"));

                            if (!file.exists()) {
                                String failureScript = String.format(Locale.US,
                                        "fromAppImageNoLongerAvailableForUniqueIdentifier(%s)", JSONObject.quote(uid));
                                evaluateScript(failureScript);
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
                        evaluateScript(failureScript);
                    }
                }
            }

            if (imagesByUid.size() > 0) {
                if (fetchState == FetchState.COMPLETE || fetchState == FetchState.NOT_STARTED) {
                    moveDraftsToQueue();
                }
            }

            if (cartImages.size() > 0) {
                synchronized (pendingLock) {
                    cartFetchPending = true;
                }

                Intent intent = new Intent("FUJIFILM_ACTION_GET_IMAGES_BY_UIDS");
                intent.putExtra("EXTRA_UIDS", cartImages);
                LocalBroadcastManager
                        .getInstance(appContext)
                        .sendBroadcast(intent);

                Log.d(APP_NAME, "Preserved cartImages need to be fetched");
            }
        }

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
                String value = securePrefs.encrypt(data);
                editor.putString(key, value);
            }
            editor.apply();
        }

        @JavascriptInterface
        public void getData(String key) {
            SharedPreferences preferences =
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            String data = preferences.getString(key, "");
            if (!data.equals("")) {
                SecurePrefs securePrefs = new SecurePrefs(getApplicationContext());
                String returnValue = securePrefs.decrypt(data);
                evaluateScript(String.format("fromAppGetData(%s,%s)",
                        JSONObject.quote(key), JSONObject.quote(returnValue)));
            }
        }

        @JavascriptInterface
        public void onCancel() {
            finishWithError(ErrorCode.USER_CANCELED);
        }

        @JavascriptInterface
        public void checkOutWithImagesInCart(String cartImageIndexes) {
            cartPending = true;
            if (cartImageIndexes.trim().length() == 0) {
                FujifilmSPASDKActivity.this.cartImageIndexes = new ArrayList<>();
            } else {
                FujifilmSPASDKActivity.this.cartImageIndexes = Arrays.asList(cartImageIndexes.split(",", -1));
            }
            if (fetchState != FetchState.COMPLETE) {
                prioritizeImages();
            } else {
                sendCartImages();
            }
        }

        @JavascriptInterface
        public void fromWebsiteSetBoundsOfApertures(String apertureJson) throws JSONException {
            final JSONObject json = new JSONObject(apertureJson);
            FujifilmSPASDKActivity.this.apertureArray = json.getJSONArray("boundaries");
        }

        @JavascriptInterface
        public void getRotationFlags() {
            reportRotationState();
        }

        @JavascriptInterface
        public void openAddressPicker(final String scriptCallBack) {
            addressPickerCallback = scriptCallBack;
            if (PermissionHelper.hasContactsPermission(FujifilmSPASDKActivity.this)) {
                new ChoiceDialogBuilder(FujifilmSPASDKActivity.this)
                        .setTitle(StringIds.addressPickerTitle)
                        .setItems(ArrayIds.addressPickerOptions, new DialogInterface.OnClickListener() {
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
}
