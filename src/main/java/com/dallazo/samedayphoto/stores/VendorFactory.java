package com.dallazo.samedayphoto.stores;

import android.content.Context;
import android.util.Log;

import com.android.volley.VolleyError;
import com.dallazo.samedayphoto.activities.HomeActivity;
import com.dallazo.samedayphoto.activities.ProductCategory;
import com.dallazo.samedayphoto.api.APIHandler;
import com.dallazo.samedayphoto.api.FujiApi;
import com.dallazo.samedayphoto.api.KodakApi;
import com.dallazo.samedayphoto.api.NetworkReceiver;
import com.dallazo.samedayphoto.orders.KodakOrder;
import com.dallazo.samedayphoto.orders.Product;
import com.dallazo.samedayphoto.orders.Product.ProductSize;
import com.dallazo.samedayphoto.orders.WalgreensOrder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's shopping session, one for the app: the vendor and product being ordered, the vendor
 * API that will take the order, the catalogue tables read from the product database, the
 * registry of every vendor's products and prices, and the stores found near the user.
 */
public class VendorFactory {

    private static final String TAG = "VendorFactory";

    private static VendorFactory instance;

    /** The API that takes the order: "None_API", "Walgreens_API", "Kodak_API" or "Fuji_API". */
    private static String api = "None_API";

    /** Products fetched from each vendor's server: vendor, then product id. */
    private static final HashMap<String, HashMap<String, Product>> allProducts = new HashMap<>();
    /** The built-in products of each vendor: vendor, then product id. */
    public static HashMap<String, HashMap<String, Product>> allDefaultProducts = new HashMap<>();

    /** The stores last found for each vendor. */
    private static final HashMap<String, List<Store>> storesPerVendor = new HashMap<>();

    private String vendor = "None";
    private String productType = "";
    private boolean cards = false;
    private ProductSize cardSize = ProductSize.Size4x8;
    private String productCategory;

    /** The catalogue tables, each kept per store name ("CVS", "Walgreens"...). */
    private final HashMap<String, String[]> productCategoryPerVendor = new HashMap<>();
    private final HashMap<String, String[]> productListPerVendor = new HashMap<>();
    private final HashMap<String, Map<String, String[]>> productListPerCategory = new HashMap<>();
    private final HashMap<String, Map<String, String[]>> subProductTypes = new HashMap<>();

    public static synchronized VendorFactory getInstance() {
        if (instance == null) {
            instance = new VendorFactory();
        }
        return instance;
    }

    // ----- navigation

    /**
     * The first screen after the splash.
     */
    public static Class<?> homeActivityPerApp() {
        return HomeActivity.class;
    }

    /**
     * Where shopping goes on once a vendor is chosen: the product categories.
     */
    public static Class<?> nextActivityAfterHome() {
        return ProductCategory.class;
    }

    /**
     * Whether the photo screens go back to the home screen instead of the product list. This
     * app always lists the products.
     */
    public boolean skipProductListOrNot() {
        return false;
    }

