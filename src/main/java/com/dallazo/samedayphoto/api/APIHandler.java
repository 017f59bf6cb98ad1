/*
 * Builds JSON request bodies for a photo printing web service (product listing, store search,
 * coupon discount lookup and order submission) and sends them as asynchronous POSTs with OkHttp.
 * The constructor stores the API key and affiliate id that each builder puts into its body, and
 * the coupon code given to setCouponCode is carried into order bodies until resetCouponCode clears
 * it. The store, coupon and order builders read items from the Cart singleton at call time; the
 * order builder sorts them into one map per product size and turns each non-empty map into a
 * productDetails entry through addProductToDetails. findStores chains the store builder to post,
 * while the other builders only return their bodies, and post accepts any body with a URL. Request
 * text is logged through withoutApiKey, which strips the key from a copy before logging.
 */
package com.dallazo.samedayphoto.api;

import android.util.Log;

import com.dallazo.samedayphoto.activities.ActivityUtils;
import com.dallazo.samedayphoto.cart.Cart;
import com.dallazo.samedayphoto.cart.CartItem;
import com.dallazo.samedayphoto.orders.Product;
import com.dallazo.samedayphoto.orders.User;
import com.dallazo.samedayphoto.orders.WalgreensOrder;
import com.dallazo.samedayphoto.stores.Store;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the request bodies for the Walgreens photo API and posts them to the server.
 * Connection is through OkHttp.
 */


public class APIHandler { //handles the server connection

    /**
     * Set only by the constructor and only when non-empty, otherwise null. Android's
     * JSONObject.put with a null value removes the mapping, so bodies built while this is null
     * carry no apiKey entry at all.
     */
    private String apiKey;
    /**
     * Assigned after apiKey passes its check, so an empty apiKey leaves both fields null, while an
     * empty affiliateID leaves only this one null.
     */
    private String affiliateID;
    /**
     * Held between setCouponCode and resetCouponCode and read by placeOrderJSON;
     * couponCodeDetailsJSON takes its code as a parameter and neither reads nor writes this field.
     */
    private String couponCode;
    private String productId = "655000";
    private String productId_4x4 = "6550783";
    private String productId_4x6 = "6550001";
    private String productId_5x7 = "6550002";
    private String productId_8x8 = "6550861";
    private String productId_8x10 = "6550003";
    private String productId_11x14_poster = "6550008";
    private String productId_16x20_poster = "6550009";
    private String productId_20x30_poster = "6550010";
    private String productId_24x36_poster = "6550011";
    private String productId_8x10_canvas = "6550004";
    private String productId_11x14_canvas = "6550005";
    private String productId_12x12_canvas = "6550006";
    private String productId_16x20_canvas = "6550007";
    private String productId_11x14_metal = "6550014";
    private String productId_5x7_wood = "6550015";
    private String productId_8x10_wood = "6550016";
    private String productId_4x8_card = "6550017";
    private String productId_5x7_double_sided_card = "6550018";
    private String productId_5x7_folded_card = "6550019";
    private String productId_4x5_3_true_digital = "6550019";
    private String productId_wallet_print = "6550019";
    private String productId_adhesive_poster_11x14 = "6550020";
    private String productId_adhesive_poster_16x20 = "6550021";
    private String productId_adhesive_poster_20x30 = "6550022";
    private String productId_adhesive_poster_24x36 = "6550023";
    private String productId_mouse_pad_prod = "6550024";
    private String productId_photo_puzzle_10x14_48pc = "6550025";
    private String productId_photo_puzzle_10x14_252pc = "6550026";
    private String productId_wood_hanger_board_11x14 = "6550027";
    private String productId_4x6_canvas = "6550028";
    private String productId_11x14_board_print = "6550029";
    private String productId_16x20_board_print = "6550030";
    private String productId_20x30_board_print = "6550031";
    private String productId_2x2_acrylic_block = "6550032";
    private String productId_24x96_vinyl_banner = "6550034";
    private String productId_24x72_vinyl_banner = "6550033";



    /**
     * Last coordinates given to findStores or buildStoresJSON; buildStoresJSON reads them back
     * into the store search body.
     */
    private double latitude;
    private double longitude;


