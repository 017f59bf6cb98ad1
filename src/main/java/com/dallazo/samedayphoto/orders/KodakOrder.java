/*
 * Keeps a static product catalogue for a print vendor and drives one photo order through that
 * vendor's web API. The catalogue comes from the API's product list in fetchAllProducts. When that
 * list fails or lists an unpriced item, it comes instead from hard-coded ids, names and price
 * tiers built by constructDefaultProducts with getProductId and getDefaultPrice. An order runs in
 * steps: initiateOrder stores the store, a cart snapshot and the returned order id and URI;
 * createOrder posts manifest XML to that URI with basic auth; finalizeOrder completes it there.
 * Failures reach the caller's NetworkReceiver as VolleyError.
 */
package com.dallazo.samedayphoto.orders;

import static com.dallazo.samedayphoto.orders.Product.ProductSize.*;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.dallazo.samedayphoto.activities.ActivityUtils;
import com.dallazo.samedayphoto.api.KodakApi;
import com.dallazo.samedayphoto.api.NetworkReceiver;
import com.dallazo.samedayphoto.cart.Cart;
import com.dallazo.samedayphoto.orders.Product.ProductSize;
import com.dallazo.samedayphoto.stores.Store;
import com.dallazo.samedayphoto.stores.VendorFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;

import com.android.volley.VolleyError;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.connection.RealCall;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Per-order state lives in instance fields that are filled in call order. orderUri exists only
 * after initiateOrder's reply has been handled, and both createOrder and finalizeOrder send to it.
 * The catalogue field and its helpers are static, so every instance sees the same products map.
 */
public class KodakOrder implements IOrder {

  private static final String TAG = "KodakOrder";

  /**
   * Vendor credentials are copied from VendorFactory when the object is built and only read by
   * getBasicAuth for the manifest post's Authorization header. These private fields are set
   * nowhere else, so a later credential change in VendorFactory does not reach an order that
   * already exists.
   */
  private String username;
  private String password;
  /**
   * Set only through setOrderId from result.orderId in the initiateOrder reply; null until then.
   */
  private String orderId;
  /**
   * Target of both the manifest POST in createOrder and completeOrder in finalizeOrder. It is set
   * from result.uri in the initiateOrder reply and is null before that, so neither later step has
   * a destination until initiateOrder has succeeded.
   */
  private String orderUri;
  /**
   * Set from result.vendorOrderId in the same reply, after orderId and before orderUri.
   */
  private String vendorOrderId;
  /**
   * Last manifest XML built by createOrder; getXMLBytes builds its own manifest instead of reading
   * this field.
   */
  private String orderXml;
  /**
   * Cart details and total are copied from the Cart singleton at the start of initiateOrder, so
   * they describe the cart as it was at that moment and do not follow later edits.
   */
  private String cartDetails;
  private double orderTotal;
  /**
   * Store chosen in initiateOrder; the API call that opens the order receives its retailer id.
   */
  private Store store;

  /**
   * Catalogue keyed by product id and shared by all instances. A later put under the same id
   * replaces the earlier product. Both fetchAllProducts and constructDefaultProducts write here,
   * and the fetch's error path clears the map before rebuilding the defaults.
   */
  private static HashMap<String, Product> products = new HashMap<>();

  /**
   * Only reads the credentials; no network call happens until initiateOrder.
   */
  public KodakOrder() {
    username = VendorFactory.getInstance().getKodakUserName();
    password = VendorFactory.getInstance().getKodakPassword();
  }

  /**
   * Null until initiateOrder has run.
   */
  public Store getStore() {
    return store;
  }

  public String getOrderId() {
    return orderId;
  }

  /**
   * Holds whatever Cart.getDetails returned when initiateOrder started; null before that.
   */
  public String getCartDetails() {
    return cartDetails;
  }

  /**
   * Stays 0.0 until initiateOrder copies the cart total.
   */
  public double getOrderTotal() {
    return orderTotal;
  }

