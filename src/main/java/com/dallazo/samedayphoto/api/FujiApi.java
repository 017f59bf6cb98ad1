/*
 * Builds the requests and JSON bodies for a photo-print ordering web service, and holds static
 * tables of product codes and default tiered prices for each print size. The store-search,
 * catalog, order and checkout URLs all start from getBaseUrl, which a system property can
 * override. The URLs that need a fulfiller end with the vendor name from VendorFactory. post and
 * get send through OkHttp without blocking and put the key given to the constructor in the
 * Authorization header, so they rely on the constructor having accepted a key. createOrderJSON
 * turns a cart, store and user into an order body and prices each line through getProductId.
 */
package com.dallazo.samedayphoto.api;

import android.util.Log;

import com.dallazo.samedayphoto.activities.ActivityUtils;
import com.dallazo.samedayphoto.cart.Cart;
import com.dallazo.samedayphoto.cart.CartItem;
import com.dallazo.samedayphoto.orders.Product;
import com.dallazo.samedayphoto.orders.User;
import com.dallazo.samedayphoto.stores.Store;
import com.dallazo.samedayphoto.stores.VendorFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FujiApi {
    /**
     * Log tag used only by createOrderJSON when it logs the finished order body.
     */
    private String TAG = "FujiApi";
    /**
     * Set only by the constructor, and left null when the constructor rejects its arguments; every
     * request sends it as the Authorization header.
     */
    private String apiKey;
    private String affiliateID;
    /**
     * Last coordinates passed to findStores; getStoreUrl builds its query from its own parameters,
     * not from these fields.
     */
    private double latitude;
    private double longitude;

    /**
     * These hold the same codes that getProductId returns for Size4x6, Size5x7 and Size8x10.
     */
    private String productId_4x6 = "Print;65029";
    private String productId_5x7 = "Print;65030";
    private String productId_8x10 = "Print;65031";

    /**
     * Gives the ProductCode that createOrderJSON sends and passes to
     * Product.unitPriceForProductID, so changing a code here changes both the order and its price
     * lookup. A size with no case falls to default and gets the Size4x6 code; a null size throws
     * NullPointerException because it is a switch on an enum.
     */
    public static String getProductId(Product.ProductSize size) {
        switch (size) {
            case Size4x6:
                return "Print;65029";
            case Size5x7:
                return "Print;65030";
            case Size8x10:
                return "Print;65031";

            case Size4x4:
                return "Print;65049";
            case Size5x5:
                return "Print;65050";
            case Size6x6:
                return "Print;65051";
            case Size8x8:
                return "PST;65052";
            case Size4x8:
                return "PRGC;823";
            case PhotoPrint11x14:
                return "PST;65057";
            case PosterPrint20x30:
                return "PST;65058";
            case PosterPrint16x20:
                return "PRGift;65042";

            case PhotoCard5x7:
                return "PRGC;830";
            case MountedPrint8x10:
                return "PRGift;5285";
            case WrappedCanvas11x14:
                return "PRGift;5136";
            case WrappedCanvas16x20:
                return "PRGift;5137";
            case PhotoCanvas11x14:
                return "Gift;41440";
            case PhotoCanvas16x20:
                return "Gift;41441";
            case MountedPrint5x5:
                return "PRGift;6204";
            case MountedPrint5x7:
                return "PRGift;5283";
            case MountedPrint8x8:
                return "PRGift;6205";
            case MountedPrint8x20:
                return "PRGift;5677";

            case WalletPrint2_5x3_5:
                return "Print;60075";
            case TruMobilePrint6x8:
                return "8x6";
            case StationeryCard4x8:
                return "PRGift;6779";
            case WStationeryRound5x7:
                return "PRGift;6783";


            case TruMobilePrint4x5_3:
                return "Print;1016";


            default:
                return "Print;65029";
        }
    }


    /**
     * The vendor name is appended as it is, without URL encoding, and includeCustomProducts=true
     * is always requested.
     */
    public String getCatalogUrl() {
        return getBaseUrl() + "Catalogs/StorePickup/?includeCustomProducts=true&fulfillerName=" +
                VendorFactory.getInstance().vendorName();
    }

    /**
     * Returns a map whose keys are print-count brackets and whose values are unit prices, picked
     * by an exact, case-sensitive vendor string. A null vendorName throws NullPointerException,
     * because a switch on a String calls its hashCode. The returned map is raw, but every branch
     * fills it with Integer keys and Double values.
     */
    public static LinkedHashMap getDefaultPrice(String vendorName, Product.ProductSize size) {
        switch (vendorName) {
            case "CVS":
                return getDefaultPriceCVS(size);
            case "Walmart":
                return getDefaultPriceWalmart(size);
            case "SamsClub":
                return getDefaultPriceSamsClub(size);
            default:
                // An unmatched vendor name gets one bracket at PRINT_THRESHOLD_COUNT at 0.42,
                // whatever the size.
                final LinkedHashMap<Integer, Double> priceMap = new LinkedHashMap<>();
                priceMap.put(PRINT_THRESHOLD_COUNT, 0.42);
                return priceMap;
        }

    }

    /**
     * This table has a single bracket per size, always keyed at PRINT_THRESHOLD_COUNT. Square
     * sizes reuse the rectangular prices: Size6x6 costs the same as Size5x7 (2.29), and Size8x8
     * the same as Size8x10 (4.49).
     */
    private static LinkedHashMap getDefaultPriceCVS(Product.ProductSize size) {
        Double price7_99 = 0.42;
        Double price8_99 = 2.29;
        Double price9_99 = 4.49;
        Double LWprice = 0.75;
        final LinkedHashMap<Integer, Double> priceMap = new LinkedHashMap<>();
        switch (size) {
            case Size4x6:
                priceMap.put(PRINT_THRESHOLD_COUNT, price7_99);
                return priceMap;
            case Size5x7:
                priceMap.put(PRINT_THRESHOLD_COUNT, price8_99);
                return priceMap;
            case Size8x10:
                priceMap.put(PRINT_THRESHOLD_COUNT, price9_99);
                return priceMap;
            case Size4x8:
                priceMap.put(PRINT_THRESHOLD_COUNT, LWprice);
                return priceMap;



            case Size6x6:
                priceMap.put(PRINT_THRESHOLD_COUNT, price8_99);
                return priceMap;
            case Size8x8:
                priceMap.put(PRINT_THRESHOLD_COUNT, price9_99);
                return priceMap;


            // Sizes without a case, including Size4x4 and Size5x5, are priced like Size4x6 at
            // 0.42.
            default:
                priceMap.put(PRINT_THRESHOLD_COUNT, price7_99);
                return priceMap;
        }
    }


    /**
     * The only bracket key in the one-bracket tables. Static fields are initialised before any
     * static method runs, so using it in methods above its declaration is fine.
     */
    private static final int PRINT_THRESHOLD_COUNT = 10000;
    // Upper print-count bracket used by the Walmart and Sam's Club price tables
    private static final int LARGE_ORDER_COUNT = 32000;

    /**
     * Most sizes have one bracket at LARGE_ORDER_COUNT. Only Size4x6 and Size5x7 put a
     * smaller-count bracket first, and LinkedHashMap keeps that insertion order, from smaller to
     * larger count.
     */
    private static LinkedHashMap getDefaultPriceWalmart(Product.ProductSize size) {
        Double price8 = 0.25;
        Double price9 = 0.19;
        Double price10 = 0.76;
        Double price12 = 0.76;
        Double price13 = 0.76;
        Double price20 = 2.84;
        Double price21 = 0.44;
        Double price17 = 12.96;
        Double price35 = 0.75;
        Double LuminessPrice = 29.96;
        Double ProfessionalMatPrice = 39.96;
        Double MountedPrintPrice55 = 7.96;
        Double MountedPrintPrice57 = 9.96;
        Double MountedPrintPrice88 = 11.96;
        Double MountedPrintPrice820 = 19.96;
        Double StationeryCard4x8Price = 1.09;
        Double WalletPrintPrice = 0.58;
        Double TruMobilePrint = 0.19;
        Double truMobilePrint6x8 = 1.74;
        Double WStationeryRound5x7 = 1.97;

        LinkedHashMap<Integer, Double> priceMap;
        switch (size) {
            case Size4x6:
                priceMap = new LinkedHashMap<>();
                // Size4x6 gives {74: 0.25, 32000: 0.19}, so the unit price at the larger bracket
                // is lower.
                priceMap.put(74, price8);
                priceMap.put(LARGE_ORDER_COUNT, price9);
                return priceMap;
            case Size5x7:
                priceMap = new LinkedHashMap<>();
                // Both Size5x7 brackets carry 0.76, so the price is the same either way; the
                // two-entry shape is still kept.
                priceMap.put(10, price10);
                priceMap.put(LARGE_ORDER_COUNT, price12);
                return priceMap;
            case Size5x5:
                priceMap = new LinkedHashMap<>();

                priceMap.put(LARGE_ORDER_COUNT, price13);
                return priceMap;
            case Size8x10:
                priceMap = new LinkedHashMap<>();
                priceMap.put(LARGE_ORDER_COUNT, price20);
                return priceMap;
            case Size8x8:
                priceMap = new LinkedHashMap<>();
                priceMap.put(LARGE_ORDER_COUNT, price20);
                return priceMap;
            case Size4x8:
                priceMap = new LinkedHashMap<>();
                priceMap.put(LARGE_ORDER_COUNT, price21);
                return priceMap;
            case StationeryCard4x8:
                priceMap = new LinkedHashMap<>();
                priceMap.put(LARGE_ORDER_COUNT, StationeryCard4x8Price);
                return priceMap;
            case PhotoCard5x7:
                priceMap = new LinkedHashMap<>();
                priceMap.put(LARGE_ORDER_COUNT, price35);
                return priceMap;
            case MountedPrint8x10:
                priceMap = new LinkedHashMap<>();
                priceMap.put(LARGE_ORDER_COUNT, price17);
                return priceMap;
            case WrappedCanvas11x14:
                priceMap = new LinkedHashMap<>();
                priceMap.put(LARGE_ORDER_COUNT, LuminessPrice);
                return priceMap;
            case WrappedCanvas16x20:
                priceMap = new LinkedHashMap<>();
                priceMap.put(LARGE_ORDER_COUNT, ProfessionalMatPrice);
                return priceMap;
            case PhotoCanvas11x14:

                priceMap = new LinkedHashMap<>();
                // This literal equals LuminessPrice, so PhotoCanvas11x14 costs the same as
                // WrappedCanvas11x14.
                priceMap.put(LARGE_ORDER_COUNT, 29.96d);
                return priceMap;
            case PhotoCanvas16x20:
                priceMap = new LinkedHashMap<>();
                priceMap.put(LARGE_ORDER_COUNT, ProfessionalMatPrice);
                return priceMap;
            case MountedPrint5x5:
                priceMap = new LinkedHashMap<>();
                priceMap.put(LARGE_ORDER_COUNT, MountedPrintPrice55);
                return priceMap;
            case MountedPrint5x7:
                priceMap = new LinkedHashMap<>();
                priceMap.put(LARGE_ORDER_COUNT, MountedPrintPrice57);
                return priceMap;
            case MountedPrint8x8:
                priceMap = new LinkedHashMap<>();
                priceMap.put(LARGE_ORDER_COUNT, MountedPrintPrice88);
                return priceMap;
            case MountedPrint8x20:
                priceMap = new LinkedHashMap<>();
                priceMap.put(LARGE_ORDER_COUNT, MountedPrintPrice820);
                return priceMap;
            case PhotoPrint11x14:
                priceMap = new LinkedHashMap<>();
                priceMap.put(LARGE_ORDER_COUNT, price21);
                return priceMap;
            case PosterPrint20x30:
                priceMap = new LinkedHashMap<>();
                priceMap.put(LARGE_ORDER_COUNT, price21);
                return priceMap;
            case PosterPrint16x20:
                priceMap = new LinkedHashMap<>();
                priceMap.put(LARGE_ORDER_COUNT, price21);
                return priceMap;
            case WalletPrint2_5x3_5:
                priceMap = new LinkedHashMap<>();
                priceMap.put(LARGE_ORDER_COUNT, WalletPrintPrice);
                return priceMap;
            case TruMobilePrint4x5_3:
                priceMap = new LinkedHashMap<>();
                priceMap.put(LARGE_ORDER_COUNT, TruMobilePrint);
                return priceMap;
            case TruMobilePrint6x8:
                priceMap = new LinkedHashMap<>();
                priceMap.put(LARGE_ORDER_COUNT, truMobilePrint6x8);
                return priceMap;
            case WStationeryRound5x7:
                priceMap = new LinkedHashMap<>();
                priceMap.put(LARGE_ORDER_COUNT, WStationeryRound5x7);
                return priceMap;
            // Sizes with no case here, such as Size4x4 and Size6x6, get one bracket at the Size4x6
            // base price of 0.25.
            default:
                priceMap = new LinkedHashMap<>();
                priceMap.put(LARGE_ORDER_COUNT, price8);
                return priceMap;
        }
    }

    /**
     * Every size gets two brackets, 99 and then LARGE_ORDER_COUNT, and square sizes share a table
     * with the rectangle listed beside them. For example, Size5x5 gives {99: 0.6, 32000: 0.58}.
     */
    private static LinkedHashMap getDefaultPriceSamsClub(Product.ProductSize size) {
        Integer SIZE_MEDIUM_THRESHOLD = 99;
        Integer SIZE_LARGE_THRESHOLD = LARGE_ORDER_COUNT;
        Double price1 = 0.2;
        Double price1_5 = 0.17;

        Double price2_8 = 0.6;
        Double price2_5 = 0.58;

        Double price3_8 = 1.8;
        Double price3_5 = 1.78;

        LinkedHashMap<Integer, Double> priceMap;

        switch (size) {
            case Size4x6:
            case Size4x4:
                priceMap = new LinkedHashMap<>();
                // Insertion order puts the 99 bracket first, so a caller that iterates the map
                // sees the smaller bracket before the larger one.
                priceMap.put(SIZE_MEDIUM_THRESHOLD, price1);
                priceMap.put(SIZE_LARGE_THRESHOLD, price1_5);
                return priceMap;
            case Size5x7:
            case Size5x5:
                priceMap = new LinkedHashMap<>();
                priceMap.put(SIZE_MEDIUM_THRESHOLD, price2_8);
                priceMap.put(SIZE_LARGE_THRESHOLD, price2_5);
                return priceMap;
            case Size8x10:
            case Size8x8:
                priceMap = new LinkedHashMap<>();
                priceMap.put(SIZE_MEDIUM_THRESHOLD, price3_8);
                priceMap.put(SIZE_LARGE_THRESHOLD, price3_5);
                return priceMap;
            // Any other size, for example a canvas or a mounted print, gets the Size4x6 prices of
            // 0.2 and 0.17.
            default:
                priceMap = new LinkedHashMap<>();
                priceMap.put(SIZE_MEDIUM_THRESHOLD, price1);
                priceMap.put(SIZE_LARGE_THRESHOLD, price1_5);
                return priceMap;

        }
    }


    /**
     * Accepts the key first and the affiliate ID second. If either is empty, it logs an error and
     * does not throw, leaving that field and any later one null. A null argument throws
     * NullPointerException at isEmpty, which the same catch turns into the same log line.
     */
    public FujiApi(String apiKey, String affiliateID) {
        try {
            if (!apiKey.isEmpty()) {
                this.apiKey = apiKey;
            } else {
                // The throw only moves control to the catch below; it is the way the method jumps
                // to the error log.
                throw new Exception();
            }
            if (!affiliateID.isEmpty()) {
                this.affiliateID = affiliateID;
            } else {
                throw new Exception();
            }
        } catch (Exception e) {
            Log.e("FujiAPI", "Please include your apiKey and affiliateID");
        }
    }

    /**
     * Sends coordinates as integers scaled by 10000, and the int cast truncates toward zero. For
     * example, latitude 37.12345 becomes 371234 and longitude -122.41941 becomes -1224194, so only
     * four decimal places survive.
     */
    public String getStoreUrl(double latitude, double longitude) {
        int lat = (int) (10000 * latitude);
        int lng = (int) (10000 * longitude);
        Log.d(ActivityUtils.appendInt(lat, "lat:"), "lng:" + lng);

        // The search radius is always 10; callers cannot change it.
        return getBaseUrl() + "Stores/GeoPoint/?Latitude=" + lat + "&Longitude=" + lng + "&Radius=10&fulfillerName=" + VendorFactory.getInstance().vendorName();

    }

    /**
     * Records the coordinates on the instance, then starts an asynchronous GET. The receiver is
     * handed to get as its OkHttp Callback, so results arrive there, not as a return value.
     */
    public void findStores(double latitude, double longitude, NetworkReceiver receiver) {
        this.latitude = latitude;
        this.longitude = longitude;
        get(getStoreUrl(latitude, longitude), receiver);
    }

    /**
     * A value set for the system property fuji.api.url replaces the built-in service root. Every
     * URL getter in this class builds on it, so it must end with a slash.
     */
    private String getBaseUrl() {
        return System.getProperty("fuji.api.url", "https://webservices.fujifilmesys.com/spa/v3/");
    }

    public String getOrderBaseUrl() {
        return getBaseUrl() + "Orders/";
    }

    public String getCreateOrderUrl() {
        // Order creation always asks the service to calculate tax.
        return getOrderBaseUrl() + "?calculateTax=true";
    }

    public String getCheckoutUrl(String orderId) {
        // The String.format template carries one %s, which receives the order base URL, placed
        // ahead of the order ID and the /checkout/ suffix.
        return String.format(ActivityUtils.concatThree("%s", orderId, "/checkout/"), getOrderBaseUrl());
    }

    /**
     * Builds a query string as key=value pairs with a trailing ampersand; for example {"a":"x y"}
     * gives "a=x+y&". Only values are URL-encoded, so keys must already be safe.
     */
    private String paramsToArgs(JSONObject params) {
        StringBuilder url = new StringBuilder();

        Iterator<String> keys = params.keys();
        String key = "";
        try {
            while (keys.hasNext()) {
                key = keys.next();

                String value = "";
                try {
                    // If encoding fails, the value stays empty and the key is still written.
                    value = URLEncoder.encode(params.getString(key), "utf-8");
                } catch (UnsupportedEncodingException e) {

                }

                url.append(key + "=" + value + "&");
            }
        } catch (JSONException e) {

        }

        return url.toString();
    }

    public void post(String url, JSONObject params, Callback callback) {
        Log.d("URL", url);
        // Each call builds a new OkHttpClient, so connections are not shared between requests.
        OkHttpClient client = new OkHttpClient();

        // If parsing the media type fails, JSON stays null and the body is created with no content
        // type.
        MediaType JSON = null;
        try {
            JSON = MediaType.get("application/json;charset=UTF-8");
        } catch (IllegalArgumentException iae) {
            // Fall through
        }
        RequestBody body = RequestBody.create(JSON, params.toString());

        Request.Builder b = new Request.Builder()
                .url(url);
        // header replaces any earlier Authorization value, while addHeader appends; the
        // Content-Type and Accept headers sent here say text/json, which differs from the body's
        // application/json type.
        b.header("Authorization", apiKey);
        b.addHeader("Content-Type", "text/json");
        b.addHeader("Accept", "text/json");
        Request request = b.method("POST", body)
                .build();


        // enqueue returns at once, and OkHttp calls the callback on its own worker thread, so
        // callers must not touch UI state directly from it.
        client.newCall(request).enqueue(callback);
    }

    public void get(String url, Callback callback) {
        Log.d("Fuji API", url);
        // Same headers as post, but with no body; the request uses the builder's default GET
        // method.
        OkHttpClient client = new OkHttpClient();

        Request.Builder b = new Request.Builder()
                .url(url);
        b.header("Authorization", apiKey);
        b.addHeader("Content-Type", "text/json");
        b.addHeader("Accept", "text/json");
        Request request = b.build();

        client.newCall(request).enqueue(callback);
    }


    /**
     * Builds the checkout body, whose only field is PaymentMethod set to COD.
     */
    public JSONObject checkoutJSON() {
        JSONObject result = new JSONObject();

        try {
            result.put("PaymentMethod", "COD");
        } catch (JSONException e) {
            Log.e("APIHandler-Creds", e.getMessage());
        }

        return result;
    }

    /**
     * BillTo carries the store's address, while ShipTo names the pickup store by number and
     * fulfiller instead of an address. The root fields are added only after every line is built,
     * so a JSONException anywhere returns an empty object, not a partial one.
     */
    public JSONObject createOrderJSON(Cart cart, Store store, User user, NetworkReceiver cb) {
        JSONObject result = new JSONObject();
        try {
            JSONObject address = new JSONObject();
            address.put("Line1", store.getAddress1());
            address.put("City", store.getCity());
            address.put("State", store.getState());
            address.put("PostalCode", store.getZip());
            address.put("Country", store.getCountry());

            //set BillToObject
            JSONObject billTo = new JSONObject();
            billTo.put("FirstName", user.firstname);
            billTo.put("LastName", user.lastname);
            billTo.put("Phone", user.phone);
            billTo.put("Email", user.email);
            billTo.put("Address", address);

            //set ShipToObject
            JSONObject ShipTo = new JSONObject();
            ShipTo.put("FirstName", user.firstname);
            ShipTo.put("LastName", user.lastname);
            ShipTo.put("Phone", user.phone);
            ShipTo.put("Email", user.email);
            ShipTo.put("StoreNumber", store.getStoreId());
            ShipTo.put("FulfillerName", store.getFulfilerName());

            //create Array obj for lines
            JSONArray lines = new JSONArray();

            // The running asset counter across all cart items, which makes every AssetNumber
            // unique within the order.
            int pageCount = 0;
            List<CartItem> list = cart.getItems();
            Iterator<CartItem> it = list.iterator();
            for (int i = 0; i < list.size(); i++) {
                Log.d("Size :" + list.get(i).size, "Qty: " + list.get(i).quantity + "\tURL" + list.get(i).uploadedUrl);
                JSONObject JSONProduct = new JSONObject();
                JSONProduct.put("ProductCode", getProductId(list.get(i).size));
                // The unit price comes from the product code and the cart's print count for that
                // size, so it follows the same code that getProductId sends.
                JSONProduct.put("UnitPrice",Product.unitPriceForProductID(getProductId(list.get(i).size),
                        Cart.getPrintCountForSize(list.get(i).size)));
                JSONProduct.put("Quantity", list.get(i).quantity);
                // Line numbers are 1-based and follow the cart order.
                JSONProduct.put("LineNumber", (i + 1));

                JSONArray array = new JSONArray();

                // Add individual pages
                for (int j = 0; j < list.get(i).uploadedUrl.size(); j++) {
                    // Each uploaded URL becomes its own page with exactly one image asset.
                    JSONObject page = new JSONObject();
                    
                    JSONArray InternalJSONArray = new JSONArray();
                    JSONObject InternalJsonArrayObj = new JSONObject();
                    // If the first item has two uploads and the second item has one, the asset
                    // numbers are 0, 1 and 2, while the page numbers are 1, 2 and 1.
                    InternalJsonArrayObj.put("AssetNumber", pageCount);
                    InternalJsonArrayObj.put("Type", "image");
                    InternalJsonArrayObj.put("HiResImage", list.get(i).uploadedUrl.get(j));
                    // getRemoteFilename must have at least as many entries as uploadedUrl, in the
                    // same order; otherwise get(j) throws IndexOutOfBoundsException, which is not
                    // caught here.
                    InternalJsonArrayObj.put("Name", list.get(i).getRemoteFilename().get(j));
                    InternalJSONArray.put(InternalJsonArrayObj);

                    // PageNumber restarts at 1 for every line, unlike AssetNumber.
                    page.put("PageNumber", j + 1);
                    page.put("Assets", InternalJSONArray);
                    pageCount = pageCount + 1;
                    array.put(page);
                }

                JSONProduct.put("Pages", array);
                lines.put(JSONProduct);
            }

            result.put("BillTo", billTo);
            result.put("ShipTo", ShipTo);
            result.put("Lines", lines);
            Log.d(TAG, result.toString());
        } catch (JSONException e) {
            // Only JSON errors are caught; the method logs them and returns the empty result.
            Log.e("APIHandler-Creds", e.getMessage());
        }

        return result;
    }

}