    /**
     * Validation works by throwing into its own catch: an empty string, or a null argument whose
     * isEmpty call throws NullPointerException, both end at the log line and no exception reaches
     * the caller. The object is still constructed, holding whichever field was assigned before the
     * failure.
     */
    public APIHandler(String apiKey, String affiliateID){
        try {
            if( apiKey.isEmpty() )
                throw new Exception();

            this.apiKey = apiKey;

            if( affiliateID.isEmpty() )
                throw new Exception();

            this.affiliateID = affiliateID;
        }
        catch ( Exception e){
            Log.e("APIHandler", "Please include your apiKey and affiliateID");
            return;
        }
    }

    // Request JSON as text for logging, without the API key
    private static String withoutApiKey(JSONObject json) {
        try {
            // Copies through the text form so that removing the key leaves the caller's object,
            // which is about to be sent, unchanged.
            JSONObject copy = new JSONObject(json.toString());
            copy.remove("apiKey");
            return copy.toString();
        } catch (JSONException e) {
            // A parse failure gives an empty string, so the log line shows nothing in place of the
            // request rather than failing.
            return "";
        }
    }

    /**
     * Appends one entry to productDetails holding this product id and an imageDetails array with
     * one qty/url pair per item. A null or empty map adds nothing, so a size absent from the cart
     * leaves no entry in the order.
     */
    private void addProductToDetails(JSONArray productDetails, Map<Integer, CartItem> items, String productIdUsed, String logName) throws JSONException {

        Log.d(logName, "Adding product to details...");
        if (items != null && !items.isEmpty()){

            JSONObject singleProduct = new JSONObject();

            singleProduct.put("productId", productIdUsed);
            JSONArray imageDetails = new JSONArray();

            // items are keyed from 1 in the order they were added
            for (int i = 1; i <= items.size(); i++) {

                // Reads keys 1 through size, so the map must be keyed without gaps; with keys 1, 2
                // and 4 the loop reads 1 to 3 and the item under key 4 is never sent.
                CartItem item = items.get(i);
                if (item != null) {
                    JSONObject item4x4 = new JSONObject();
                    item4x4.put("qty", item.quantity);
                    // Only the first uploaded URL of the item is sent, so each item needs at least
                    // one upload before the order body is built.
                    item4x4.put("url", item.uploadedUrl.get(0)); //item's uploaded image
                    imageDetails.put(item4x4);
                }
            }

            singleProduct.put("imageDetails", imageDetails);
            productDetails.put(singleProduct);

            Log.d(logName, imageDetails.toString());

        }

    }


    /**
     * Assigns fixed literals to the product id fields and changes nothing else in the object.
     */
    private void initProductIDs(){
        productId = "655000";
        productId_4x4 = "6550783";
        productId_4x6 = "6550001";
        productId_5x7 = "6550002";
        productId_8x8 = "6550861";
        productId_8x10 = "6550003";
        productId_11x14_poster = "6550004";
        productId_16x20_poster = "6550005";
        productId_20x30_poster = "6550006";
        productId_24x36_poster = "6550007";
        productId_8x10_canvas = "6550004";
        productId_11x14_canvas = "6550005";
        productId_12x12_canvas = "6550006";
        productId_16x20_canvas = "6550007";
        productId_11x14_metal = "6550009";
        productId_5x7_wood = "6550010";
        productId_8x10_wood = "6550011";
        productId_4x8_card = "6550012";
        productId_4x5_3_true_digital = "6550013";
        productId_wallet_print = "6550014";
        productId_adhesive_poster_11x14 = "6550015";
        productId_adhesive_poster_16x20 = "6550016";
        productId_adhesive_poster_20x30 = "6550017";
        productId_adhesive_poster_24x36 = "6550018";
        productId_mouse_pad_prod = "6550019";
        productId_photo_puzzle_10x14_48pc = "6550020";
        productId_photo_puzzle_10x14_252pc = "6550021";
        productId_wood_hanger_board_11x14 = "6550022";
        productId_4x6_canvas = "6550023";
        productId_11x14_board_print = "6550024";
        productId_16x20_board_print = "6550025";
        productId_20x30_board_print = "6550026";
        productId_2x2_acrylic_block = "6550027";
        productId_24x96_vinyl_banner = "6550029";
        productId_24x72_vinyl_banner = "6550028";
    }