  /**
   * Builds the fallback catalogue for the current vendor without any network call. Every vendor
   * gets four glossy prints, and the one vendor value matched in the switch then gets a long list
   * on top. Each product takes its id from getProductId, a literal display name and a price map
   * from getDefaultPrice, and is written both to products and to VendorFactory's default registry.
   * Both failure paths of fetchAllProducts call this method. Repeated calls replace entries under
   * the same ids rather than duplicating them.
   */
  public static void constructDefaultProducts() {
    // getDefaultPrice and the switch below both switch on this String, so a null vendor throws
    // NullPointerException at the first price lookup.
    String vendor = VendorFactory.getInstance().getVendor();
    // Each block sets id, name and price, stores the product in products and then registers it.
    // The object returned by registerDefaultProduct becomes newProduct, and the next block
    // overwrites that object's fields.
    Product newProduct = new Product();
    // This 4x6 id is also what getProductId returns for any size that has no case of its own.
    newProduct.setProductId(getProductId(Size4x6));
    newProduct.setName("4x6 glossy");
    // getDefaultPrice makes a new map on each call, so no two products share one price map object.
    newProduct.setPrice(getDefaultPrice(Size4x6, vendor));
    products.put(newProduct.getProductId(), newProduct);
    newProduct = ActivityUtils.registerDefaultProduct(newProduct.getProductId(), vendor, newProduct);

    newProduct.setProductId(getProductId(Size5x5));
    newProduct.setName("Print -5x5 glossy");
    newProduct.setPrice(getDefaultPrice(Size5x5, vendor));
    products.put(newProduct.getProductId(), newProduct);
    newProduct = ActivityUtils.registerDefaultProduct(newProduct.getProductId(), vendor, newProduct);

    newProduct.setProductId(getProductId(Size5x7));
    newProduct.setName("5x7 glossy");
    newProduct.setPrice(getDefaultPrice(Size5x7, vendor));
    products.put(newProduct.getProductId(), newProduct);
    newProduct = ActivityUtils.registerDefaultProduct(newProduct.getProductId(), vendor, newProduct);

    newProduct.setProductId(getProductId(Size8x10));
    newProduct.setName("8x10 glossy");
    newProduct.setPrice(getDefaultPrice(Size8x10, vendor));
    products.put(newProduct.getProductId(), newProduct);

    // The 8x10 print goes through the static VendorFactory.addDefaultProduct instead of
    // registerDefaultProduct, and the return value is not kept. The next block starts from a new
    // Product, so this object is not overwritten afterwards.
    VendorFactory.addDefaultProduct(newProduct.getProductId(), vendor, newProduct);

    // the remaining products are only offered by CVS
    switch (vendor) {
      // A vendor matching no case skips the switch, because there is no default branch, and its
      // catalogue stops at the four prints above.
      case "CVS": {
        // A fresh object here keeps the 8x10 entry from being changed by the setters that follow.
        newProduct = new Product();
        newProduct.setProductId(getProductId(Size4x8));
        newProduct.setName("4 x 8 Photo Card");
        newProduct.setPrice(getDefaultPrice(Size4x8, vendor));
        products.put(newProduct.getProductId(), newProduct);
        newProduct = ActivityUtils.registerDefaultProduct(newProduct.getProductId(), vendor, newProduct);

        newProduct.setProductId(getProductId(DoubleSidedCard5x7));
        newProduct.setName("5 x 7 Photo Card Flat duplex EX");
        newProduct.setPrice(getDefaultPrice(DoubleSidedCard5x7, vendor));
        products.put(newProduct.getProductId(), newProduct);
        // Inside this case the literal equals vendor, so this registration goes to the same vendor
        // as the blocks that pass vendor.
        newProduct = ActivityUtils.registerDefaultProduct(newProduct.getProductId(), "CVS", newProduct);

        newProduct.setProductId(getProductId(FoldedCard5x7));
        newProduct.setName("5 x 7 Stationery Folded Photo Card");
        newProduct.setPrice(getDefaultPrice(FoldedCard5x7, vendor));
        products.put(newProduct.getProductId(), newProduct);
        newProduct = ActivityUtils.registerDefaultProduct(newProduct.getProductId(), "CVS", newProduct);

        newProduct.setProductId(getProductId(Size6x6));
        newProduct.setName("Print -6x6 glossy EX");
        newProduct.setPrice(getDefaultPrice(Size6x6, vendor));
        products.put(newProduct.getProductId(), newProduct);
        newProduct = ActivityUtils.registerDefaultProduct(newProduct.getProductId(), vendor, newProduct);

        newProduct.setProductId(getProductId(Size8x8));
        newProduct.setName("Print -8x8 glossy EX");
        newProduct.setPrice(getDefaultPrice(Size8x8, vendor));
        products.put(newProduct.getProductId(), newProduct);
        newProduct = ActivityUtils.registerDefaultProduct(newProduct.getProductId(), vendor, newProduct);

        newProduct.setProductId(getProductId(PrintPanel4x6));
        newProduct.setName("PrintPanel_1 - 4x6 - Glossy");
        newProduct.setPrice(getDefaultPrice(PrintPanel4x6, vendor));
        products.put(newProduct.getProductId(), newProduct);
        newProduct = ActivityUtils.registerDefaultProduct(newProduct.getProductId(), vendor, newProduct);

        newProduct.setProductId(getProductId(PrintPanel6x8));
        newProduct.setName("PrintPanel_1 - 6x8 - Glossy");
        newProduct.setPrice(getDefaultPrice(PrintPanel6x8, vendor));
        products.put(newProduct.getProductId(), newProduct);
        newProduct = ActivityUtils.registerDefaultProduct(newProduct.getProductId(), vendor, newProduct);

        newProduct.setProductId(getProductId(PrintPanel8x10));
        newProduct.setName("PrintPanel_1 - 8x10 - Glossy");
        newProduct.setPrice(getDefaultPrice(PrintPanel8x10, vendor));
        products.put(newProduct.getProductId(), newProduct);
        newProduct = ActivityUtils.registerDefaultProduct(newProduct.getProductId(), vendor, newProduct);

        newProduct.setProductId(getProductId(Magnet4x6));
        newProduct.setName("4x6 Magnet EX");
        newProduct.setPrice(getDefaultPrice(Magnet4x6, vendor));
        products.put(newProduct.getProductId(), newProduct);
        newProduct = ActivityUtils.registerDefaultProduct(newProduct.getProductId(), vendor, newProduct);

        newProduct.setProductId(getProductId(AcrylicPanel));
        newProduct.setName("8x10 Acrylic Panel");
        newProduct.setPrice(getDefaultPrice(AcrylicPanel, vendor));
        products.put(newProduct.getProductId(), newProduct);
        newProduct = ActivityUtils.registerDefaultProduct(newProduct.getProductId(), vendor, newProduct);

        newProduct.setProductId(getProductId(Banner8x36));
        newProduct.setName("8x36 Banner");
        newProduct.setPrice(getDefaultPrice(Banner8x36, vendor));
        products.put(newProduct.getProductId(), newProduct);
        newProduct = ActivityUtils.registerDefaultProduct(newProduct.getProductId(), vendor, newProduct);

        newProduct.setProductId(getProductId(BambooOrnament));
        newProduct.setName("2x2 Bamboo Ornament");
        newProduct.setPrice(getDefaultPrice(BambooOrnament, vendor));
        products.put(newProduct.getProductId(), newProduct);
        newProduct = ActivityUtils.registerDefaultProduct(newProduct.getProductId(), vendor, newProduct);

        newProduct.setProductId(getProductId(PhotoPrint11x14));
        newProduct.setName("Photo Print 11x14");
        newProduct.setPrice(getDefaultPrice(PhotoPrint11x14, vendor));
        products.put(newProduct.getProductId(), newProduct);
        newProduct = ActivityUtils.registerDefaultProduct(newProduct.getProductId(), vendor, newProduct);

        newProduct.setProductId(getProductId(PosterPrint16x20));
        newProduct.setName("Poster Print 16x20");
        newProduct.setPrice(getDefaultPrice(PosterPrint16x20, vendor));
        products.put(newProduct.getProductId(), newProduct);
        newProduct = ActivityUtils.registerDefaultProduct(newProduct.getProductId(), vendor, newProduct);

        newProduct.setProductId(getProductId(PosterPrint20x24));
        newProduct.setName("Poster Print 20x24");
        newProduct.setPrice(getDefaultPrice(PosterPrint20x24, vendor));
        products.put(newProduct.getProductId(), newProduct);
        newProduct = ActivityUtils.registerDefaultProduct(newProduct.getProductId(), vendor, newProduct);

        newProduct.setProductId(getProductId(MountedPrint8x10));
        newProduct.setName("8x10 Mounted Print");
        newProduct.setPrice(getDefaultPrice(MountedPrint8x10, vendor));
        products.put(newProduct.getProductId(), newProduct);
        newProduct = ActivityUtils.registerDefaultProduct(newProduct.getProductId(), vendor, newProduct);

        newProduct.setProductId(getProductId(Photobook4x6));
        newProduct.setName("4x6 Photo Book");
        newProduct.setPrice(getDefaultPrice(Photobook4x6, vendor));
        products.put(newProduct.getProductId(), newProduct);
        newProduct = ActivityUtils.registerDefaultProduct(newProduct.getProductId(), vendor, newProduct);

        newProduct.setProductId(getProductId(BambooPanel8x10));
        newProduct.setName("8x10 Bamboo Panel");
        newProduct.setPrice(getDefaultPrice(BambooPanel8x10, vendor));
        products.put(newProduct.getProductId(), newProduct);
        newProduct = ActivityUtils.registerDefaultProduct(newProduct.getProductId(), vendor, newProduct);

        newProduct.setProductId(getProductId(PhotoCube3x3));
        newProduct.setName("3x3 Cube Ornament");
        newProduct.setPrice(getDefaultPrice(PhotoCube3x3, vendor));
        products.put(newProduct.getProductId(), newProduct);
        newProduct = ActivityUtils.registerDefaultProduct(newProduct.getProductId(), vendor, newProduct);

        newProduct.setProductId(getProductId(PhotoCube2x2));
        newProduct.setName("2x2 Cube Ornament");
        newProduct.setPrice(getDefaultPrice(PhotoCube2x2, vendor));
        products.put(newProduct.getProductId(), newProduct);
        newProduct = ActivityUtils.registerDefaultProduct(newProduct.getProductId(), vendor, newProduct);

        newProduct.setProductId(getProductId(WalletPrint4x6));
        newProduct.setName("4x6 Wallet Print");
        newProduct.setPrice(getDefaultPrice(WalletPrint4x6, vendor));
        products.put(newProduct.getProductId(), newProduct);
        newProduct = ActivityUtils.registerDefaultProduct(newProduct.getProductId(), vendor, newProduct);

        newProduct.setProductId(getProductId(CVSCanvas5x7));
        newProduct.setName("5x7 Canvas Print");
        newProduct.setPrice(getDefaultPrice(CVSCanvas5x7, vendor));
        products.put(newProduct.getProductId(), newProduct);
        newProduct = ActivityUtils.registerDefaultProduct(newProduct.getProductId(), vendor, newProduct);

        newProduct.setProductId(getProductId(CVSCanvas8x8));
        newProduct.setName("8x8 Canvas Print");
        newProduct.setPrice(getDefaultPrice(CVSCanvas8x8, vendor));
        products.put(newProduct.getProductId(), newProduct);
        newProduct = ActivityUtils.registerDefaultProduct(newProduct.getProductId(), vendor, newProduct);

        newProduct.setProductId(getProductId(CVSCanvas8x10));
        newProduct.setName("8x10 Canvas Print");
        newProduct.setPrice(getDefaultPrice(CVSCanvas8x10, vendor));
        products.put(newProduct.getProductId(), newProduct);
        newProduct = ActivityUtils.registerDefaultProduct(newProduct.getProductId(), vendor, newProduct);

        newProduct.setProductId(getProductId(CVSCanvas11x14));
        newProduct.setName("11x14 Canvas Print");
        newProduct.setPrice(getDefaultPrice(CVSCanvas11x14, vendor));
        products.put(newProduct.getProductId(), newProduct);
        newProduct = ActivityUtils.registerDefaultProduct(newProduct.getProductId(), vendor, newProduct);

        newProduct.setProductId(getProductId(CVSCanvas16x20));
        newProduct.setName("16x20 Canvas Print");
        newProduct.setPrice(getDefaultPrice(CVSCanvas16x20, vendor));
        products.put(newProduct.getProductId(), newProduct);
        newProduct = ActivityUtils.registerDefaultProduct(newProduct.getProductId(), vendor, newProduct);

        newProduct.setProductId(getProductId(CollagePrint5x7));
        newProduct.setName("5x7 Collage Print");
        newProduct.setPrice(getDefaultPrice(CollagePrint5x7, vendor));
        products.put(newProduct.getProductId(), newProduct);
        newProduct = ActivityUtils.registerDefaultProduct(newProduct.getProductId(), vendor, newProduct);

        newProduct.setProductId(getProductId(CollagePrint8x10));
        newProduct.setName("8x10 Collage Print");
        newProduct.setPrice(getDefaultPrice(CollagePrint8x10, vendor));
        products.put(newProduct.getProductId(), newProduct);
        newProduct = ActivityUtils.registerDefaultProduct(newProduct.getProductId(), vendor, newProduct);

        newProduct.setProductId(getProductId(CollageAcrylic8x10));
        newProduct.setName("8x10 Acrylic Collage");
        newProduct.setPrice(getDefaultPrice(CollageAcrylic8x10, vendor));
        products.put(newProduct.getProductId(), newProduct);
        newProduct = ActivityUtils.registerDefaultProduct(newProduct.getProductId(), vendor, newProduct);

        newProduct.setProductId(getProductId(CollageBamboo8x10));
        newProduct.setName("8x10 Bamboo Collage");
        newProduct.setPrice(getDefaultPrice(CollageBamboo8x10, vendor));
        products.put(newProduct.getProductId(), newProduct);
        newProduct = ActivityUtils.registerDefaultProduct(newProduct.getProductId(), vendor, newProduct);

        newProduct.setProductId(getProductId(WallTile8x8));
        newProduct.setName("8x8 Wall Tile");
        newProduct.setPrice(getDefaultPrice(WallTile8x8, vendor));
        products.put(newProduct.getProductId(), newProduct);
        newProduct = ActivityUtils.registerDefaultProduct(newProduct.getProductId(), vendor, newProduct);

        newProduct.setProductId(getProductId(PhotoPuzzle11x13));
        newProduct.setName("11x13 Photo Puzzle");
        newProduct.setPrice(getDefaultPrice(PhotoPuzzle11x13, vendor));
        products.put(newProduct.getProductId(), newProduct);
        newProduct = ActivityUtils.registerDefaultProduct(newProduct.getProductId(), vendor, newProduct);

        newProduct.setProductId(getProductId(HangingCanvas11x14));
        newProduct.setName("11x14 Hanging Canvas");
        newProduct.setPrice(getDefaultPrice(HangingCanvas11x14, vendor));
        products.put(newProduct.getProductId(), newProduct);
        newProduct = ActivityUtils.registerDefaultProduct(newProduct.getProductId(), vendor, newProduct);

        newProduct.setProductId(getProductId(BoardPrint11x14));
        newProduct.setName("11x14 Board Print");
        newProduct.setPrice(getDefaultPrice(BoardPrint11x14, vendor));
        products.put(newProduct.getProductId(), newProduct);
        newProduct = ActivityUtils.registerDefaultProduct(newProduct.getProductId(), vendor, newProduct);

        newProduct.setProductId(getProductId(BoardPrint16x20));
        newProduct.setName("16x20 Board Print");
        newProduct.setPrice(getDefaultPrice(BoardPrint16x20, vendor));
        products.put(newProduct.getProductId(), newProduct);
        newProduct = ActivityUtils.registerDefaultProduct(newProduct.getProductId(), vendor, newProduct);

        newProduct.setProductId(getProductId(ReposPoster11x14));
        newProduct.setName("11x14 Repositionable Poster");
        newProduct.setPrice(getDefaultPrice(ReposPoster11x14, vendor));
        products.put(newProduct.getProductId(), newProduct);
        newProduct = ActivityUtils.registerDefaultProduct(newProduct.getProductId(), vendor, newProduct);

        newProduct.setProductId(getProductId(ReposPoster16x20));
        newProduct.setName("16x20 Repositionable Poster");
        newProduct.setPrice(getDefaultPrice(ReposPoster16x20, vendor));
        products.put(newProduct.getProductId(), newProduct);
        newProduct = ActivityUtils.registerDefaultProduct(newProduct.getProductId(), vendor, newProduct);

        newProduct.setProductId(getProductId(ReposPoster12x18));
        newProduct.setName("12x18 Repositionable Poster");
        newProduct.setPrice(getDefaultPrice(ReposPoster12x18, vendor));
        products.put(newProduct.getProductId(), newProduct);
        newProduct = ActivityUtils.registerDefaultProduct(newProduct.getProductId(), vendor, newProduct);

        newProduct.setProductId(getProductId(ReposPoster24x36));
        newProduct.setName("24x36 Repositionable Poster");
        newProduct.setPrice(getDefaultPrice(ReposPoster24x36, vendor));
        products.put(newProduct.getProductId(), newProduct);
        newProduct = ActivityUtils.registerDefaultProduct(newProduct.getProductId(), vendor, newProduct);

        newProduct.setProductId(getProductId(SingleSideYardSign18x24));
        newProduct.setName("18x24 Single Sided Yard Sign");
        newProduct.setPrice(getDefaultPrice(SingleSideYardSign18x24, vendor));
        products.put(newProduct.getProductId(), newProduct);
        newProduct = ActivityUtils.registerDefaultProduct(newProduct.getProductId(), vendor, newProduct);

        newProduct.setProductId(getProductId(DoubleSideYardSign18x24));
        newProduct.setName("18x24 Double Sided Yard Sign");
        newProduct.setPrice(getDefaultPrice(DoubleSideYardSign18x24, vendor));
        products.put(newProduct.getProductId(), newProduct);
        newProduct = ActivityUtils.registerDefaultProduct(newProduct.getProductId(), vendor, newProduct);

        newProduct.setProductId(getProductId(VinylBanner24x72));
        newProduct.setName("24x72 Vinyl Banner");
        newProduct.setPrice(getDefaultPrice(VinylBanner24x72, vendor));
        products.put(newProduct.getProductId(), newProduct);
        newProduct = ActivityUtils.registerDefaultProduct(newProduct.getProductId(), vendor, newProduct);

        newProduct.setProductId(getProductId(VinylBanner24x96));
        newProduct.setName("24x96 Vinyl Banner");
        newProduct.setPrice(getDefaultPrice(VinylBanner24x96, vendor));
        products.put(newProduct.getProductId(), newProduct);
        newProduct = ActivityUtils.registerDefaultProduct(newProduct.getProductId(), vendor, newProduct);

        newProduct.setProductId(getProductId(ReposBanner24x72));
        newProduct.setName("24x72 Repositionable Banner");
        newProduct.setPrice(getDefaultPrice(ReposBanner24x72, vendor));
        products.put(newProduct.getProductId(), newProduct);
        newProduct = ActivityUtils.registerDefaultProduct(newProduct.getProductId(), vendor, newProduct);

        newProduct.setProductId(getProductId(LayFlatPhotobook8x10));
        newProduct.setName("8x10 Lay Flat Photo Book");
        newProduct.setPrice(getDefaultPrice(LayFlatPhotobook8x10, vendor));
        products.put(newProduct.getProductId(), newProduct);
        newProduct = ActivityUtils.registerDefaultProduct(newProduct.getProductId(), vendor, newProduct);

        newProduct.setProductId(getProductId(FloatingFrame11x14));
        newProduct.setName("11x14 Floating Frame");
        newProduct.setPrice(getDefaultPrice(FloatingFrame11x14, vendor));
        products.put(newProduct.getProductId(), newProduct);
        newProduct = ActivityUtils.registerDefaultProduct(newProduct.getProductId(), vendor, newProduct);

        newProduct.setProductId(getProductId(CustomCover8x10));
        newProduct.setName("8.5x11 Custom Cover");
        newProduct.setPrice(getDefaultPrice(CustomCover8x10, vendor));
        products.put(newProduct.getProductId(), newProduct);
        newProduct = ActivityUtils.registerDefaultProduct(newProduct.getProductId(), vendor, newProduct);

        newProduct.setProductId(getProductId(CustomCoverPhotoBook8x10));
        newProduct.setName("8.5x11 Custom Cover Photobook");
        newProduct.setPrice(getDefaultPrice(CustomCoverPhotoBook8x10, vendor));
        products.put(newProduct.getProductId(), newProduct);
        newProduct = ActivityUtils.registerDefaultProduct(newProduct.getProductId(), vendor, newProduct);

        newProduct.setProductId(getProductId(PhotoMug11oz));
        newProduct.setName("Photo Mug(11oz)");
        newProduct.setPrice(getDefaultPrice(PhotoMug11oz, vendor));
        products.put(newProduct.getProductId(), newProduct);
        newProduct = ActivityUtils.registerDefaultProduct(newProduct.getProductId(), vendor, newProduct);

        newProduct.setProductId(getProductId(PhotoMug15oz));
        newProduct.setName("Photo Mug(15oz)");
        newProduct.setPrice(getDefaultPrice(PhotoMug15oz, vendor));
        products.put(newProduct.getProductId(), newProduct);
        newProduct = ActivityUtils.registerDefaultProduct(newProduct.getProductId(), vendor, newProduct);

        newProduct.setProductId(getProductId(FramedWrapCanvas11x14));
        newProduct.setName("11x14 Framed Canvas");
        newProduct.setPrice(getDefaultPrice(FramedWrapCanvas11x14, vendor));
        products.put(newProduct.getProductId(), newProduct);
        newProduct = ActivityUtils.registerDefaultProduct(newProduct.getProductId(), vendor, newProduct);

        newProduct.setProductId(getProductId(WoodblockCalendar5x7));
        newProduct.setName("5x7 Woodblock Calendar");
        newProduct.setPrice(getDefaultPrice(WoodblockCalendar5x7, vendor));
        products.put(newProduct.getProductId(), newProduct);
        newProduct = ActivityUtils.registerDefaultProduct(newProduct.getProductId(), vendor, newProduct);

        newProduct.setProductId(getProductId(PhotoCoasters12Pc));
        newProduct.setName("Coaster (12 Pieces)");
        newProduct.setPrice(getDefaultPrice(PhotoCoasters12Pc, vendor));
        products.put(newProduct.getProductId(), newProduct);
        newProduct = ActivityUtils.registerDefaultProduct(newProduct.getProductId(), vendor, newProduct);

        // PhotoCoasters12Pc and TextCoasters12Pc map to the same product id, so this entry
        // replaces the photo coaster entry under that key in products, at the same price.
        newProduct.setProductId(getProductId(TextCoasters12Pc));
        newProduct.setName("Text Coaster (12 Pieces)");
        newProduct.setPrice(getDefaultPrice(TextCoasters12Pc, vendor));
        products.put(newProduct.getProductId(), newProduct);
        // registerDefaultProduct is called twice under the shared coaster id; this second call
        // passes the text coaster.
        newProduct = ActivityUtils.registerDefaultProduct(newProduct.getProductId(), vendor, newProduct);

        newProduct.setProductId(getProductId(SlideInCalendar8x10));
        newProduct.setName("8x10 Slide-In Calendar");
        newProduct.setPrice(getDefaultPrice(SlideInCalendar8x10, vendor));
        products.put(newProduct.getProductId(), newProduct);
        newProduct = ActivityUtils.registerDefaultProduct(newProduct.getProductId(), vendor, newProduct);

        newProduct.setProductId(getProductId(Tumbler22oz));
        newProduct.setName("Tumbler (22oz)");
        newProduct.setPrice(getDefaultPrice(Tumbler22oz, vendor));
        products.put(newProduct.getProductId(), newProduct);
        newProduct = ActivityUtils.registerDefaultProduct(newProduct.getProductId(), vendor, newProduct);

        newProduct.setProductId(getProductId(CanCooler11oz));
        newProduct.setName("Can Cooler 11oz");
        newProduct.setPrice(getDefaultPrice(CanCooler11oz, vendor));
        products.put(newProduct.getProductId(), newProduct);
        newProduct = ActivityUtils.registerDefaultProduct(newProduct.getProductId(), vendor, newProduct);

        newProduct.setProductId(getProductId(MetallicPrint11x14));
        newProduct.setName("11x14 Metallic Print");
        newProduct.setPrice(getDefaultPrice(MetallicPrint11x14, vendor));
        products.put(newProduct.getProductId(), newProduct);
        newProduct = ActivityUtils.registerDefaultProduct(newProduct.getProductId(), vendor, newProduct);

        newProduct.setProductId(getProductId(MetallicPrint12x16));
        newProduct.setName("12x16 Metallic Print");
        newProduct.setPrice(getDefaultPrice(MetallicPrint12x16, vendor));
        products.put(newProduct.getProductId(), newProduct);
        newProduct = ActivityUtils.registerDefaultProduct(newProduct.getProductId(), vendor, newProduct);

        newProduct.setProductId(getProductId(MetallicPrint12x18));
        newProduct.setName("12x18 Metallic Print");
        newProduct.setPrice(getDefaultPrice(MetallicPrint12x18, vendor));
        products.put(newProduct.getProductId(), newProduct);
        newProduct = ActivityUtils.registerDefaultProduct(newProduct.getProductId(), vendor, newProduct);

        newProduct.setProductId(getProductId(MetallicPrint16x20));
        newProduct.setName("16x20 Metallic Print");
        newProduct.setPrice(getDefaultPrice(MetallicPrint16x20, vendor));
        products.put(newProduct.getProductId(), newProduct);
        newProduct = ActivityUtils.registerDefaultProduct(newProduct.getProductId(), vendor, newProduct);

        newProduct.setProductId(getProductId(MetallicPrint18x24));
        newProduct.setName("18x24 Metallic Print");
        newProduct.setPrice(getDefaultPrice(MetallicPrint18x24, vendor));
        products.put(newProduct.getProductId(), newProduct);
        newProduct = ActivityUtils.registerDefaultProduct(newProduct.getProductId(), vendor, newProduct);

        newProduct.setProductId(getProductId(MetallicPrint20x24));
        newProduct.setName("20x24 Metallic Print");
        newProduct.setPrice(getDefaultPrice(MetallicPrint20x24, vendor));
        products.put(newProduct.getProductId(), newProduct);
        newProduct = ActivityUtils.registerDefaultProduct(newProduct.getProductId(), vendor, newProduct);

        newProduct.setProductId(getProductId(MetallicPrint20x30));
        newProduct.setName("20x30 Metallic Print");
        newProduct.setPrice(getDefaultPrice(MetallicPrint20x30, vendor));
        products.put(newProduct.getProductId(), newProduct);
        newProduct = ActivityUtils.registerDefaultProduct(newProduct.getProductId(), vendor, newProduct);

        newProduct.setProductId(getProductId(MetallicPrint24x36));
        newProduct.setName("24x36 Metallic Print");
        newProduct.setPrice(getDefaultPrice(MetallicPrint24x36, vendor));
        products.put(newProduct.getProductId(), newProduct);
        newProduct = ActivityUtils.registerDefaultProduct(newProduct.getProductId(), vendor, newProduct);

        newProduct.setProductId(getProductId(MattePrint4x6));
        newProduct.setName("4x6 Matte Print");
        newProduct.setPrice(getDefaultPrice(MattePrint4x6, vendor));
        products.put(newProduct.getProductId(), newProduct);
        newProduct = ActivityUtils.registerDefaultProduct(newProduct.getProductId(), vendor, newProduct);

        newProduct.setProductId(getProductId(MattePrint5x5));
        newProduct.setName("5x5 Matte Print");
        newProduct.setPrice(getDefaultPrice(MattePrint5x5, vendor));
        products.put(newProduct.getProductId(), newProduct);
        newProduct = ActivityUtils.registerDefaultProduct(newProduct.getProductId(), vendor, newProduct);

        newProduct.setProductId(getProductId(MattePrint5x7));
        newProduct.setName("5x7 Matte Print");
        newProduct.setPrice(getDefaultPrice(MattePrint5x7, vendor));
        products.put(newProduct.getProductId(), newProduct);
        newProduct = ActivityUtils.registerDefaultProduct(newProduct.getProductId(), vendor, newProduct);

        newProduct.setProductId(getProductId(MattePrint6x6));
        newProduct.setName("6x6 Matte Print");
        newProduct.setPrice(getDefaultPrice(MattePrint6x6, vendor));
        products.put(newProduct.getProductId(), newProduct);
        newProduct = ActivityUtils.registerDefaultProduct(newProduct.getProductId(), vendor, newProduct);

        newProduct.setProductId(getProductId(MattePrint6x8));
        newProduct.setName("6x8 Matte Print");
        newProduct.setPrice(getDefaultPrice(MattePrint6x8, vendor));
        products.put(newProduct.getProductId(), newProduct);
        newProduct = ActivityUtils.registerDefaultProduct(newProduct.getProductId(), vendor, newProduct);

        newProduct.setProductId(getProductId(MattePrint8x8));
        newProduct.setName("8x8 Matte Print");
        newProduct.setPrice(getDefaultPrice(MattePrint8x8, vendor));
        products.put(newProduct.getProductId(), newProduct);
        newProduct = ActivityUtils.registerDefaultProduct(newProduct.getProductId(), vendor, newProduct);

        newProduct.setProductId(getProductId(MattePrint8x10));
        newProduct.setName("8x10 Matte Print");
        newProduct.setPrice(getDefaultPrice(MattePrint8x10, vendor));
        products.put(newProduct.getProductId(), newProduct);
        newProduct = ActivityUtils.registerDefaultProduct(newProduct.getProductId(), vendor, newProduct);

        // A new entry here needs a case in getProductId. Without one it gets the 4x6 id, and its
        // put replaces the 4x6 glossy product. It also needs a case in getDefaultPrice for any
        // price other than that table's 0.42 fallback.
        newProduct.setProductId(getProductId(MattePrintWallet4x6));
        newProduct.setName("4x6 Matte Wallet Print");
        newProduct.setPrice(getDefaultPrice(MattePrintWallet4x6, vendor));
        products.put(newProduct.getProductId(), newProduct);

        // The last product goes straight to addDefaultProduct, like the 8x10 print above, and the
        // object is left as it is.
        VendorFactory.addDefaultProduct(newProduct.getProductId(), vendor, newProduct);
      }
      break;
    }
  }