    // ----- session

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
        // the API of a store chosen for the vendor before is no longer the one
        api = "None_API";
    }

    /**
     * The vendor's name as its stores and APIs know it.
     */
    public String vendorName() {
        return vendor;
    }

    public String getPartnerName() {
        return vendorName();
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public boolean isCards() {
        return cards;
    }

    public void setCards(boolean cards) {
        this.cards = cards;
    }

    public ProductSize getCardSize() {
        return cardSize;
    }

    public void setCardSize(ProductSize cardSize) {
        this.cardSize = cardSize;
    }

    /**
     * Designed sides of the current card: a folded card has front, inner left, inner right and
     * back; double-sided cards and stationery front and back; every other product a front.
     */
    public int getNoOfSidesForCards() {
        switch (cardSize) {
            case FoldedCard5x7:
                return 4;
            case DoubleSidedCard5x7:
            case WStationeryRound5x7:
            case StationeryCard4x8:
                return 2;
            default:
                return 1;
        }
    }

    public String getProductCategory() {
        return productCategory;
    }

    public void setProductCategory(String productCategory) {
        this.productCategory = productCategory;
    }

    // ----- the vendor API

    public static String getAPI() {
        return api;
    }

    /**
     * Takes a store's API name ("WALGREENS", "KODAK", "FUJI", or "NONE" before a store is
     * chosen) and selects the API that OrderActivity switches on.
     */
    public void setAPIUsingAPIName(String apiName) {
        switch (apiName.toUpperCase(Locale.US)) {
            case "WALGREENS":
                api = "Walgreens_API";
                break;
            case "KODAK":
                api = "Kodak_API";
                break;
            case "FUJI":
                api = "Fuji_API";
                break;
            default:
                api = "None_API";
                break;
        }
    }

    // ----- terms and limits

    /** The terms of use; the setting "terms.url" points it elsewhere. */
    public static String getTerms() {
        return System.getProperty("terms.url", "https://delivery.example/terms");
    }

    /** The privacy policy; the setting "policy.url" points it elsewhere. */
    public static String getPolicy() {
        return System.getProperty("policy.url", "https://delivery.example/privacy");
    }

    /** Distinct images (cart rows) one order may hold. */
    public static int maxNumberOfImages() {
        return 100;
    }

    /**
     * Pieces of one size one photo may be ordered in: Walgreens' own limit, else 99.
     */
    public static int maxNumberOfPrints() {
        if (getInstance().getVendor().equals("Walgreens")) {
            return WalgreensOrder.maxNumberOfPrints();
        }
        return 99;
    }

    /** The highest order total in dollars. */
    public static double maxOrderValue() {
        return 500.0;
    }

    /**
     * The logo of the store's chain, from the product image host.
     */
    public static Object getStoreLogo(Store store) {
        String chain = store.getFulfilerName() != null ? store.getFulfilerName() : getInstance().vendorName();
        return System.getProperty("productimages.url", "https://assets.example/products-android/")
                + "logos/" + chain.toLowerCase(Locale.US).replaceAll("[^a-z0-9]+", "") + ".png";
    }

    // ----- catalogue tables of the product database

    public void setProductCategoryAsPerVendor(String store, String[] categories) {
        productCategoryPerVendor.put(store, categories);
    }

    public String[] getProductCategoryAsPerVendor() {
        return productCategoryPerVendor.get(vendor);
    }

    public int getProductCategoryAsPerVendorSize() {
        String[] categories = getProductCategoryAsPerVendor();
        return categories == null ? 0 : categories.length;
    }

    public void setProductListAsPerVendor(String store, String[] products) {
        productListPerVendor.put(store, products);
    }

    public String[] getProductListAsPerVendor() {
        return productListPerVendor.get(vendor);
    }

    public void setproductListPerCategory(String store, Map<String, String[]> productsPerCategory) {
        productListPerCategory.put(store, productsPerCategory);
    }

    /**
     * The vendor's products of one category, by the category's name in the database.
     */
    public String[] getProductListPerCategory(String fbCategory) {
        Map<String, String[]> lists = productListPerCategory.get(vendor);
        return lists == null ? null : lists.get(fbCategory);
    }

    /**
     * The database name of the vendor's category whose key (see
     * Product.getProductCategoryFromFirebaseCategoryName) is the given one.
     */
    public String getFirebaseCategoryNameForProductCategory(String category) {
        String[] categories = getProductCategoryAsPerVendor();
        if (categories != null) {
            for (String name : categories) {
                if (Product.getProductCategoryFromFirebaseCategoryName(name).equals(category)) {
                    return name;
                }
            }
        }
        return category;
    }

    public void setSubProductTypeForProductType(String store, Map<String, String[]> subProductTypes) {
        this.subProductTypes.put(store, subProductTypes);
    }

    /**
     * The name of the database's sub-product list that refines a product type: "Cards",
     * "Vinyl Banners" or "Coasters"; another type names its own list.
     */
    public String getTypeForSubProductsList(String productType) {
        switch (productType) {
            case "CARDS":
                return "Cards";
            case "VINYLBANNER":
                return "Vinyl Banners";
            case "COASTERS":
                return "Coasters";
            default:
                return productType;
        }
    }

    public String[] getSubProductTypeForProductType(String type) {
        Map<String, String[]> lists = subProductTypes.get(vendor);
        return lists == null ? null : lists.get(type);
    }

    public int getSubProductTypeAsPerVendorSize(String type) {
        String[] list = getSubProductTypeForProductType(type);
        return list == null ? 0 : list.length;
    }

    /**
     * The sizes the canvas and poster screen offers for the current product type.
     */
    public List<ProductSize> getCanvasPosterProductSizes() {
        boolean walgreens = vendor.equals("Walgreens");
        switch (productType) {
            case "POSTER":
                return walgreens ? WalgreensOrder.getAllPosterProducts()
                        : new ArrayList<>(Arrays.asList(ProductSize.Poster11x14, ProductSize.Poster16x20, ProductSize.Poster20x30, ProductSize.Poster24x36));
            case "CANVAS":
                return walgreens ? WalgreensOrder.getAllCanvasProducts()
                        : new ArrayList<>(Arrays.asList(ProductSize.Canvas8x10, ProductSize.Canvas11x14, ProductSize.Canvas12x12, ProductSize.Canvas16x20));
            default:
                return new ArrayList<>();
        }
    }

    // ----- product registry

    public static void addProduct(String productId, String vendor, Product product) {
        synchronized (allProducts) {
            allProducts.computeIfAbsent(vendor, v -> new HashMap<>()).put(productId, product);
        }
    }

    public static void addDefaultProduct(String productId, String vendor, Product product) {
        synchronized (allDefaultProducts) {
            allDefaultProducts.computeIfAbsent(vendor, v -> new HashMap<>()).put(productId, product);
        }
    }

    public boolean hasProductAllProducts(String productId, String vendor) {
        synchronized (allProducts) {
            return allProducts.containsKey(vendor) && allProducts.get(vendor).containsKey(productId);
        }
    }

    public Product getProductForProductId(String productId, String vendor) {
        synchronized (allProducts) {
            HashMap<String, Product> products = allProducts.get(vendor);
            return products == null ? null : products.get(productId);
        }
    }

    public Product getDefaultProductForProductId(String productId, String vendor) {
        synchronized (allDefaultProducts) {
            HashMap<String, Product> products = allDefaultProducts.get(vendor);
            return products == null ? null : products.get(productId);
        }
    }

    /**
     * The current vendor's product of this size: the fetched one, else the built-in one.
     */
    public Product productForSize(ProductSize size) {
        String productId = getProductIdForSize(size);
        return hasProductAllProducts(productId, vendor) ? getProductForProductId(productId, vendor)
                : getDefaultProductForProductId(productId, vendor);
    }

    /**
     * The id of the product of this size with the API that takes the order; before a store is
     * chosen, with the vendor's API: Walgreens its own, CVS Kodak's, the others Fuji's.
     */
    public static String getProductIdForSize(ProductSize size) {
        switch (api) {
            case "Walgreens_API":
                return WalgreensOrder.getProductId(size);
            case "Kodak_API":
                return KodakOrder.getProductId(size);
            case "Fuji_API":
                return FujiApi.getProductId(size);
        }
        switch (getInstance().getVendor()) {
            case "Walgreens":
                return WalgreensOrder.getProductId(size);
            case "CVS":
                return KodakOrder.getProductId(size);
            default:
                return FujiApi.getProductId(size);
        }
    }

    /**
     * Registers the vendor's built-in products, then asks its server for the current catalogue,
     * which replaces them as it arrives.
     */
    public void fetchAllProducts(String vendor, Context context) {
        switch (vendor) {
            case "Walgreens":
                WalgreensOrder order = new WalgreensOrder(context);
                WalgreensOrder.constructDefaultProducts(vendor);
                order.fetchAllProducts();
                break;
            case "CVS":
                if (KodakApi.getInstance() == null) {
                    KodakApi.initialize(context);
                }
                KodakOrder.constructDefaultProducts();
                KodakOrder.fetchAllProducts();
                break;
            default:
                // Fuji's sizes without an own product share the 4x6 print's id: that id keeps
                // the 4x6 print.
                String printId = FujiApi.getProductId(ProductSize.Size4x6);
                for (ProductSize size : ProductSize.values()) {
                    String productId = FujiApi.getProductId(size);
                    if (productId.equals(printId) && size != ProductSize.Size4x6) {
                        continue;
                    }
                    Product product = new Product();
                    product.setProductId(productId);
                    product.setName(Product.getProductNamePerSize(size));
                    product.setPrice(FujiApi.getDefaultPrice(vendor, size));
                    addDefaultProduct(productId, vendor, product);
                }
                break;
        }
    }

    // ----- Kodak account (settings; nothing is built in)

    public String getKodakUserName() {
        return System.getProperty("kodak.username", "");
    }

    public String getKodakPassword() {
        return System.getProperty("kodak.password", "");
    }

    public String getKodakAppName() {
        return System.getProperty("kodak.appname", "samedayphoto");
    }

    /**
     * The retailer whose Kodak stores take the order; the setting "kodak.retailer", else the
     * vendor.
     */
    public String getRetailer() {
        return System.getProperty("kodak.retailer", vendorName());
    }

    /**
     * The Kodak ids of the products on offer, comma separated: the card's for cards, else those of
     * every size.
     */
    public String getKodakAllProductIds() {
        if (cards) {
            return KodakOrder.getAllProductIdsCards();
        }
        Set<String> ids = new LinkedHashSet<>();
        for (ProductSize size : ProductSize.values()) {
            ids.add(KodakOrder.getProductId(size));
        }
        return String.join(",", ids);
    }

    // ----- stores

    /**
     * Asks the current vendor's API for the stores near the location that offer these products;
     * the receiver is told once getStoreListForVendors holds the answer (an empty list when the
     * search failed).
     */
    public static void findStoresUsingLocation(double latitude, double longitude, ArrayList<String> productIds, Store.IStoreReceiver receiver) {
        String vendor = getInstance().getVendor();
        switch (vendor) {
            case "Walgreens":
                new APIHandler("YOUR_WALGREENS_API_KEY", "YOUR_AFFILIATE_ID").findStores(latitude, longitude, new StoreReceiver(vendor, "stores", receiver));
                break;
            case "CVS":
                KodakApi.getInstance().findStores(latitude, longitude, productIds, new StoreReceiver(vendor, "result", receiver));
                break;
            default:
                new FujiApi("YOUR_FUJI_API_KEY", "YOUR_AFFILIATE_ID").findStores(latitude, longitude, new StoreReceiver(vendor, "Stores", receiver));
                break;
        }
    }

    public static List<Store> getStoreListForVendors(String vendor) {
        synchronized (storesPerVendor) {
            List<Store> stores = storesPerVendor.get(vendor);
            return stores == null ? new ArrayList<>() : stores;
        }
    }

    /**
     * Reads one vendor's store search answer: a JSON array of stores, or an object holding it
     * under listKey. Walgreens stores come in Walgreens' shape, CVS stores in Kodak's, the others
     * in Fuji's.
     */
    private static class StoreReceiver implements NetworkReceiver {
        private final String vendor;
        private final String listKey;
        private final Store.IStoreReceiver receiver;

        StoreReceiver(String vendor, String listKey, Store.IStoreReceiver receiver) {
            this.vendor = vendor;
            this.listKey = listKey;
            this.receiver = receiver;
        }

        private void found(List<Store> stores) {
            synchronized (storesPerVendor) {
                storesPerVendor.put(vendor, stores);
            }
            receiver.storesFound();
        }

        private void read(JSONArray array) throws JSONException {
            List<Store> stores = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                switch (vendor) {
                    case "Walgreens":
                        stores.add(new Store(json));
                        break;
                    case "CVS":
                        stores.add(new Store(json, 0));
                        break;
                    default:
                        stores.add(new Store(json, ""));
                        break;
                }
            }
            found(stores);
        }

        @Override
        public void onSuccess(JSONObject json) {
            try {
                read(json.getJSONArray(listKey));
            } catch (JSONException e) {
                Log.e(TAG, "Stores of " + vendor + ": " + e.getMessage());
                found(new ArrayList<>());
            }
        }

        @Override
        public void onResponse(Call call, String body) {
            try {
                if (body.trim().startsWith("[")) {
                    read(new JSONArray(body));
                } else {
                    onSuccess(new JSONObject(body));
                }
            } catch (JSONException e) {
                Log.e(TAG, "Stores of " + vendor + ": " + e.getMessage());
                found(new ArrayList<>());
            }
        }

        @Override
        public void onResponse(Call call, Response response) {
            if (!response.isSuccessful()) {
                onResponseError(call, response);
                return;
            }
            try {
                onResponse(call, response.body().string());
            } catch (IOException e) {
                onFailure(call, e);
            }
        }

        @Override
        public void onResponseError(Call call, Response response) {
            Log.e(TAG, "Stores of " + vendor + ": HTTP " + response.code());
            found(new ArrayList<>());
        }

        @Override
        public void onFailure(Call call, IOException e) {
            Log.e(TAG, "Stores of " + vendor + ": " + e.getMessage());
            found(new ArrayList<>());
        }

        @Override
        public void onFailure(VolleyError error) {
            Log.e(TAG, "Stores of " + vendor + ": " + error);
            found(new ArrayList<>());
        }
    }
}