    /**
     * Returns the product list body. A JSONException partway through returns the object with the
     * fields put so far, exactly as the normal path would, so a caller can't tell the two outcomes
     * apart.
     */
    public JSONObject buildProductsJSON() { //assuming we have the affiliate ID and apiKey
        //gets the list of products available, don't add this to the cart!

        JSONObject json = new JSONObject();

        try {
            json.put("apiKey", apiKey);
            json.put("affId", affiliateID);
            json.put("productGroupId", "");
            json.put("act", "getphotoprods");
            json.put("devinf", "Android,7.0");
            json.put("appver", "1.0");

            Log.d("APIHandler-Creds", withoutApiKey(json));
        }
        catch (JSONException e){
            Log.e("APIHandler-Creds", e.getMessage());
            return json;
        }

        return json;
    }

    /**
     * Stores the coordinates in the shared fields, then builds a store search body that also lists
     * the cart. Items are sent one entry per cart item, not summed: two items with product id X
     * and quantities 2 and 3 appear as two entries, {X, 2} and {X, 3}.
     */
    public JSONObject buildStoresJSON(double latitude, double longitude){

        this.latitude = latitude;
        this.longitude = longitude;

        JSONObject json = new JSONObject();


        try {
            json.put("apiKey", apiKey);
            json.put("affId", affiliateID);
            json.put("latitude", this.latitude);
            json.put("longitude", this.longitude);
            json.put("act", "photoStores");
            json.put("devinf", "Android,7.0");
            json.put("appver", "1.0");



            JSONArray productDetails = new JSONArray();

            // The Cart singleton is read at call time, so the body reflects the cart as it is now;
            // an empty cart sends an empty productDetails array.
            for (CartItem item : Cart.getInstance().getItems()) {
                JSONObject product = new JSONObject();
                product.put("productId", item.product.productId);
                product.put("qty", item.quantity);
                productDetails.put(product);
            }

            json.put("productDetails", productDetails);

            Log.d("APIHandler-Creds", withoutApiKey(json));
        }
        catch (JSONException e){
            Log.e("APIHandler-Creds Excepn", e.getMessage());
            return json;
        }


        return json;
    }

    /**
     * Builds a discount lookup body for the given code. The code is not stored, so setCouponCode
     * is still needed for it to reach placeOrderJSON. Any exception is logged and the partly
     * filled object is returned.
     */
    public JSONObject couponCodeDetailsJSON(String couponCode) {
        JSONObject requestJSON = new JSONObject();

        try {
            requestJSON.put("apiKey", apiKey);
            requestJSON.put("affId", affiliateID);
            requestJSON.put("act", "getdiscount");
            requestJSON.put("couponCode", couponCode);
            requestJSON.put("devinf", "Android,14.0");
            requestJSON.put("appver", "1.0");

            List<CartItem> cartItems = Cart.getInstance().getItems();

            // total quantity per product id
            Map<String, Integer> productDetailsMap = new HashMap<>();

            for (CartItem item : cartItems) {
                String productId = item.product.productId;
                // Sums quantities per product id: items {X, 2}, {Y, 1}, {X, 3} give X to 5 and Y
                // to 1, so each product id appears once in the request, unlike the per-item list
                // in buildStoresJSON.
                productDetailsMap.put(productId, productDetailsMap.getOrDefault(productId, 0) + item.quantity);
            }

            JSONArray productDetailsArray = new JSONArray();
            // HashMap iteration order is unspecified, so productDetails entries may come out in a
            // different order from the cart.
            for (Map.Entry<String, Integer> entry : productDetailsMap.entrySet()) {
                JSONObject productJSON = new JSONObject();
                productJSON.put("productId", entry.getKey());
                productJSON.put("qty", entry.getValue());
                productDetailsArray.put(productJSON);
            }

            requestJSON.put("productDetails", productDetailsArray);



        } catch (Exception e) {
            Log.e("WalgreensOrderCoupon", e.getMessage());
        }

        return requestJSON;
    }


    /**
     * Returns at once; the reply arrives later through receiver, which post accepts as an OkHttp
     * Callback. The coordinates set here are set again to the same values inside buildStoresJSON.
     */
    public void findStores(double latitude, double longitude, NetworkReceiver receiver) { //send cart details too


        this.latitude = latitude;
        this.longitude = longitude;
        post(getStoreLocatorURL(), buildStoresJSON(this.latitude,this.longitude), receiver);
    }