  /**
   * Returns the live static map itself as a raw HashMap. A caller therefore sees later fetches and
   * fallbacks, and any change it makes alters the shared catalogue.
   */
  public static HashMap getProducts() {
    return products;
  }

  /**
   * Asks the API for the vendor's product list. On success, each product's name, code and
   * quantity-tier prices are put into products and also handed to VendorFactory.addProduct. A
   * malformed reply, or any product without a positive last price other than the exempt id,
   * discards the map and rebuilds it with constructDefaultProducts. A VolleyError failure also
   * builds the defaults.
   */
  public static void fetchAllProducts() {
    KodakApi.getInstance().findAllProducts(new NetworkReceiver() {

      @Override
      public void onFailure(Call call, IOException e) {
      }

      @Override
      public void onSuccess(JSONObject json) {
        try {
          // The product array is read from the top-level "result" key. If that key is absent,
          // JSONException is thrown and control lands in the catch below.
          JSONArray productObjects = json.getJSONArray("result");
          Log.d("Kodak Product List", productObjects.toString());
          for (int i = 0; i < productObjects.length(); i++) {
            JSONObject jsonObject = productObjects.getJSONObject(i);
            Product product = new Product();
            product.setName(jsonObject.getString("name"));
            // The API's "code" becomes the key the product is stored under; productForSize looks
            // products up by the ids from getProductId.
            product.setProductId(jsonObject.getString("code"));
            // A missing "pricing" object or "pricerange" array throws and sends the whole fetch to
            // the default catalogue.
            JSONArray prices = jsonObject.getJSONObject("pricing").getJSONArray("pricerange");
            // Insertion order is kept, so the tiers stay in the order the API lists them.
            LinkedHashMap<Integer, Double> priceMap = new LinkedHashMap();
            // Starts at 0.0, so if the first tier begins above quantity 1, 0.0 is stored under the
            // quantity before it. For a first tier at 5, the map gets 4 -> 0.0.
            double lastPrice = 0.0;
            // each tier's price is stored under the last quantity before the next tier starts
            for (int x = 0; x < prices.length(); x++) {
              JSONObject price = prices.getJSONObject(x);
              int qty = price.getInt("quantity");
              // For tiers (1, 0.42), (50, 0.35), (100, 0.30): quantity 1 only records 0.42.
              // Quantity 50 puts 49 -> 0.42 and records 0.35. Quantity 100 puts 99 -> 0.35 and
              // records 0.30.
              if (qty == 1) {
                lastPrice = price.getDouble("price");
              } else {
                priceMap.put(qty - 1, lastPrice);
                lastPrice = price.getDouble("price");
              }
            }
            // The last tier is closed at 999, so the example above ends with 999 -> 0.30. An empty
            // pricerange leaves only 999 -> 0.0.
            priceMap.put(999, lastPrice);
            product.setPrice(priceMap);
            // a missing price falls back to the default products, except for the free custom cover
            if (!(lastPrice > 0.0) && !product.getProductId().equals("P700L250H200NAVL4")) {
              // Throwing JSONException reuses the catch below, so one unpriced product discards
              // every product already put during this loop.
              throw new JSONException(new Throwable());
            }

            // A repeated code in the list replaces the earlier entry.
            products.put(product.getProductId(), product);
            VendorFactory.addProduct(product.getProductId(), VendorFactory.getInstance().getVendor(), product);
            Log.w(TAG, ">> got product:" + product.getName() + " price:" + product.getPrice());
          }
        } catch (JSONException e) {
          // products is emptied before the defaults are rebuilt. This code does not remove entries
          // already passed to VendorFactory.addProduct during the loop.
          e.printStackTrace();
          products.clear();
          constructDefaultProducts();
        }
      }

      // Unlike the catch above, this path adds the defaults without clearing products first.
      @Override
      public void onFailure(VolleyError error) {
        Log.d("Error Product", error.toString());
        constructDefaultProducts();
      }

      @Override
      public void onResponseError(Call call, Response response) {
      }

      @Override
      public void onResponse(Call call, String response) {

      }

      @Override
      public void onResponse(Call call, Response response) {

      }
    });
  }

