/*
 * Maps print sizes to vendor product records and sends product, coupon and order requests through
 * an APIHandler. Two static maps are shared by every instance: sizeToDescMap turns a ProductSize
 * into a description string, and products turns that description into a Product. getProductId and
 * productForSize can only resolve a size after a constructor taking a Context has filled the first
 * map and either fetchAllProducts or constructDefaultProducts has filled the second.
 * fetchAllProducts fills products from the server reply and falls back to the built-in
 * ProductConfig table with default prices. validateCouponCode stores an accepted coupon in the
 * handler, and finalizeOrder clears it once any server response arrives.
 */
package com.dallazo.samedayphoto.orders;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.dallazo.samedayphoto.api.APIHandler;
import com.dallazo.samedayphoto.api.NetworkReceiver;
import com.dallazo.samedayphoto.cart.Cart;
import com.dallazo.samedayphoto.cart.CartItem;
import com.dallazo.samedayphoto.stores.Store;
import com.dallazo.samedayphoto.stores.VendorFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Objects;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WalgreensOrder implements IOrder {
    private static final String TAG = "WalgreensOrder";
    /**
     * Generated once when the class loads, so every instance shares this value and getOrderId
     * returns the same string for all of them.
     */
    static final UUID uuid = UUID.randomUUID();
    public static final   String uuidInString = uuid.toString();

    /**
     * Keyed by description text, not by product id: registerProduct uses the config name and
     * fetchAllProducts uses the trimmed productDesc. Every read and write in this class holds the
     * map's own lock.
     */
    private static HashMap<String, Product> products = new HashMap<>();
    /**
     * Static and only filled by initSizeToDescMap, which only the constructors taking a Context
     * call; until one of them has run, every size resolves to an empty description.
     */
    private static HashMap<Product.ProductSize, String> sizeToDescMap = new HashMap<>();

    private double orderTotal;
    private Context context;
    private Store store;
    private String cartDetails;
    /**
     * Stays null when the no-argument constructor is used, so getApiHandler then returns null and
     * the network methods cannot post.
     */
    private APIHandler apiHandler = null;

    private String orderUri = null;
    private String orderId = null;
    private String vendorOrderId;
    private double totalOrderAmount;

    /**
     * Cart details and total are read from the Cart singleton once here, so later changes to the
     * cart are not reflected in getCartDetails or getOrderTotal.
     */
    public WalgreensOrder(Context context, Store store) {
        this.context = context;
        initSizeToDescMap();
        apiHandler = new APIHandler("YOUR_WALGREENS_API_KEY", "YOUR_AFFILIATE_ID");
        this.cartDetails = Cart.getInstance().getDetails();
        this.orderTotal = Cart.getInstance().getOrderTotalAmount();
        this.store = store;
    }

    /**
     * Sets up the description map and API handler but leaves store, cart details and total unset
     * (null, null and 0.0).
     */
    public WalgreensOrder(Context context) {
        this.context = context;
        initSizeToDescMap();
        apiHandler = new APIHandler("YOUR_WALGREENS_API_KEY", "YOUR_AFFILIATE_ID");
    }

    /**
     * Sets no fields: apiHandler stays null and sizeToDescMap is not filled by this instance.
     */
    public WalgreensOrder() {
    }

    /**
     * Static accessor taking the instance explicitly; it returns whatever the instance holds,
     * including null for one built with the no-argument constructor.
     */
    public static APIHandler getApiHandler(WalgreensOrder obj) {
        return obj.apiHandler;
    }

    /**
     * Immutable triple of product id, display name and size used to seed default products. Its
     * constructor is private, so only this outer class can create instances for addProductConfig.
     */
    public static final class ProductConfig {
        private final String id;
        private final String name;

        private final Product.ProductSize sz;

        private ProductConfig(String id, String name, Product.ProductSize sz ) {
            this.id = id;
            this.name = name;
            this.sz = sz;
        }

        public String id()   { return id; }
        public String name() { return name; }

        public Product.ProductSize sz() { return sz; }

        /**
         * Compares all three fields with Objects.equals, so two configs with null in the same
         * fields count as equal; being final, subclasses cannot change this.
         */
        @Override
        public final boolean equals(Object o) {
            if (!(o instanceof ProductConfig)) {
                return false;
            }
            ProductConfig product = (ProductConfig) o;
            if (Objects.equals(this.id, product.id) &&
                    Objects.equals(this.name, product.name) &&
                    Objects.equals(this.sz, product.sz)) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * Matches equals by folding the same three fields: hash(id)*31*31 + hash(name)*31 +
         * hash(sz), with a null field contributing 0.
         */
        @Override
        public final int hashCode() {
            final int seed = 31;
            int hash = Objects.hashCode(this.id);
            hash = hash * seed + Objects.hashCode(this.name);
            hash = hash * seed + Objects.hashCode(this.sz);
            return hash;
        }

        /**
         * The field names are split from a fixed string and paired by index with params, so both
         * must list the fields in the same order; for example the 4x6 entry prints as
         * ProductConfig[id=6370001, name=4x6 Print Glossy, sz=Size4x6].
         */
        @Override
        public final String toString() {
            Object[] params = new Object[]{this.id, this.name, this.sz};
            String[] fields = "id;name;sz".length() > 0 ? "id;name;sz".split(";") : new String[0];
            StringBuilder sb = new StringBuilder();
            sb.append(ProductConfig.class.getSimpleName()).append("[");
            for (int i = 0; i < fields.length; i++) {
                sb.append(fields[i])
                        .append("=")
                        .append(params[i]);
                if (i != fields.length - 1) {
                    sb.append(", ");
                }
            }
            return sb.append("]").toString();

        }
    }

    /**
     * Registers a single config exactly as the default table does, replacing any product already
     * stored under the same name.
     */
    public static void addProductConfig(ProductConfig pc) {
        registerProduct(pc);
    }

    /**
     * Each entry's name must match the text initSizeToDescMap gives that size, because
     * getProductId finds products by that text; a mismatch leaves the size unresolvable. The
     * vendor argument is not read here.
     */
    public static void constructDefaultProducts(String vendor) {

        ArrayList<ProductConfig> list = new ArrayList<>();

        list.add(new ProductConfig("6370004", "4x4 Print Glossy", Product.ProductSize.Size4x4));
        list.add(new ProductConfig("6370001", "4x6 Print Glossy", Product.ProductSize.Size4x6));
        list.add(new ProductConfig("6370002", "5x7 Print Glossy", Product.ProductSize.Size5x7));
        list.add(new ProductConfig("6370005", "8x8 Print Glossy", Product.ProductSize.Size8x8));
        list.add(new ProductConfig("6370003", "8x10 Print Glossy", Product.ProductSize.Size8x10));
        list.add(new ProductConfig("6370020", "Wallet Print Glossy", Product.ProductSize.WalletPrint2x3));
        list.add(new ProductConfig("6370019", "4x5.3 Print Glossy", Product.ProductSize.TruMobilePrint4x5_3));

        list.add(new ProductConfig("6370010", "11x14 Poster Satin", Product.ProductSize.PhotoPrint11x14));
        list.add(new ProductConfig("6370011", "16x20 Poster Satin", Product.ProductSize.PosterPrint16x20));
        list.add(new ProductConfig("6370012", "20x30 Poster Satin", Product.ProductSize.PosterPrint20x30 ));
        list.add(new ProductConfig("6370013", "24x36 Poster Satin", Product.ProductSize.PosterPrint24x36));

        list.add(new ProductConfig("6370006", "8x10 Internet To Store Canvas", Product.ProductSize.WGCanvas8x10));
        list.add(new ProductConfig("6370007", "11x14 Internet To Store Canvas", Product.ProductSize.WGCanvas11x14));
        list.add(new ProductConfig("6370008", "12x12 Internet To Store Canvas", Product.ProductSize.WGCanvas12x12));
        list.add(new ProductConfig("6370009", "16x20 Internet To Store Canvas", Product.ProductSize.WGCanvas16x20));

        list.add(new ProductConfig("6370029", "O2S MINI CANVAS 4X6", Product.ProductSize.WGCanvas4x6));

        list.add(new ProductConfig("6370014", "INTERNET 11X14 METAL PANEL", Product.ProductSize.MetalPanel11x14));
        list.add(new ProductConfig("6370016", "5x7 Internet Wood Panel", Product.ProductSize.WoodPanel5x7));
        list.add(new ProductConfig("6370017", "8x10 Internet Wood Panel", Product.ProductSize.WoodPanel8x10));

        list.add(new ProductConfig("6370028", "O2S Wood Hanger Board Print", Product.ProductSize.WoodHangerBoard11x14));
        list.add(new ProductConfig("6370025", "O2S Mousepad", Product.ProductSize.MousePadProd));

        list.add(new ProductConfig("PLACEHOLDER", "O2S 2X2 ACRYLIC BLOCK", Product.ProductSize.AcrylicBlock2x2));

        list.add(new ProductConfig("6370018", "Internet Greetings 20 Pk 4x8", Product.ProductSize.Size4x8));

        list.add(new ProductConfig("PLACEHOLDER", "5x7 Cards", Product.ProductSize.DoubleSidedCard5x7));

        list.add(new ProductConfig("6370021", "11x14 Internet P&S Poster", Product.ProductSize.AdhesivePoster11x14));
        list.add(new ProductConfig("6370022", "16x20 Internet P&S Poster", Product.ProductSize.AdhesivePoster16x20));
        list.add(new ProductConfig("PLACEHOLDER", "20x30 Internet P&S Poster", Product.ProductSize.AdhesivePoster20x30));
        list.add(new ProductConfig("6370024", "24x36 Internet P&S Poster", Product.ProductSize.AdhesivePoster24x36));

        list.add(new ProductConfig("6370030", "11x14 Internet Poster Board", Product.ProductSize.BoardPrint11x14));
        list.add(new ProductConfig("6370031", "16x20 Internet Board Poster", Product.ProductSize.BoardPrint16x20));
        list.add(new ProductConfig("6370032", "20x30 Internet Poster Board", Product.ProductSize.BoardPrint20x30));

        list.add(new ProductConfig("6370026", "O2S 10x14 Puzzle 48 with box", Product.ProductSize.PhotoPuzzle10x14_48pc));

        list.add(new ProductConfig("PLACEHOLDER", "O2S 6X2 VINYL BANNER", Product.ProductSize.VinylBanner24x72));
        list.add(new ProductConfig("PLACEHOLDER", "O2S 8X2 VINYL BANNER", Product.ProductSize.VinylBanner24x96));
        // Registration runs in list order; entries sharing a name would overwrite earlier ones in
        // products.
        list.forEach(WalgreensOrder::registerProduct);
    }

    /**
     * Builds a new list on each call, so callers may modify it; the 4x6 mini canvas size is not
     * included.
     */
    public static ArrayList<Product.ProductSize> getAllCanvasProducts() {
        ArrayList<Product.ProductSize> list = new ArrayList<>();
        list.add(Product.ProductSize.WGCanvas8x10);
        list.add(Product.ProductSize.WGCanvas11x14);
        list.add(Product.ProductSize.WGCanvas12x12);
        list.add(Product.ProductSize.WGCanvas16x20);
        return list;
    }

    /**
     * Only the satin poster sizes; adhesive and board posters are left out.
     */
    public static ArrayList<Product.ProductSize> getAllPosterProducts() {
        ArrayList<Product.ProductSize> list = new ArrayList<>();
        list.add(Product.ProductSize.PhotoPrint11x14);
        list.add(Product.ProductSize.PosterPrint16x20);
        list.add(Product.ProductSize.PosterPrint20x30);
        list.add(Product.ProductSize.PosterPrint24x36);
        return list;
    }

    /**
     * Fixed comma-separated id string, independent of what the products map currently holds.
     */
    public static String getAllProductIds() {
        return "6960783,6960001,6960002,6960861,6960003";
    }

    /**
     * Every branch stores exactly one entry under key 999, the same key fetchAllProducts uses for
     * server prices, so Product.price has the same shape whether it came from the server or from
     * here. For example VinylBanner24x72 maps to {999=41.99}; any size without its own case, such
     * as FoldedCard5x7's neighbours not listed, falls to the default of 0.39.
     */
    private static LinkedHashMap<Integer, Double> getDefaultPrice(Product.ProductSize sz) {
        LinkedHashMap<Integer, Double> priceMap = new LinkedHashMap<>();

        switch (sz) {
            case Size4x4:
            case Size4x6:
                priceMap.put(999, 0.39);
                break;

            case Size5x7:
                priceMap.put(999, 2.49);
                break;

            case Size8x8:
            case Size8x10:
                priceMap.put(999, 3.99);
                break;

            case PhotoPrint11x14:
                priceMap.put(999, 10.99);
                break;

            case PosterPrint16x20:
                priceMap.put(999, 15.99);
                break;

            case PosterPrint20x30:
                priceMap.put(999, 23.99);
                break;

            case PosterPrint24x36:
                priceMap.put(999, 29.99);
                break;

            case WGCanvas8x10:
                priceMap.put(999, 39.99);
                break;

            case WGCanvas12x12:
            case WGCanvas11x14:
                priceMap.put(999, 49.99);
                break;

            case WGCanvas16x20:
                priceMap.put(999, 89.99);
                break;

            case WoodPanel8x10:
                priceMap.put(999, 39.99);
                break;

            case WoodPanel5x7:
                priceMap.put(999, 24.99);
                break;

            case Size4x8:
                priceMap.put(999, 20.99);
                break;

            case MetalPanel11x14:
                priceMap.put(999, 59.99);
                break;

            case TruMobilePrint4x5_3:
                priceMap.put(999, 0.40);
                break;

            case WalletPrint2x3:
                priceMap.put(999, 0.99);
                break;

            case BoardPrint11x14:
            case WGCanvas4x6:
                priceMap.put(999, 12.99);
                break;

            case BoardPrint16x20:
                priceMap.put(999, 26.99);
                break;

            case BoardPrint20x30:
                priceMap.put(999, 36.99);
                break;

            case FoldedCard5x7:
                priceMap.put(999, 2.99);
                break;

            case DoubleSidedCard5x7:
            case MousePadProd:
                priceMap.put(999, 19.99);
                break;

            case AdhesivePoster11x14:
                priceMap.put(999, 16.99);
                break;

            case AdhesivePoster16x20:
                priceMap.put(999, 31.99);
                break;

            case AdhesivePoster20x30:
                priceMap.put(999, 41.99);
                break;

            case AdhesivePoster24x36:
                priceMap.put(999, 43.99);
                break;

            case VinylBanner24x96:
                priceMap.put(999, 51.99);
                break;

            case VinylBanner24x72:
                priceMap.put(999, 41.99);
                break;

            case PhotoPuzzle10x14_48pc:
                priceMap.put(999, 34.99);
                break;

            case PhotoPuzzle10x14_252pc:
                priceMap.put(999, 34.99);
                break;

            case WoodHangerBoard11x14:
                priceMap.put(999, 29.99);
                break;

            case AcrylicBlock2x2:
                priceMap.put(999, 9.99);
                break;

            default:
                priceMap.put(999, 0.39);
                break;
        }
        return priceMap;
    }

    /**
     * Returns null for a null size and an empty string for a size the map does not hold, including
     * every size when no constructor taking a Context has run yet.
     */
    public static String getProductDescForSize(Product.ProductSize size) {
        if (size == null) {
            return null;
        }
        return sizeToDescMap.getOrDefault(size, "");
    }

    /**
     * Goes size to description to Product. A missing description or a description absent from
     * products makes the lookup return null, so reading productId throws; the catch logs it and
     * returns null.
     */
    public static String getProductId(Product.ProductSize size) {
        try {
            synchronized (products) {
                return products.get(getProductDescForSize(size)).productId;
            }
        } catch (Exception ex){
            Log.e("Error getProductId("+size+")", ex.getMessage());
            return null;
        }
    }

    /**
     * Fixed switch from size to id string that does not consult the products map. The two card
     * sizes break out of the switch and, like any size without a case, get the id returned after
     * it; a null size throws NullPointerException at the switch.
     */
    public static String getProductId1(Product.ProductSize size) {
        switch (size) {
            case Size4x6:
               return "6550001";
            case Size5x7:
               return "6550002";
            case Size8x8:
               return "6550861";
            case Size8x10:
               return "6550003";

            case PhotoPrint11x14:
               return "6550004";
            case PosterPrint16x20:
               return "6550005";
            case PosterPrint20x30:
               return "6550006";
            case PosterPrint24x36:
               return "6550007";

            case DoubleSidedCard5x7:
            case FoldedCard5x7:
                break;

            case WGCanvas8x10:
               return "6550004";
            case WGCanvas11x14:
               return "6550005";
            case WGCanvas12x12:
               return "6550006";
            case WGCanvas16x20:
                return "6550007";

            case BoardPrint11x14:
               return "6550024";
            case WGCanvas4x6:
                return "6550023";
            case BoardPrint16x20:
                return "6550025";
            case BoardPrint20x30:
                return "6550026";

            case TruMobilePrint4x5_3:
                return "6550013";

            case WalletPrint2x3:
                return "6550014";

            case MetalPanel11x14:
                return "6550009";

            case WoodPanel5x7:
                return "6550010";

            case WoodPanel8x10:
                return "6550011";

            case WoodHangerBoard11x14:
                return "6550022";

            case Size4x8:
                return "6550012";

            case AdhesivePoster11x14:
                return "6550015";
            case AdhesivePoster16x20:
                return "6550016";
            case AdhesivePoster20x30:
                return "6550017";
            case AdhesivePoster24x36:
                return "6550018";

            case MousePadProd:
                return "6550019";

            case AcrylicBlock2x2:
                return "6550027";

            case PhotoPuzzle10x14_48pc:
                return "6550020";
            case PhotoPuzzle10x14_252pc:
                return "6550021";

            case VinylBanner24x72:
                return "6550029";
            case VinylBanner24x96:
                return "6550028";
            default: break;
        }
        return "6550783";
    }

    /**
     * Overwrites the same keys on every call, so constructing several instances leaves the map
     * unchanged after the first. These texts must equal the names used by constructDefaultProducts
     * and the productDesc values the server sends.
     */
    private void initSizeToDescMap() {
        sizeToDescMap.put(Product.ProductSize.Size4x4, "4x4 Print Glossy");
        sizeToDescMap.put(Product.ProductSize.Size4x6, "4x6 Print Glossy");
        sizeToDescMap.put(Product.ProductSize.Size5x7, "5x7 Print Glossy");
        sizeToDescMap.put(Product.ProductSize.Size8x8, "8x8 Print Glossy");
        sizeToDescMap.put(Product.ProductSize.Size8x10, "8x10 Print Glossy");
        sizeToDescMap.put(Product.ProductSize.Size4x8, "Internet Greetings 20 Pk 4x8");
        sizeToDescMap.put(Product.ProductSize.TruMobilePrint4x5_3, "4x5.3 Print Glossy");
        sizeToDescMap.put(Product.ProductSize.WalletPrint2x3, "Wallet Print Glossy");

        sizeToDescMap.put(Product.ProductSize.PhotoPrint11x14, "11x14 Poster Satin");
        sizeToDescMap.put(Product.ProductSize.PosterPrint16x20, "16x20 Poster Satin");
        sizeToDescMap.put(Product.ProductSize.PosterPrint20x30, "20x30 Poster Satin");
        sizeToDescMap.put(Product.ProductSize.PosterPrint24x36, "24x36 Poster Satin");

        sizeToDescMap.put(Product.ProductSize.AdhesivePoster11x14, "11x14 Internet P&S Poster");
        sizeToDescMap.put(Product.ProductSize.AdhesivePoster16x20, "16x20 Internet P&S Poster");
        sizeToDescMap.put(Product.ProductSize.AdhesivePoster20x30, "20x30 Internet P&S Poster");
        sizeToDescMap.put(Product.ProductSize.AdhesivePoster24x36, "24x36 Internet P&S Poster");

        sizeToDescMap.put(Product.ProductSize.BoardPrint11x14, "11x14 Internet Poster Board");
        sizeToDescMap.put(Product.ProductSize.BoardPrint16x20, "16x20 Internet Board Poster");
        sizeToDescMap.put(Product.ProductSize.BoardPrint20x30, "20x30 Internet Poster Board");

        sizeToDescMap.put(Product.ProductSize.WGCanvas4x6, "O2S MINI CANVAS 4X6");
        sizeToDescMap.put(Product.ProductSize.WGCanvas8x10, "8x10 Internet To Store Canvas");
        sizeToDescMap.put(Product.ProductSize.WGCanvas11x14, "11x14 Internet To Store Canvas");
        sizeToDescMap.put(Product.ProductSize.WGCanvas12x12, "12x12 Internet To Store Canvas");
        sizeToDescMap.put(Product.ProductSize.WGCanvas16x20, "16x20 Internet To Store Canvas");

        sizeToDescMap.put(Product.ProductSize.MetalPanel11x14, "INTERNET 11X14 METAL PANEL");
        sizeToDescMap.put(Product.ProductSize.WoodPanel5x7, "5x7 Internet Wood Panel");
        sizeToDescMap.put(Product.ProductSize.WoodPanel8x10, "8x10 Internet Wood Panel");

        sizeToDescMap.put(Product.ProductSize.WoodHangerBoard11x14, "O2S Wood Hanger Board Print");
        sizeToDescMap.put(Product.ProductSize.AcrylicBlock2x2, "O2S 2X2 ACRYLIC BLOCK");

        sizeToDescMap.put(Product.ProductSize.MousePadProd, "O2S Mousepad");

        sizeToDescMap.put(Product.ProductSize.PhotoPuzzle10x14_48pc, "O2S 10x14 Puzzle 48 with box");
        sizeToDescMap.put(Product.ProductSize.PhotoPuzzle10x14_252pc, "O2S 10x14 Puzzle 252 with box");

        sizeToDescMap.put(Product.ProductSize.VinylBanner24x72, "O2S 6X2 VINYL BANNER");
        sizeToDescMap.put(Product.ProductSize.VinylBanner24x96, "O2S 8X2 VINYL BANNER");
    }

    @Override
    public void uploadItems(Context context, final UploadReceiver receiver) {

    }

    /**
     * Reads the current product type from VendorFactory; poster and canvas types allow 5 prints,
     * any other type 20, and a null type throws NullPointerException because switching on a String
     * dereferences it.
     */
    static public int maxNumberOfPrints() {
        String type = VendorFactory.getInstance()
                                   .getProductType();
        switch (type) {
            case "POSTER":
            case "WGCANVAS":
                return 5;

            default:
                return 20;
        }
    }

    /**
     * Same limits as the no-argument version but taken from the item's own type field, so a cart
     * item keeps its limit regardless of which vendor type is currently selected.
     */
    static public int maxNumberOfPrints(CartItem item) {
        String type = item.type;
        switch (type) {
            case "POSTER":
            case "WGCANVAS":
                return 5;

            default:
                return 20;
        }
    }
    /**
     * Resolves the id through getProductId, then asks VendorFactory whether the current vendor's
     * full product list has it, returning that product if so and the registered default otherwise.
     * A size that does not resolve passes a null id to both calls.
     */
    static public Product productForSize(Product.ProductSize sz) {
        String prodId = getProductId(sz);
        return VendorFactory.getInstance().hasProductAllProducts(prodId, VendorFactory.getInstance().getVendor()) ?
                     VendorFactory.getInstance().getProductForProductId(prodId, VendorFactory.getInstance().getVendor()) :
                     VendorFactory.getInstance().getDefaultProductForProductId(prodId, VendorFactory.getInstance().getVendor());
    }

    /**
     * Prices come from getDefaultPrice, not from the server. The product goes into products under
     * its name and into VendorFactory's defaults under a fixed vendor name rather than the current
     * vendor.
     */
    private static void registerProduct(ProductConfig pc) {
        Product product = new Product();
        product.productId = pc.id();
        product.name = pc.name();
        product.price = getDefaultPrice(pc.sz());
        synchronized (products) { products.put(product.name, product); }
        VendorFactory.addDefaultProduct(product.productId, "Walgreens", product);
    }

    @Override
    public void checkout(NetworkReceiver rx) {
    }

    @Override
    public void initiateOrder(Store store, NetworkReceiver rx) {

    }

    @Override
    public void createOrder(Cart cart, User user, NetworkReceiver rx) {

    }

    /**
     * Runs the request through apiHandler.post with a callback, so the map is filled only when
     * that callback runs; exceptions thrown while building or posting the request are caught and
     * logged by the outer catch.
     */
    public void fetchAllProducts() {
        try {
            Log.d(TAG, "Product Details");
            Log.d("Submit Url : ", APIHandler.getBaseUrl() + "products/v3");

            apiHandler.post(APIHandler.getBaseUrl() + "products/v3", apiHandler.buildProductsJSON(), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e(TAG + " Failure", e.getMessage());

                    // A network failure leaves earlier entries in place and re-registers the
                    // defaults over them by name.
                    constructDefaultProducts(VendorFactory.getInstance().getVendor());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read into a string here, so later code works from
                    // responseString.
                    String responseString = response.body().string();
                    try {
                        final JSONObject responseObj = new JSONObject(responseString);
                        if (responseObj.get("status")
                                       .equals("success")) {
                            Log.i(TAG, "Success:\n" + responseObj.toString());
                            JSONArray productsArray = responseObj.getJSONArray("products");
                            // Entries are added without clearing products first, so a server
                            // product replaces an existing entry only when its trimmed description
                            // is the same key.
                            for (int i = 0; i < productsArray.length(); i++) {
                                JSONObject jsonObject = productsArray.getJSONObject(i);
                                Product product = new Product();

                                LinkedHashMap<Integer, Double> priceMap = new LinkedHashMap<>();
                                // Server price goes under key 999, the same single-entry shape
                                // getDefaultPrice builds.
                                priceMap.put(999, jsonObject.getDouble("productPrice"));

                                product.price = priceMap;
                                product.name = jsonObject.getString("productDesc");
                                product.productId = jsonObject.getString("productId");
                                // name keeps the raw description while productDesc is trimmed, and
                                // only the trimmed form is used as the map key, so a description
                                // with surrounding spaces still matches sizeToDescMap.
                                product.productDesc = jsonObject.getString("productDesc").trim();
                                VendorFactory.addProduct(product.productId, VendorFactory.getInstance().getVendor(), product);
                                Log.w(TAG, ">> got product:" + product.name + " price:" + product.price + " Product ID" + product.productId);
                                synchronized (products) { products.put(product.productDesc, product); }
                            }

                        } else {
                            Log.i(TAG, "Error:" + responseObj.get("err"));
                            // Clearing before the fallback drops any partial server data so only
                            // default products remain.
                            synchronized (products) { products.clear(); }
                            onResponseError(call, response);
                            // Rebuilds the defaults here whether or not onResponseError's own
                            // logging and rebuild complete.
                            constructDefaultProducts(VendorFactory.getInstance().getVendor());
                        }
                    } catch (JSONException e) {
                        // A malformed reply, or a missing status or field, lands here; products is
                        // cleared and refilled with defaults, but products already passed to
                        // VendorFactory.addProduct before the failing entry stay there.
                        synchronized (products) { products.clear(); }
                        constructDefaultProducts(VendorFactory.getInstance().getVendor());
                        Log.e(TAG + " Response", e.getMessage());
                    }
                }

                // Logs the body text and re-registers the defaults; any exception it meets is only
                // logged, never rethrown to the callback.
                public void onResponseError(Call call, Response response) {
                    try {
                        Log.e(TAG + "Error", response.body().string());
                        constructDefaultProducts("Walgreens");
                    } catch (Exception ex) {
                        Log.e(TAG + "ErrExcptn", ex.getMessage());
                    }
                }
            });
        } catch (Exception ex) {
            Log.e("Order ", ex.getMessage());
        }
    }

    @Override
    public void createOrder(NetworkReceiver rx) {
    }

    @Override
    public void finalizeOrder(NetworkReceiver rx) {
    }

    /**
     * Builds the order body from the cart, store and user, then submits it. rx hears about the
     * outcome.
     */
    @Override
    public void finalizeOrder(final Cart cart, final Store store, final User user, final NetworkReceiver rx) {
        try {
            Log.d(TAG, "Placing Order");
            Log.d("Submit Url : ", APIHandler.getBaseUrl() + "order/submit/v3");
            // The order body is built before posting; an exception thrown while building it skips
            // the request entirely and only reaches the outer catch, so rx is not told.
            JSONObject jsonObject = apiHandler.placeOrderJSON(cart, store, user, rx);
            apiHandler.post(APIHandler.getBaseUrl() + "order/submit/v3", jsonObject, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // rx hears of it, and the stored coupon code is kept.
                    Log.e(TAG + " Failure", e.getMessage());
                    rx.onFailure(call, e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String responseString = response.body().string();
                    // Runs for every HTTP response, success or not and before the body is parsed,
                    // so a coupon is used for at most one submitted order.
                    apiHandler.resetCouponCode();
                    try {
                        JSONObject responseObj = new JSONObject(responseString);
                        // A reply whose status is missing throws JSONException and goes to
                        // rx.onResponseError, the same as an explicit non-success status.
                        if (responseObj.get("status")
                                       .equals("success")) {
                            Log.i(TAG, "Success:\n" + responseObj.toString());
                            rx.onResponse(call, response);
                        } else {
                            Log.i(TAG, "[OrderActivity] Error in Placing order: " + responseObj.get("err"));
                            rx.onResponseError(call, response);
                        }
                    } catch (JSONException e) {
                        Log.e(TAG + " Response", e.getMessage());
                        rx.onResponseError(call, response);
                    }
                }
            });
        } catch (Exception ex) {
            Log.e("Order ", ex.getMessage());
        }
    }

    /**
     * rx is only called on a success reply; a network failure, a non-success status or unparsable
     * JSON is logged and rx hears nothing.
     */
    public void validateCouponCode(String couponCode, final NetworkReceiver rx) {
        try {
            apiHandler.post(APIHandler.getBaseUrl() + "order/coupon/v3",
                    apiHandler.couponCodeDetailsJSON(couponCode), new Callback() {
                        @Override
                        public void onFailure(@NonNull Call call, @NonNull IOException e) {
                            Log.e(TAG + " Failure", e.getMessage());
                        }

                        @Override
                        public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                            String responseString = response.body().string();
                            try {
                                final JSONObject responseObj = new JSONObject(responseString);
                                if (responseObj.get("status")
                                        .equals("success")) {
                                    Log.i(TAG, "Success:\n" + responseObj);
                                    // The code is stored only after the server accepts it, and
                                    // stays in apiHandler until finalizeOrder's response handler
                                    // resets it.
                                    apiHandler.setCouponCode(couponCode);
                                    rx.onResponse(call, responseString);
                                } else {
                                    Log.i(TAG, "Error getting the coupon details: " + responseObj.get("err"));
                                }
                            } catch (JSONException e) {
                                Log.e(TAG + " Response", e.getMessage());
                            }
                        }
                    });
        } catch (Exception ex) {
            Log.e("Order ", ex.getMessage());
        }
    }


    /**
     * Returns the shared map itself as a raw HashMap, not a copy, so callers see later updates
     * from fetchAllProducts and registerProduct.
     */
    public static HashMap getProducts() {
        return products;
    }

    /**
     * Returns the class-wide UUID, not the orderId field, so all instances report the same id.
     */
    public String getOrderId() {
        return uuidInString;
    }

    public Store getStore() {
        return this.store;
    }

    /**
     * Snapshot taken by the Cart-reading constructor; null for instances built any other way.
     */
    public Object getCartDetails() {
        return cartDetails;
    }

    /**
     * The primitive total is boxed to a Double; 0.0 unless the Cart-reading constructor set it.
     */
    public Object getOrderTotal() {
        return orderTotal;
    }
}