    public String getCouponCode() {
        return couponCode;
    }

    /**
     * The two parts are joined with no separator, so the base URL must end with a slash for the
     * path to come out as base followed by store/v3.
     */
    public String getStoreLocatorURL(){
        //gets the list of stores around the location you're at it

        return getBaseUrl() + "store/v3"; //prod
    }

    /**
     * Root of the photo service's URLs; the system property "walgreens.api.url" sets another.
     */
    public static String getBaseUrl() {
        // The property is read on every call, so setting it later changes the URL of requests
        // built after that point.
        return System.getProperty("walgreens.api.url", "https://services.walgreens.com/api/photo/");
    }


    /**
     * Builds the order submission body. Items come from the Cart singleton and are grouped by size
     * into one map per product. Each non-empty map becomes a productDetails entry whose id comes
     * from WalgreensOrder.getProductId. Customer fields come from user, and store number and
     * promise time come from store.
     */
    public JSONObject placeOrderJSON(Cart cart, Store store, User user, NetworkReceiver receiver) {

        // Each map collects the cart items of one size, keyed through ActivityUtils.sizePlus so
        // that addProductToDetails can read them back by index from 1.
        HashMap<Integer, CartItem> photo4x4 = new HashMap<>();
        HashMap<Integer, CartItem> photo4x6 = new HashMap<>();
        HashMap<Integer, CartItem> photo5x7 = new HashMap<>();
        HashMap<Integer, CartItem> photo8x8 = new HashMap<>();
        HashMap<Integer, CartItem> photo8x10 = new HashMap<>();

        HashMap<Integer, CartItem> photo11x14_poster = new HashMap<>();
        HashMap<Integer, CartItem> photo16x20_poster = new HashMap<>();
        HashMap<Integer, CartItem> photo20x30_poster = new HashMap<>();
        HashMap<Integer, CartItem> photo24x36_poster = new HashMap<>();

        HashMap<Integer, CartItem> photo8x10_canvas = new HashMap<>();
        HashMap<Integer, CartItem> photo11x14_canvas = new HashMap<>();
        HashMap<Integer, CartItem> photo12x12_canvas = new HashMap<>();
        HashMap<Integer, CartItem> photo16x20_canvas = new HashMap<>();

        HashMap<Integer, CartItem> photo11x14_metal = new HashMap<>();
        HashMap<Integer, CartItem> photo5x7_wood = new HashMap<>();
        HashMap<Integer, CartItem> photo8x10_wood = new HashMap<>();

        HashMap<Integer, CartItem> photo4x8_card = new HashMap<>();
        HashMap<Integer, CartItem> photo5x7_double_sided_card = new HashMap<>();
        HashMap<Integer, CartItem> photo5x7_folded_card = new HashMap<>();

        HashMap<Integer, CartItem> photo_wallet_print = new HashMap<>();
        HashMap<Integer, CartItem> photo_tru_digital_4x5_3 = new HashMap<>();

        HashMap<Integer, CartItem> photo_11x14_adhesive = new HashMap<>();
        HashMap<Integer, CartItem> photo_16x20_adhesive = new HashMap<>();
        HashMap<Integer, CartItem> photo_20x30_adhesive = new HashMap<>();
        HashMap<Integer, CartItem> photo_24x36_adhesive = new HashMap<>();

        HashMap<Integer, CartItem> photo_10x14_puzzle_48 = new HashMap<>();
        HashMap<Integer, CartItem> photo_10x14_puzzle_252 = new HashMap<>();

        HashMap<Integer, CartItem> photo_mouse_pad = new HashMap<>();

        HashMap<Integer, CartItem> photo_11x14_wood_hanger_board = new HashMap<>();

        HashMap<Integer, CartItem> photo_4x6_canvas = new HashMap<>();

        HashMap<Integer, CartItem> photo_11x14_board_print = new HashMap<>();
        HashMap<Integer, CartItem> photo_16x20_board_print = new HashMap<>();
        HashMap<Integer, CartItem> photo_20x30_board_print = new HashMap<>();

        HashMap<Integer, CartItem> photo_2x2_acrylic_block = new HashMap<>();

        HashMap<Integer, CartItem> photo_24x72_vinyl_banner = new HashMap<>();
        HashMap<Integer, CartItem> photo_24x96_vinyl_banner = new HashMap<>();

        //iterate through the cart here
        List<CartItem> cartItems = Cart.getInstance().getItems();
        cartItems.iterator();
        // Items are inserted as they are met, so each size map keeps the relative cart order of
        // its items.
        for(int i = 0 ; i < cartItems.size(); i ++){
            Log.d("Size :" + (cartItems.get(i)).size, "Qty: " + (cartItems.get(i)).quantity + "\tURL" +
                    (cartItems.get(i)).uploadedUrl);

            //place the orders based on size, note that this has no validation step!
            switch (cartItems.get(i).size){
                case Size4x4:
                    photo4x4.put(ActivityUtils.sizePlus(photo4x4, 1),
                            (CartItem) cartItems.get(i));
                    break;
                case Size4x6:
                    photo4x6.put(ActivityUtils.sizePlus(photo4x6, 1),
                            (CartItem) cartItems.get(i));
                    break;
                case Size5x7:
                    photo5x7.put(ActivityUtils.sizePlus(photo5x7, 1),
                            (CartItem) cartItems.get(i));
                    break;
                case Size8x8:
                    photo8x8.put(ActivityUtils.sizePlus(photo8x8, 1),
                            (CartItem) cartItems.get(i));
                    break;
                case Size8x10:
                    photo8x10.put(ActivityUtils.sizePlus(photo8x10, 1),
                            (CartItem) cartItems.get(i));
                    break;

                case PhotoPrint11x14:
                    photo11x14_poster.put(ActivityUtils.sizePlus(photo11x14_poster, 1), (CartItem) cartItems.get(i));
                    break;
                case PosterPrint16x20:
                    photo16x20_poster.put(ActivityUtils.sizePlus(photo16x20_poster, 1), (CartItem) cartItems.get(i));
                    break;
                case PosterPrint20x30:
                    photo20x30_poster.put(ActivityUtils.sizePlus(photo20x30_poster, 1), (CartItem) cartItems.get(i));
                    break;
                case PosterPrint24x36:
                    photo24x36_poster.put(ActivityUtils.sizePlus(photo24x36_poster, 1), (CartItem) cartItems.get(i));
                    break;

                case WGCanvas8x10:
                    photo8x10_canvas.put(ActivityUtils.sizePlus(photo8x10_canvas, 1), (CartItem) cartItems.get(i));
                    break;

                case WGCanvas11x14:
                    photo11x14_canvas.put(ActivityUtils.sizePlus(photo11x14_canvas, 1), (CartItem) cartItems.get(i));
                    break;

                case WGCanvas12x12:
                    photo12x12_canvas.put(ActivityUtils.sizePlus(photo12x12_canvas, 1), (CartItem) cartItems.get(i));
                    break;

                case WGCanvas16x20:
                    photo16x20_canvas.put(ActivityUtils.sizePlus(photo16x20_canvas, 1), (CartItem) cartItems.get(i));
                    break;


                case MetalPanel11x14:
                    photo11x14_metal.put(ActivityUtils.sizePlus(photo11x14_metal, 1), (CartItem) cartItems.get(i));
                    break;
                case WoodPanel5x7:
                    photo5x7_wood.put(ActivityUtils.sizePlus(photo5x7_wood, 1), (CartItem) cartItems.get(i));
                    break;

                case WoodPanel8x10:
                    photo8x10_wood.put(ActivityUtils.sizePlus(photo8x10_wood, 1), (CartItem) cartItems.get(i));
                    break;

                case Size4x8:
                    photo4x8_card.put(ActivityUtils.sizePlus(photo4x8_card, 1), (CartItem) cartItems.get(i));
                    break;

                case DoubleSidedCard5x7:
                    photo5x7_double_sided_card.put(ActivityUtils.sizePlus(photo5x7_double_sided_card, 1), (CartItem) cartItems.get(i));
                    break;

                case FoldedCard5x7:
                    photo5x7_folded_card.put(ActivityUtils.sizePlus(photo5x7_folded_card, 1), (CartItem) cartItems.get(i));
                    break;

                case WalletPrint2x3:
                    photo_wallet_print.put(ActivityUtils.sizePlus(photo_wallet_print, 1), (CartItem) cartItems.get(i));
                    break;

                case TruMobilePrint4x5_3:
                    photo_tru_digital_4x5_3.put(ActivityUtils.sizePlus(photo_tru_digital_4x5_3, 1), (CartItem) cartItems.get(i));
                    break;

                case AdhesivePoster11x14:
                    photo_11x14_adhesive.put(ActivityUtils.sizePlus(photo_11x14_adhesive, 1), (CartItem) cartItems.get(i));
                    break;

                case AdhesivePoster16x20:
                    photo_16x20_adhesive.put(ActivityUtils.sizePlus(photo_16x20_adhesive, 1), (CartItem) cartItems.get(i));
                    break;

                case AdhesivePoster20x30:
                    photo_20x30_adhesive.put(ActivityUtils.sizePlus(photo_20x30_adhesive, 1), (CartItem) cartItems.get(i));
                    break;

                case AdhesivePoster24x36:
                    photo_24x36_adhesive.put(ActivityUtils.sizePlus(photo_24x36_adhesive, 1), (CartItem) cartItems.get(i));
                    break;

                case PhotoPuzzle10x14_48pc:
                    photo_10x14_puzzle_48.put(ActivityUtils.sizePlus(photo_10x14_puzzle_48, 1), (CartItem) cartItems.get(i));
                    break;

                case PhotoPuzzle10x14_252pc:
                    photo_10x14_puzzle_252.put(ActivityUtils.sizePlus(photo_10x14_puzzle_252, 1), (CartItem) cartItems.get(i));
                    break;

                case MousePadProd:
                    photo_mouse_pad.put(ActivityUtils.sizePlus(photo_mouse_pad, 1), (CartItem) cartItems.get(i));
                    break;

                case WoodHangerBoard11x14:
                    photo_11x14_wood_hanger_board.put(ActivityUtils.sizePlus(photo_11x14_wood_hanger_board, 1), (CartItem) cartItems.get(i));
                    break;

                case WGCanvas4x6:
                    photo_4x6_canvas.put(ActivityUtils.sizePlus(photo_4x6_canvas, 1), (CartItem) cartItems.get(i));
                    break;

                case BoardPrint11x14:
                    photo_11x14_board_print.put(ActivityUtils.sizePlus(photo_11x14_board_print, 1), (CartItem) cartItems.get(i));
                    break;

                case BoardPrint16x20:
                    photo_16x20_board_print.put(ActivityUtils.sizePlus(photo_16x20_board_print, 1), (CartItem) cartItems.get(i));
                    break;

                case BoardPrint20x30:
                    photo_20x30_board_print.put(ActivityUtils.sizePlus(photo_20x30_board_print, 1), (CartItem) cartItems.get(i));
                    break;

                case AcrylicBlock2x2:
                    photo_2x2_acrylic_block.put(ActivityUtils.sizePlus(photo_2x2_acrylic_block, 1), (CartItem) cartItems.get(i));
                    break;

                case VinylBanner24x72:
                    photo_24x72_vinyl_banner.put(ActivityUtils.sizePlus(photo_24x72_vinyl_banner, 1), (CartItem) cartItems.get(i));
                    break;

                case VinylBanner24x96:
                    photo_24x96_vinyl_banner.put(ActivityUtils.sizePlus(photo_24x96_vinyl_banner, 1), (CartItem) cartItems.get(i));
                    break;

                // A size with no case here is dropped from the order with no error and no log
                // line.
                default:
                    break; //do not place any product
            }
        }

        Log.d("4x4: " + photo4x4.size() + "4x6: " + photo4x6.size() + "\t5x7: " + photo5x7.size(), "\t8x8: " + photo8x8.size() + "\t8x10: " + photo8x10.size());
        Log.d("User Details : ", user.firstname + "\t" + user.lastname + "\t" + user.phone + "\t" + user.email);

        Log.d("Store Number: " + store.getStoreId(), "\tPromise Time" + store.getPromiseTm());

        JSONObject orderJSON = new JSONObject();

        try{
            orderJSON.put("apiKey", apiKey);
            orderJSON.put("affId", affiliateID);
            orderJSON.put("publisherId", "8912300");
            orderJSON.put("firstName", user.firstname);
            orderJSON.put("lastName", user.lastname);
            orderJSON.put("phone", user.phone);
            orderJSON.put("email", user.email);
            // The coupon is sent only when setCouponCode stored a non-empty value that
            // resetCouponCode has not cleared since.
            if (couponCode != null && !couponCode.isEmpty()) {
                orderJSON.put("couponCode", couponCode);
            }
            orderJSON.put("storeNum", store.getStoreId()); //get the store number
            orderJSON.put("promiseTime", store.getPromiseTm()); //get the dropoff date and time
            orderJSON.put("act", "submitphotoorder");
            orderJSON.put("devinf", "Android,7.0");
            orderJSON.put("appver", "1.0");

            // Entries are appended in the fixed order of the calls below, not in cart order.
            // Example: a cart holding a 5x7 (qty 1, upload B) and then a 4x6 (qty 2, upload A)
            // yields the 4x6 entry first with imageDetails [{qty 2, url A}], then the 5x7 entry
            // with [{qty 1, url B}].
            JSONArray productDetails = new JSONArray();

            addProductToDetails(productDetails, photo4x4, WalgreensOrder.getProductId(Product.ProductSize.Size4x4), "Details 4x4");
            addProductToDetails(productDetails, photo4x6, WalgreensOrder.getProductId(Product.ProductSize.Size4x6), "Details 4x6");
            addProductToDetails(productDetails, photo5x7, WalgreensOrder.getProductId(Product.ProductSize.Size5x7), "Details 5x7");
            addProductToDetails(productDetails, photo8x8, WalgreensOrder.getProductId(Product.ProductSize.Size8x8), "Details 8x8");
            addProductToDetails(productDetails, photo8x10, WalgreensOrder.getProductId(Product.ProductSize.Size8x10), "Details 8x10");

            addProductToDetails(productDetails, photo11x14_poster, WalgreensOrder.getProductId(Product.ProductSize.PhotoPrint11x14), "Details 11x14 Poster");
            addProductToDetails(productDetails, photo16x20_poster, WalgreensOrder.getProductId(Product.ProductSize.PosterPrint16x20), "Details 16x20 Poster");
            addProductToDetails(productDetails, photo20x30_poster, WalgreensOrder.getProductId(Product.ProductSize.PosterPrint20x30), "Details 20x30 Poster");
            addProductToDetails(productDetails, photo24x36_poster, WalgreensOrder.getProductId(Product.ProductSize.PosterPrint24x36), "Details 24x36 Poster");

            addProductToDetails(productDetails, photo_4x6_canvas, WalgreensOrder.getProductId(Product.ProductSize.WGCanvas4x6), "Details 4x6 Canvas");
            addProductToDetails(productDetails, photo8x10_canvas, WalgreensOrder.getProductId(Product.ProductSize.WGCanvas8x10), "Details 8x10 Canvas");
            addProductToDetails(productDetails, photo11x14_canvas, WalgreensOrder.getProductId(Product.ProductSize.WGCanvas11x14), "Details 11x14 Canvas");
            addProductToDetails(productDetails, photo12x12_canvas, WalgreensOrder.getProductId(Product.ProductSize.WGCanvas12x12), "Details 12x12 Canvas");
            addProductToDetails(productDetails, photo16x20_canvas, WalgreensOrder.getProductId(Product.ProductSize.WGCanvas16x20), "Details 16x20 Canvas");

            addProductToDetails(productDetails, photo11x14_metal, WalgreensOrder.getProductId(Product.ProductSize.MetalPanel11x14), "Details 11x14 Metal");
            addProductToDetails(productDetails, photo5x7_wood, WalgreensOrder.getProductId(Product.ProductSize.WoodPanel5x7), "Details 5x7 Wood");
            addProductToDetails(productDetails, photo8x10_wood, WalgreensOrder.getProductId(Product.ProductSize.WoodPanel8x10), "Details 8x10 Wood");
            addProductToDetails(productDetails, photo_11x14_wood_hanger_board, WalgreensOrder.getProductId(Product.ProductSize.WoodHangerBoard11x14), "Details Wood Hanger");

            addProductToDetails(productDetails, photo4x8_card, WalgreensOrder.getProductId(Product.ProductSize.Size4x8), "Details 4x8 Card");

            addProductToDetails(productDetails, photo_wallet_print, WalgreensOrder.getProductId(Product.ProductSize.WalletPrint2x3), "Details Wallet Print");
            addProductToDetails(productDetails, photo_tru_digital_4x5_3, WalgreensOrder.getProductId(Product.ProductSize.TruMobilePrint4x5_3), "Details True Digital");
            addProductToDetails(productDetails, photo_11x14_adhesive, WalgreensOrder.getProductId(Product.ProductSize.AdhesivePoster11x14), "Details 11x14 Adhesive");
            addProductToDetails(productDetails, photo_16x20_adhesive, WalgreensOrder.getProductId(Product.ProductSize.AdhesivePoster16x20), "Details 16x20 Adhesive");
            addProductToDetails(productDetails, photo_20x30_adhesive, WalgreensOrder.getProductId(Product.ProductSize.AdhesivePoster20x30), "Details 20x30 Adhesive");
            addProductToDetails(productDetails, photo_24x36_adhesive, WalgreensOrder.getProductId(Product.ProductSize.AdhesivePoster24x36), "Details 24x36 Adhesive");

            addProductToDetails(productDetails, photo_10x14_puzzle_48, WalgreensOrder.getProductId(Product.ProductSize.PhotoPuzzle10x14_48pc), "Details Puzzle 48pc");
            addProductToDetails(productDetails, photo_mouse_pad, WalgreensOrder.getProductId(Product.ProductSize.MousePadProd), "Details Mouse Pad");

            addProductToDetails(productDetails, photo_2x2_acrylic_block, WalgreensOrder.getProductId(Product.ProductSize.AcrylicBlock2x2), "Details Acrylic Block");
            addProductToDetails(productDetails, photo_11x14_board_print, WalgreensOrder.getProductId(Product.ProductSize.BoardPrint11x14), "Details 11x14 Board");
            addProductToDetails(productDetails, photo_16x20_board_print, WalgreensOrder.getProductId(Product.ProductSize.BoardPrint16x20), "Details 16x20 Board");
            addProductToDetails(productDetails, photo_20x30_board_print, WalgreensOrder.getProductId(Product.ProductSize.BoardPrint20x30), "Details 20x30 Board");

            addProductToDetails(productDetails, photo_24x72_vinyl_banner, WalgreensOrder.getProductId(Product.ProductSize.VinylBanner24x72), "Details 24x72 Banner");
            addProductToDetails(productDetails, photo_24x96_vinyl_banner, WalgreensOrder.getProductId(Product.ProductSize.VinylBanner24x96), "Details 24x96 Banner");

            Log.d("Product Details", productDetails.toString());

            orderJSON.put("productDetails", productDetails);

            Log.d("Finally Placed Order :", withoutApiKey(orderJSON));
        }
        catch (JSONException e){
            // On failure the caller receives the object with the fields put so far, and nothing
            // besides this log line signals the error.
            Log.e("APIHandler-Order-1", e.getMessage());
            return orderJSON;
        }



        return orderJSON;
    }