  /**
   * Null until the initiateOrder reply's result has been stored.
   */
  public String getVendorOrderId() {
    return vendorOrderId;
  }

  /**
   * Maps a size to a display label. Size4x6 and any other size without a case get "4x6 glossy".
   * These labels are separate from the names that constructDefaultProducts sets, so changing one
   * table does not change the other.
   */
  public static String getName(ProductSize productSize) {
    String name = "4x6 glossy";
    switch (productSize) {
      case Size5x5:
        name = "Print - 5x5 Glossy";
        break;
      case Size5x7:
        name = "5x7 glossy";
        break;
      case Size8x10:
        name = "8x10 glossy";
        break;
      case Size6x6:
        name = "Print -6x6 glossy EX";
        break;
      case Size8x8:
        name = "Print -8x8 glossy EX";
        break;
      case Size4x8:
        name = "4 x 8 Photo Card";
        break;
      case DoubleSidedCard5x7:
        name = "5 x 7 Photo Card Flat duplex EX";
        break;
      case FoldedCard5x7:
        name = "5 x 7 Stationery Folded Photo Card";
        break;
      case PrintPanel4x6:
        name = "PrintPanel_1 - 4x6 - Glossy";
        break;
      case PrintPanel6x8:
        name = "PrintPanel_1 - 6x8 - Glossy";
        break;
      case PrintPanel8x10:
        name = "PrintPanel_1 - 8x10 - Glossy";
        break;
      case Magnet4x6:
        name = "4x6 Magnet EX";
        break;
      case AcrylicPanel:
        name = "8x10 Acrylic";
        break;
      case Banner8x36:
        name = "8x36 Banner";
        break;
      case BambooOrnament:
        name = "2x2 Bamboo Ornament";
        break;
      case PhotoPrint11x14:
        name = "11x14 Photo Print";
        break;
      case PosterPrint16x20:
        name = "16x20 Poster Print";
        break;
      case PosterPrint24x36:
        name = "24x36 Poster Print";
        break;
      case PosterPrint20x24:
        name = "20x24 Poster Print";
        break;
      case MountedPrint8x10:
        name = "8x10 Mounted Print";
        break;
      case Photobook4x6:
        name = "Photo Book 4x6";
        break;
      case BambooPanel8x10:
        name = "8x10 Bamboo Panel";
        break;
      case WalletPrint4x6:
        name = "4x6 Wallet Print";
        break;
      case CVSCanvas5x7:
        name = "Canvas Print 5x7";
        break;
      case CVSCanvas8x8:
        name = "Canvas Print 8x8";
        break;
      case CVSCanvas8x10:
        name = "Canvas Print 8x10";
        break;
      case CVSCanvas11x14:
        name = "Canvas Print 11x14";
        break;
      case CVSCanvas16x20:
        name = "Canvas Print 16x20";
        break;
    }

    return name;
  }

  /**
   * Maps a size to the vendor product id used as the key in products and in VendorFactory lookups.
   * Size4x6 and every size with no case keep the first value. PosterPrint20x30 has no case here,
   * so it shares the 4x6 id.
   */
  public static String getProductId(ProductSize productSize) {

    String productId = "P10L150H100Ada08";
    switch (productSize) {

      case Size4x8:
        productId = "P200L200H100Af247";
        break;
      case Size5x5:
        productId = "P10L130H130Ada08";
        break;
      case Size5x7:
        productId = "P10L180H130Ada08";
        break;
      case Size8x10:
        productId = "P10L250H200Ada08";
        break;
      case Size6x6:
        productId = "P10L150H150Ada08";
        break;
      case Size8x8:
        productId = "P10L200H200Ada08";
        break;
      case DoubleSidedCard5x7:
        productId = "P200L180H130Ab642";
        break;
      case FoldedCard5x7:
        productId = "P200L180H130Abb75";
        break;
      case PrintPanel4x6:
        productId = "P10L150H100DTPRT";
        break;
      case PrintPanel6x8:
        productId = "P10L200H15053CV2";
        break;
      case PrintPanel8x10:
        productId = "P10L250H200A7b3f";
        break;
      case Magnet4x6:
        productId = "P116L150H100AQISX";
        break;
      case AcrylicPanel:
        productId = "P10L250H2000YBQ3";
        break;
      case Banner8x36:
        productId = "P10L900H20050WND";
        break;
      case BambooOrnament:
        productId = "P112L50H50NHNFI";
        break;
      case Photobook4x6:
        productId = "P700L153H102A4c00";
        break;
      case BambooPanel8x10:
        productId = "P10L250H200UEGTA";
        break;
      case PhotoCube3x3:
        productId = "P103L75H75PAJER";
        break;
      case PhotoCube2x2:
        productId = "P103L50H50VVBHD";
        break;
      case PhotoPrint11x14:
        productId = "P30L350H280Ada08";
        break;
      case PosterPrint16x20:
        productId = "P30L508H406Ada08";
        break;
      case PosterPrint24x36:
        productId = "P30L914H610Ada08";
        break;
      case PosterPrint20x24:
        productId = "P30L610H508Ada08";
        break;
      case MountedPrint8x10:
        productId = "PRGift;5285";
        break;
      case WalletPrint4x6:
        productId = "P10L150H100MMQOJ";
        break;
      case CVSCanvas5x7:
        productId = "P101L180H130LVPD5";
        break;
      case CVSCanvas8x8:
        productId = "P101L200H200DXQD1";
        break;
      case CVSCanvas8x10:
        productId = "P101L250H200JGENQ";
        break;
      case CVSCanvas11x14:
        productId = "P101L350H275A4O0P";
        break;
      case CVSCanvas16x20:
        productId = "P101L500H40043E6O";
        break;

      case CollagePrint5x7:
        productId = "P50L178H127Ada08";
        break;
      case CollagePrint8x10:
        productId = "P50L254H203Ada08";
        break;
      case CollageAcrylic8x10:
        productId = "P10L250H200D7JGS";
        break;
      case CollageBamboo8x10:
        productId = "P10L250H200LCBLD";
        break;
      case WallTile8x8:
        productId = "P10L200H200PBFEV";
        break;
      case PhotoPuzzle11x13:
        productId = "P30L325H275UYI06";
        break;
      case HangingCanvas11x14:
        productId = "P101L356H279TEI0D";
        break;
      case BoardPrint11x14:
        productId = "P30L356H279DMFBQ";
        break;
      case BoardPrint16x20:
        productId = "P30L500H400VSYOY";
        break;
      case ReposPoster11x14:
        productId = "P30L356H279VHHVJ";
        break;
      case ReposPoster12x18:
        productId = "P30L450H3002T6PD";
        break;
      case ReposPoster16x20:
        productId = "P30L500H400VLZTR";
        break;
      case ReposPoster24x36:
        productId = "P30L900H600OLJYK";
        break;
      case SingleSideYardSign18x24:
        productId = "P30L600H450KCFTQ";
        break;
      case DoubleSideYardSign18x24:
        productId = "P30L600H450KGXRT";
        break;
      case ReposBanner24x72:
        productId = "P30L1800H600ALDGK";
        break;
      case VinylBanner24x72:
        productId = "P30L1800H600ASECP";
        break;
      case VinylBanner24x96:
        productId = "P30L2400H600UQGPN";
        break;
      case LayFlatPhotobook8x10:
        productId = "P700L275H212PZZQG";
        break;
      case FloatingFrame11x14:
        productId = "P10L350H2757GB8J";
        break;
      case CustomCover8x10:
        productId = "P700L250H200NAVL4";
        break;
      case CustomCoverPhotoBook8x10:
        productId = "P700L250H200DB6KM";
        break;
      case PhotoMug11oz:
        productId = "P106L200H90DHS8D";
        break;
      case PhotoMug15oz:
        productId = "P106L200H88TAFDA";
        break;
      case FramedWrapCanvas11x14:
        productId = "P101L350H275EWUGA";
        break;
      case WoodblockCalendar5x7:
        productId = "P800L180H130EOJH0";
        break;
      case Magnet5x7:
        productId = "P10L180H1300ZXRR";
        break;
      // Both coaster sizes fall through to one id, so the id alone cannot tell them apart.
      case PhotoCoasters12Pc:
      case TextCoasters12Pc:
        productId = "P115L450H375APS3J";
        break;
      case Tumbler22oz:
        productId = "P106L225H75LRZQC";
        break;
      case SlideInCalendar8x10:
        productId = "P800L250H200A4e2a";
        break;
      case CanCooler11oz:
        productId = "P106L200H90BU0NL";
        break;
      case MetallicPrint11x14:
        productId = "P30L356H279R1ZDM";
        break;
      case MetallicPrint12x16:
        productId = "P30L400H3001R37U";
        break;
      case MetallicPrint12x18:
        productId = "P30L450H300NOY64";
        break;
      case MetallicPrint16x20:
        productId = "P30L500H400EAWTA";
        break;
      case MetallicPrint18x24:
        productId = "P30L600H450XDHFD";
        break;
      case MetallicPrint20x24:
        productId = "P30L600H5001LRWI";
        break;
      case MetallicPrint20x30:
        productId = "P30L750H500EMCWN";
        break;
      case MetallicPrint24x36:
        productId = "P30L900H6002K4OM";
        break;
      case MattePrint4x6:
        productId = "P10L150H100A69b5";
        break;
      case MattePrint5x5:
        productId = "P10L130H130Ad9da";
        break;
      case MattePrint5x7:
        productId = "P10L180H130A69b5";
        break;
      case MattePrint6x6:
        productId = "P10L150H150A69b5";
        break;
      case MattePrint6x8:
        productId = "P10L200H150A69b5";
        break;
      case MattePrint8x8:
        productId = "P10L200H200A69b5";
        break;
      case MattePrint8x10:
        productId = "P10L250H200A69b5";
        break;
      case MattePrintWallet4x6:
        productId = "P10L75H50EUX1P";
        break;
    }

    return productId;
  }