    /**
     * @param address URL where to POST the data
     * @param data A JSONObject representing the data, convert the bundle before calling the method
     * @param receiver The Callback object that receives the server reply
     * The request is sent asynchronously.
     */
    public void post(String address, JSONObject data, Callback receiver) {
        // Logging happens before the request is built, so the line appears even when the request
        // later fails.
        Log.i("APIHandler", "URL : " + address + "\tData : " + withoutApiKey(data));

        // A new client is created on every call, so no connection pool or settings are shared
        // between requests.
        OkHttpClient client = new OkHttpClient();

        MediaType mediaType;
        try {
            // OkHttp's parse gives null for a string it can't read. A null media type still lets
            // the body be created from the JSON text below.
            mediaType = MediaType.Companion.parse("application/json;charset=UTF-8");
        } catch (IllegalArgumentException e) {
            mediaType = null; // In case of invalid media type string
        }
        RequestBody body = RequestBody.create(mediaType, data.toString());
        Request request = new Request.Builder()
                .url(address)
                .method("POST", body)
                .build();

        // enqueue returns immediately, and OkHttp calls the receiver's onResponse or onFailure on
        // one of its background threads, so a receiver that updates views has to switch to the
        // main thread.
        client.newCall(request).enqueue(receiver);

    }

    /**
     * Clearing to null keeps the next placeOrderJSON from sending any coupon.
     */
    public void resetCouponCode() {
        couponCode = null;
    }

    /**
     * Stored as given. placeOrderJSON later skips it when it is null or empty.
     */
    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }
}