  /**
   * True once products holds any entry, whether from the fetch or the defaults; it does not show
   * which source filled the map.
   */
  public static boolean hasProductInfo() {
    return products.size() > 0;
  }


  @Override
  public void finalizeOrder(Cart cart, Store store, User user, NetworkReceiver rx) {

  }

  /**
   * Builds the HTTP Basic value from "username:password". Base64.DEFAULT adds a trailing line
   * break, which is stripped so the header stays on one line. For example, "u:p" encodes to dTpw,
   * giving "Basic dTpw". A null credential becomes the text "null" through string concatenation.
   */
  private String getBasicAuth() {
    String userPass = this.username + ":" + this.password;
    return "Basic " + Base64.encodeToString(userPass.getBytes(), Base64.DEFAULT).replaceAll("\n", "");
  }

  /**
   * Returns a price map for a size under a vendor, in the shape fetchAllProducts builds: each key
   * is the last quantity of a tier, so a single entry means one price up to that quantity. A
   * vendor not matched by the three named cases uses the final table. Within a table, a size with
   * no case gets that table's 4x6 price. A new map is built on every call.
   */
  private static LinkedHashMap getDefaultPrice(ProductSize size, String vendor) {

    LinkedHashMap map = new LinkedHashMap<Integer, Double>();

    switch (vendor) {
      case "CVS":
        switch (size) {
          // Each case is braced and breaks after its block, so only one put happens per size
          // unless the case itself makes two.
          case Size4x6: {
            map.put(10000, 0.420000000);
          }
          break;
          case Size5x5: {
            map.put(10000, 2.99);
          }
          break;
          case Size5x7: {
            map.put(10000, 2.99);
          }
          break;
          case Size8x10: {
            map.put(10000, 4.79);
          }
          break;
          case Size8x8: {
            map.put(10000, 4.79);
          }
          break;
          case Size6x6: {
            map.put(10000, 3.49);
          }
          break;
          case Size4x8: {
            map.put(10000, 0.99);
          }
          break;
          case AcrylicPanel: {
            map.put(1000, 19.99);
          }
          break;
          case CVSCanvas8x8: {
            map.put(1000, 39.99);
          }
          break;
          case CVSCanvas16x20: {
            map.put(1000, 89.99);
          }
          break;
          case CVSCanvas8x10: {
            map.put(1000, 39.99);
          }
          break;
          case CVSCanvas5x7: {
            map.put(1000, 19.99);
          }
          break;
          case CVSCanvas11x14: {
            map.put(1000, 49.99);
          }
          break;
          // This is the only two-tier default: in the tier shape above, quantities up to 2 cost
          // 19.99 each, and larger ones up to 1000 cost 14.99.
          case WallTile8x8: {
            map.put(2, 19.99);
            map.put(1000, 14.99);
          }
          break;
          case PosterPrint20x24: {
            map.put(1000, 18.99);
          }
          break;
          case BambooOrnament: {
            map.put(1000, 19.99);
          }
          break;
          case CollageBamboo8x10: {
            map.put(1000, 29.99);
          }
          break;
          case BambooPanel8x10: {
            map.put(1000, 29.99);
          }
          break;
          case Banner8x36: {
            map.put(1000, 9.99);
          }
          break;
          case DoubleSidedCard5x7: {
            map.put(1000, 1.49);
          }
          break;
          case FoldedCard5x7: {
            map.put(1000, 2.49);
          }
          break;
          case Magnet4x6: {
            map.put(1000, 2.99);
          }
          break;
          case PhotoPuzzle11x13: {
            map.put(1000, 34.99);
          }
          break;
          case PosterPrint16x20: {
            map.put(1000, 19.99);
          }
          break;
          case PrintPanel4x6: {
            map.put(1000, 7.99);
          }
          break;
          case PrintPanel6x8: {
            map.put(1000, 9.99);
          }
          break;
          case PrintPanel8x10: {
            map.put(1000, 14.99);
          }
          break;
          case PhotoPrint11x14: {
            map.put(1000, 12.99);
          }
          break;
          case Photobook4x6: {
            map.put(1000, 4.99);
          }
          break;
          case MountedPrint8x10: {
            map.put(1000, 14.99);
          }
          break;
          case PosterPrint24x36: {
            map.put(1000, 31.99);
          }
          break;
          case WoodblockCalendar5x7: {
            map.put(1000, 19.99);
          }
          break;
          case Magnet5x7: {
            map.put(1000, 5.99);
          }
          break;
          case PhotoCube3x3: {
            map.put(1000, 29.99);
          }
          break;
          case PhotoCube2x2: {
            map.put(1000, 19.99);
          }
          break;
          case LayFlatPhotobook8x10: {
            map.put(1000, 34.99);
          }
          break;
          case SlideInCalendar8x10: {
            map.put(1000, 14.99);
          }
          break;
          case BoardPrint11x14: {
            map.put(1000, 16.99);
          }
          break;
          case BoardPrint16x20: {
            map.put(1000, 26.99);
          }
          break;
          case SingleSideYardSign18x24: {
            map.put(1000, 39.99);
          }
          break;
          case DoubleSideYardSign18x24: {
            map.put(1000, 44.99);
          }
          break;
          case ReposBanner24x72: {
            map.put(1000, 49.99);
          }
          break;
          case VinylBanner24x72: {
            map.put(1000, 49.99);
          }
          break;
          case VinylBanner24x96: {
            map.put(1000, 59.99);
          }
          break;
          case HangingCanvas11x14: {
            map.put(1000, 39.99);
          }
          break;
          case MetallicPrint16x20: {
            map.put(1000, 21.99);
          }
          break;
          case CollagePrint5x7: {
            map.put(1000, 2.99);
          }
          break;
          case CollagePrint8x10: {
            map.put(1000, 4.99);
          }
          break;
          case CollageAcrylic8x10: {
            map.put(1000, 19.99);
          }
          break;
          case WalletPrint4x6: {
            map.put(1000, 0.99);
          }
          break;
          case Tumbler22oz: {
            map.put(1000, 29.99);
          }
          break;
          case PhotoMug11oz: {
            map.put(1000, 16.99);
          }
          break;
          // The 0.0 price here matches the id that fetchAllProducts exempts from its
          // positive-price check.
          case CustomCover8x10: {
            map.put(1000, 0.0);
          }
          break;
          case CustomCoverPhotoBook8x10: {
            map.put(1000, 39.99);
          }
          break;
          case MattePrint8x8: {
            map.put(10000, 4.79);
          }
          break;
          case MattePrintWallet4x6: {
            map.put(1000, 0.99);
          }
          break;
          case MattePrint6x6: {
            map.put(10000, 3.49);
          }
          break;
          case MattePrint6x8: {
            map.put(10000, 2.99);
          }
          break;
          case MattePrint5x5: {
            map.put(10000, 2.99);
          }
          break;
          case MattePrint4x6: {
            map.put(10000, 0.420000000);
          }
          break;
          case MattePrint5x7: {
            map.put(10000, 2.99);
          }
          break;
          case MattePrint8x10: {
            map.put(10000, 4.79);
          }
          break;
          case FramedWrapCanvas11x14: {
            map.put(1000, 69.99);
          }
          break;
          case CanCooler11oz: {
            map.put(1000, 19.99);
          }
          break;
          case PhotoMug15oz: {
            map.put(1000, 19.99);
          }
          break;
          case MetallicPrint12x16: {
            map.put(1000, 16.99);
          }
          break;
          case MetallicPrint18x24: {
            map.put(1000, 23.99);
          }
          break;
          case MetallicPrint12x18: {
            map.put(1000, 17.99);
          }
          break;
          case MetallicPrint20x24: {
            map.put(1000, 27.99);
          }
          break;
          case MetallicPrint11x14: {
            map.put(1000, 14.99);
          }
          break;
          case MetallicPrint20x30: {
            map.put(1000, 26.99);
          }
          break;
          case ReposPoster11x14: {
            map.put(1000, 16.99);
          }
          break;
          case ReposPoster16x20: {
            map.put(1000, 31.99);
          }
          break;
          case ReposPoster12x18: {
            map.put(1000, 17.99);
          }
          break;
          case ReposPoster24x36: {
            map.put(1000, 46.99);
          }
          break;
          case MetallicPrint24x36: {
            map.put(1000, 33.99);
          }
          break;
          // The coaster sizes share one id in getProductId, and they share one price here as well.
          case PhotoCoasters12Pc:
          case TextCoasters12Pc: {
            map.put(1000, 14.99);
          }
          break;
          case PosterPrint20x30: {
            map.put(1000, 19.99);
          }
          break;
          // Sizes without a case in this table fall to the 0.42 per-print price up to 10000.
          default: {
            map.put(10000, 0.420000000);
          }
        }
        break;
      // This table and the next one price only a few print sizes; every other size gets the
      // table's 4x6 price.
      case "BartellDrugs":
        switch (size) {
          case Size4x6: {
            map.put(10000, 0.4000000000);
          }
          break;
          case Size5x7: {
            map.put(10000, 2.99);
          }
          break;
          case Size8x10: {
            map.put(10000, 4.49);
          }
          break;
          default: {
            map.put(10000, 0.4000000000);
          }
        }
        break;

      // Here each break sits inside its block, which has the same effect as the placement in the
      // other tables.
      case "Target":
        switch (size) {
          case Size4x6: {
            map.put(10000, 0.200000);
            break;
          }
          case Size5x7: {
            map.put(10000, 1.470000);
            break;
          }
          case Size5x5: {
            map.put(10000, 0.990000);
            break;
          }
          case Size8x10: {
            map.put(10000, 2.890000);
            break;
          }
          default:
            map.put(10000, 0.200000);
            break;
        }
        break;
      // A vendor string not matched above uses this table. It covers most sizes, but some prices
      // differ from the first table; for example, 8x10 costs 3.99 here and 4.79 there.
      default:
        switch (size) {
          case Size4x6: {
            map.put(10000, 0.420000000);
          }
          break;
          case Size5x5: {
            map.put(10000, 2.49);
          }
          break;
          case Size5x7: {
            map.put(10000, 2.99);
          }
          break;
          case Size8x10: {
            map.put(10000, 3.99);
          }
          break;
          case Size8x8: {
            map.put(10000, 3.99);
          }
          break;
          case Size6x6: {
            map.put(10000, 2.99);
          }
          break;
          case Size4x8: {
            map.put(10000, 0.99);
          }
          break;
          // Specialty items are bounded at 1000 and plain prints at 10000.
          case DoubleSidedCard5x7: {
            map.put(1000, 1.49);
          }
          break;
          case FoldedCard5x7: {
            map.put(1000, 2.49);
          }
          break;
          case Magnet4x6: {
            map.put(1000, 2.99);
          }
          break;
          case PhotoPuzzle11x13: {
            map.put(1000, 34.99);
          }
          break;
          case PosterPrint16x20: {
            map.put(1000, 19.99);
          }
          break;
          case CVSCanvas16x20: {
            map.put(1000, 89.99);
          }
          break;
          case AcrylicPanel: {
            map.put(1000, 19.99);
          }
          break;
          case BambooOrnament: {
            map.put(1000, 19.99);
          }
          break;
          case CollagePrint5x7: {
            map.put(1000, 2.99);
          }
          break;
          case CollagePrint8x10: {
            map.put(1000, 3.99);
          }
          break;
          case CollageAcrylic8x10: {
            map.put(1000, 19.99);
          }
          break;
          case PrintPanel4x6: {
            map.put(1000, 7.99);
          }
          break;
          case PrintPanel6x8: {
            map.put(1000, 9.99);
          }
          break;
          case PrintPanel8x10: {
            map.put(1000, 14.99);
          }
          break;
          case PhotoPrint11x14: {
            map.put(1000, 19.99);
          }
          break;
          case PosterPrint20x24: {
            map.put(1000, 18.99);
          }
          break;
          case MountedPrint8x10: {
            map.put(1000, 19.99);
          }
          break;
          case Photobook4x6: {
            map.put(1000, 4.99);
          }
          break;
          case WalletPrint4x6: {
            map.put(1000, 0.99);
          }
          break;
          case CVSCanvas8x8: {
            map.put(1000, 9.99);
          }
          break;
          case CVSCanvas8x10: {
            map.put(1000, 39.99);
          }
          break;
          case CVSCanvas5x7: {
            map.put(1000, 19.99);
          }
          break;
          case CVSCanvas11x14: {
            map.put(1000, 49.99);
          }
          break;
          case CollageBamboo8x10: {
            map.put(1000, 29.99);
          }
          break;
          case BambooPanel8x10: {
            map.put(1000, 29.99);
          }
          break;
          case Banner8x36: {
            map.put(1000, 9.99);
          }
          break;
          case PhotoCube3x3: {
            map.put(1000, 24.99);
          }
          break;
          case PhotoCube2x2: {
            map.put(1000, 19.99);
          }
          break;
          case LayFlatPhotobook8x10: {
            map.put(1000, 34.99);
          }
          break;
          case SlideInCalendar8x10: {
            map.put(1000, 14.99);
          }
          break;
          case BoardPrint11x14: {
            map.put(1000, 14.99);
          }
          break;
          case BoardPrint16x20: {
            map.put(1000, 24.99);
          }
          break;
          case SingleSideYardSign18x24: {
            map.put(1000, 39.99);
          }
          break;
          case DoubleSideYardSign18x24: {
            map.put(1000, 44.99);
          }
          break;
          case ReposBanner24x72: {
            map.put(1000, 49.99);
          }
          break;
          case VinylBanner24x72: {
            map.put(1000, 49.99);
          }
          break;
          case VinylBanner24x96: {
            map.put(1000, 59.99);
          }
          break;
          case HangingCanvas11x14: {
            map.put(1000, 39.99);
          }
          break;
          case MetallicPrint16x20: {
            map.put(1000, 21.99);
          }
          break;
          case Magnet5x7: {
            map.put(1000, 5.99);
          }
          break;
          case MetallicPrint12x16: {
            map.put(1000, 16.99);
          }
          break;
          case ReposPoster16x20: {
            map.put(1000, 31.99);
          }
          break;
          case MetallicPrint24x36: {
            map.put(1000, 33.99);
          }
          break;
          case MetallicPrint20x24: {
            map.put(1000, 27.99);
          }
          break;
          case MetallicPrint20x30: {
            map.put(1000, 26.99);
          }
          break;
          case ReposPoster24x36: {
            map.put(1000, 46.99);
          }
          break;
          case ReposPoster11x14: {
            map.put(1000, 16.99);
          }
          break;
          case MetallicPrint11x14: {
            map.put(1000, 14.99);
          }
          break;
          case CanCooler11oz: {
            map.put(1000, 19.99);
          }
          break;
          case ReposPoster12x18: {
            map.put(1000, 17.99);
          }
          break;
          case CustomCover8x10: {
            map.put(1000, 0.0);
          }
          break;
          case CustomCoverPhotoBook8x10: {
            map.put(1000, 39.99);
          }
          break;
          case PhotoMug11oz: {
            map.put(1000, 16.99);
          }
          break;
          case MetallicPrint18x24: {
            map.put(1000, 23.99);
          }
          break;
          case MetallicPrint12x18: {
            map.put(1000, 17.99);
          }
          break;
          case FramedWrapCanvas11x14: {
            map.put(1000, 69.99);
          }
          break;
          case PhotoMug15oz: {
            map.put(1000, 19.99);
          }
          break;
          case WoodblockCalendar5x7: {
            map.put(1000, 19.99);
          }
          break;
          case PhotoCoasters12Pc:
          case TextCoasters12Pc: {
            map.put(1000, 14.99);
          }
          break;
          case MattePrint8x8: {
            map.put(10000, 4.79);
          }
          break;
          case MattePrintWallet4x6: {
            map.put(1000, 0.99);
          }
          break;
          case MattePrint6x6: {
            map.put(10000, 3.49);
          }
          break;
          case Tumbler22oz: {
            map.put(1000, 29.99);
          }
          break;
          case MattePrint6x8: {
            map.put(10000, 2.99);
          }
          break;
          case MattePrint5x5: {
            map.put(10000, 2.99);
          }
          break;
          case MattePrint4x6: {
            map.put(10000, 0.420000000);
          }
          break;
          case MattePrint5x7: {
            map.put(10000, 2.99);
          }
          break;
          case MattePrint8x10: {
            map.put(10000, 4.79);
          }
          break;
          case PosterPrint20x30: {
            map.put(1000, 19.99);
          }
          break;
          default:
            map.put(10000, 0.420000000);
            break;
        }
    }

    return map;
  }


  /**
   * Starts an order at the chosen store. It records the store and a snapshot of the Cart
   * singleton, then asks the API to open an order for the store's retailer id. The inner receiver
   * turns every outcome into one call on rx, either JSON success or a VolleyError. Only the inner
   * onSuccess saves orderId, vendorOrderId and orderUri, which createOrder and finalizeOrder rely
   * on.
   */
  @Override
  public void initiateOrder(Store store, NetworkReceiver rx) {
    this.store = store;
    // These are taken before the network call, so they hold values even if the request later
    // fails.
    this.cartDetails = Cart.getInstance().getDetails();
    this.orderTotal = Cart.getInstance().getOrderTotalAmount();
    Log.i("Kodak Order", "RetailerID: " + store.getRetailerId());
    KodakApi.getInstance().initiateOrder(store.getRetailerId(), new NetworkReceiver() {

      @Override
      public void onFailure(Call call, IOException e) {
        String errorMsg;
        if (e != null && e.getMessage() != null) {
          errorMsg = e.getMessage();
        } else {
          // Keeps the VolleyError message non-null when the exception has none.
          errorMsg = "OkHttp IOException";
        }
        // The caught IOException stays attached as the cause of the VolleyError.
        rx.onFailure(new VolleyError(errorMsg, e));
      }

      @Override
      public void onResponse(Call call, String jsonString) {
        // A null or whitespace-only body is reported as a failure before parsing, so the parse
        // below only sees non-blank text.
        if (jsonString == null || jsonString.trim().isEmpty()) {
          rx.onFailure(new VolleyError("Empty response body"));
          return;
        }

        try {
          // Parsed JSON goes straight to rx.onSuccess; the inner onSuccess below, which stores the
          // order fields, is not called from this path.
          JSONObject json = new JSONObject(jsonString);
          rx.onSuccess(json);
        } catch (JSONException e) {
          // The failure message joins the parse error and the raw body with " || ". A body of
          // <html> gives "<parse message> || <html>".
          rx.onFailure(new VolleyError(e.getMessage() + " || " + jsonString, e));
        }
      }


      @Override
      public void onSuccess(JSONObject response) {
        try {
          // getJSONObject("result") is looked up again for each field, so a missing result fails
          // before any field is set. If a later key is missing, the fields set before it keep
          // their new values, and rx gets a failure instead.
          KodakOrder.setOrderId(KodakOrder.this, response.getJSONObject("result").getString("orderId"));
          KodakOrder.setVendorOrderId(KodakOrder.this, response.getJSONObject("result").getString("vendorOrderId"));
          KodakOrder.setOrderUri(KodakOrder.this, response.getJSONObject("result").getString("uri"));
          // rx receives the whole reply, not just the result object.
          rx.onSuccess(response);
        } catch (JSONException e) {
          // The message ends with the reply's JSON text after " || ".
          rx.onFailure(new VolleyError(e.getMessage() + " || " + response));
        }
      }

      // A VolleyError from the API layer is passed through unchanged.
      @Override
      public void onFailure(VolleyError apiError) {
        rx.onFailure(apiError);
      }

      // An HTTP error reply becomes a failure whose message is the error body, or "HTTP error "
      // plus the status when the body is blank. A 503 with an empty body gives "HTTP error 503".
      @Override
      public void onResponseError(Call call, Response response) {
        try {
          String errorBody = response.body().string();
          String errorMsg = errorBody.trim().isEmpty()
              ? "HTTP error " + response.code()
              : errorBody;
          rx.onFailure(new VolleyError(errorMsg));
        } catch (IOException e) {
          // A failed body read still produces a non-null message for the VolleyError.
          String errorMsg = e.getMessage() != null ? e.getMessage() : "Error reading error response";
          rx.onFailure(new VolleyError(errorMsg, e));
        }
      }

      // Reads the whole body as text and reuses the String handler above. A read failure goes
      // through the IOException handler, so it is wrapped the same way as a network error.
      @Override
      public void onResponse(Call call, Response rawResponse) {
        try {
          onResponse(call, rawResponse.body().string());
        } catch (IOException e) {
          onFailure(call, e);
        }
      }
    });
  }


  /**
   * Sends the order manifest: the XML is built from this order, kept in orderXml and posted to
   * orderUri. initiateOrder must therefore have stored the URI through its onSuccess path first.
   * The post is asynchronous, and this method returns before rx is called.
   */
  @Override
  public void createOrder(NetworkReceiver rx) {

    // createManifestXml builds the manifest from this instance's state; getXMLBytes calls it too.
    String xml = KodakOrderXmlCreator.createManifestXml(this);
    this.orderXml = xml;
    // The callback runs on an OkHttp worker thread, so rx.onSuccess is called there and not on the
    // main thread. Only a status code of "OK" reaches rx.onSuccess; other codes, JSON errors and
    // network failures are logged and passed to rx.onFailure.
    kodakCreateOrderPost(this.orderUri, this.orderXml, new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        // Falls back to a fixed message when the IOException has none and keeps the exception as
        // the cause.
        String errorMsg = e.getMessage() != null ? e.getMessage() : "OkHttp IOException";
        Log.e("KodakOrder Failure", errorMsg);
        rx.onFailure(new VolleyError(errorMsg, e));
      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {
        JSONObject json;
        try {
          // The body is read in full and parsed as JSON. Non-JSON text or a missing "status" key
          // goes to the catch and becomes a failure.
          json = new JSONObject(response.body().string());
          JSONObject status = (JSONObject) json.get("status");
          // equals compares against the String "OK", so the code must be exactly that text, case
          // included. A missing "code" key throws JSONException.
          if (status.get("code").equals("OK")) {
            Log.i("CreateOrderHttp", "Success:" + status.get("code"));
            rx.onSuccess(json);
          } else {
            Log.i("CreateOrderHttp", "Error:" + status.get("code"));
            rx.onFailure(new VolleyError("Error:" + status.get("code")));
          }
        } catch (JSONException e) {
          // String.valueOf turns a null message into the text "null" for the log line.
          Log.e("KodakOrder Response", String.valueOf(e.getMessage()));
          rx.onFailure(new VolleyError(e.getMessage(), e));
        }
      }
    });
  }

  /**
   * Posts the XML to url with basic auth and returns at once; cb runs when the reply or a network
   * failure arrives. A new OkHttpClient is created for each call, so this request does not reuse
   * connections from any other client.
   */
  private void kodakCreateOrderPost(String url, String xml, Callback cb) {

    OkHttpClient client = new OkHttpClient();
    MediaType mediaType = null;

    try {
      mediaType = MediaType.get("application/xml; charset=utf-8");
    } catch (IllegalArgumentException e) {
    }
    // String.getBytes uses the platform default charset, which is UTF-8 on Android and matches the
    // declared charset.
    RequestBody requestBody = RequestBody.create(xml.getBytes(), mediaType);
    // header replaces any existing Content-Type, and addHeader appends Authorization; the method
    // is POST with the XML body.
    Request request = new Request.Builder()
        .url(url)
        .header("Content-Type", "application/xml")
        .addHeader("Authorization", getBasicAuth())
        .method("POST", requestBody)
        .build();

    RealCall call = (RealCall) client.newCall(request);
    // enqueue returns immediately, and OkHttp calls cb on one of its worker threads.
    call.enqueue(cb);
  }


  @Override
  public void uploadItems(Context context, UploadReceiver uploadReceiver) {

  }

  @Override
  public void checkout(NetworkReceiver rx) {

  }

  @Override
  public void finalizeOrder(NetworkReceiver rx) {
    // Uses the orderUri stored by initiateOrder. Only onSuccess and the VolleyError failure are
    // passed on to rx.
    KodakApi.getInstance().completeOrder(this.orderUri, new NetworkReceiver() {
      @Override
      public void onFailure(Call call, IOException e) {

      }

      @Override
      public void onSuccess(JSONObject response) {
        // The reply JSON is passed to rx without reading any field from it.
        rx.onSuccess(response);
      }

      @Override
      public void onFailure(VolleyError apiError) {
        rx.onFailure(apiError);
      }

      @Override
      public void onResponseError(Call call, Response rawResponse) {

      }

      @Override
      public void onResponse(Call call, String jsonString) {

      }

      @Override
      public void onResponse(Call call, Response response) {

      }
    });
  }

  @Override
  public void createOrder(Cart cart, User user, NetworkReceiver rx) {

  }

  /**
   * Receives the manifest XML as bytes from getXMLBytes.
   */
  public interface XMLByteCallback {
    void receivedXMLBytes(byte[] data);
  }

  /**
   * Builds the asset label for an item number from the prefix "ASSET_" through
   * ActivityUtils.appendInt.
   */
  public String getAssetId(int itemNo) {
    return ActivityUtils.appendInt(itemNo, "ASSET_");
  }

  /**
   * Builds a new manifest and hands its bytes to callback synchronously, on the caller's thread,
   * before returning. String.getBytes uses the platform default charset.
   */
  public void getXMLBytes(Context context, XMLByteCallback callback) {
    String xml =
        KodakOrderXmlCreator.createManifestXml(this);
    callback.receivedXMLBytes(xml.getBytes());
  }

  /**
   * Returns the id that getProductId gives for Size4x8, as one fixed string rather than a list.
   */
  public static String getAllProductIdsCards() {
    return "P200L200H100Af247";
  }

  /**
   * Resolves a size to a Product for the current vendor. The id from getProductId is first checked
   * with hasProductAllProducts; the default registry is used only when that check fails. A size
   * without its own id case resolves through the 4x6 id.
   */
  public static Product productForSize(ProductSize size) {
    String productId = getProductId(size);
    Product product;
    if (VendorFactory.getInstance().hasProductAllProducts(productId, VendorFactory.getInstance().getVendor())) {
      product = VendorFactory.getInstance().getProductForProductId(productId, VendorFactory.getInstance().getVendor());
    } else {
      product = VendorFactory.getInstance().getDefaultProductForProductId(productId, VendorFactory.getInstance().getVendor());
    }
    return product;
  }

  /**
   * These static setters take the target order explicitly. The initiateOrder callback calls them
   * with the enclosing instance to store the reply's fields.
   */
  public static void setOrderId(KodakOrder order, String orderId) {
    order.orderId = orderId;
  }

  public static void setOrderUri(KodakOrder order, String orderUri) {
    order.orderUri = orderUri;
  }

  public static void setVendorOrderId(KodakOrder order, String vendorOrderId) {
    order.vendorOrderId = vendorOrderId;
  }
}
