/*
 * Runs the home screen. It requests storage permissions, empties the cart photos, wires the Prints
 * and Cards buttons, and builds a static bitmap LRU cache with a companion set of reusable
 * bitmaps. Prints clears the cards flag and opens ProductList. Cards switches to the card vendor,
 * asking first when a different vendor already has items in the cart, then opens CardType. The
 * static cache methods rely on onCreate having run, because mMemoryCache is null until then.
 */
package com.dallazo.samedayphoto.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.util.LruCache;
import android.view.View;
import android.widget.Button;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dallazo.samedayphoto.R;
import com.dallazo.samedayphoto.api.KodakApi;
import com.dallazo.samedayphoto.cart.Cart;
import com.dallazo.samedayphoto.orders.KodakOrder;
import com.dallazo.samedayphoto.orders.Product;
import com.dallazo.samedayphoto.stores.VendorFactory;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class CardHome extends BaseActivity {

    /**
     * Keyed by string with sizes counted in kilobytes; static, so every caller of the helper
     * methods below shares it.
     */
    public static LruCache<String, Bitmap> mMemoryCache;
    /**
     * Collects soft references to bitmaps that left the cache; wrapped as a synchronized set in
     * onCreate.
     */
    private static Set<SoftReference<Bitmap>> mReuseableBitmap;
    public Context ctx;
    private Button printButton;
    private Button cardButton;

    /**
     * If either storage permission is missing, both are requested and false is returned, so
     * the caller knows they are not yet granted.
     */
    private boolean checkPermissions() {
        boolean read = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean write = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (!read || !write) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
            return false;
        }
        return true;
    }


    /**
     * Returns a raw Set whose elements are SoftReference<Bitmap> objects added by entryRemoved.
     */
    public static Set getReusableBitmaps() {
        return mReuseableBitmap;
    }

    public static Bitmap getBitmapFromMemoryCache(String str) {
        return mMemoryCache.get(str);
    }

    /**
     * Logs every default product as inner key, outer key, name, price and product id. The cast
     * gives the entry set its nested map type.
     */
    private void printDefaultProducts() {
        for (Map.Entry<String, HashMap<String, Product>> prod1 : (Set<Map.Entry<String, HashMap<String, Product>>>) VendorFactory.allDefaultProducts.entrySet()) {
            for (Map.Entry<String, Product> prod2 : prod1.getValue().entrySet()) {
                Log.d("CardHome", prod2.getKey() + " => " + prod1.getKey() + " : " + prod2.getValue().name + "   " + prod2.getValue().price + "   " + prod2.getValue().productId);
            }
        }
    }

    /**
     * Removes only when an entry exists, logging either way; a removal also passes through
     * entryRemoved, which adds the bitmap to the reuse set.
     */
    public static void removeBitmapFromMemoryCache(String str) {
        if (getBitmapFromMemoryCache(str) != null) {
            mMemoryCache.remove(str);
            Log.d("CardHome", "BitMap Removed. " + str);
            return;
        }
        Log.d("CardHome", "BitMap Not Removed." + str);
    }

    /**
     * Never overwrites an existing key, so replacing a bitmap requires removing it first; a put
     * may evict least recently used entries.
     */
    public static void setBitmapFromMemoryCache(String str, Bitmap bitmap) {
        if (getBitmapFromMemoryCache(str) == null) {
            mMemoryCache.put(str, bitmap);
            Log.d("CardHome", "BitMap SET " + str + "   Size: " + mMemoryCache.size());
            return;
        }
        Log.d("CardHome", "BitMap is not Empty." + str + "   Size: " + mMemoryCache.size());
    }

    /**
     * Left empty, so the back button does nothing on this screen.
     */
    public void onBackPressed() {
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_home);

        // Missing permissions are requested here; the cart reset, the button listeners and the
        // cache are still set up.
        checkPermissions();

        // Runs on every creation, so returning here always empties the cart photos.
        Cart.getInstance().resetCartPhotos();

        ctx = getApplicationContext();

        printButton = (Button) findViewById(R.id.btnPrints);
        cardButton = (Button) findViewById(R.id.btnCards);

        printButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                (VendorFactory.getInstance()).setCards(false);
                Intent intent = new Intent(CardHome.this, ProductList.class);
                startActivity(intent);
            }
        });


        cardButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // There are three paths. A vendor other than "None" with cart items, that is not
                // the card vendor, gets a confirmation dialog. An empty cart or no vendor switches
                // straight away in the else branch. The card vendor with items skips both and goes
                // directly to CardType.
                if (!ActivityUtils.isVendor("None") && Cart.getItemCount() != 0) {
                    if (!ActivityUtils.isVendor("CVS")) {
                        // Ask before switching the store, since the cart is emptied
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CardHome.this);
                                // Not cancelable, so the user must pick Yes or No.
                                alertDialogBuilder.setTitle(R.string.store_change_title).setMessage(R.string.store_change_message).setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                                    // Yes performs the full switch: the vendor is set, the cart
                                    // photos are emptied, default products are rebuilt, the API is
                                    // initialised and products are fetched, then CardType opens.
                                    public void onClick(DialogInterface dialog, int id) {
                                        VendorFactory.getInstance().setVendor("CVS");
                                        Cart.getInstance().resetCartPhotos();
                                        dialog.dismiss();
                                        KodakOrder.constructDefaultProducts();
                                        KodakApi.initialize(ctx);
                                        KodakOrder.fetchAllProducts();
                                        VendorFactory.getInstance().fetchAllProducts("CVS", CardHome.this);
                                        (VendorFactory.getInstance()).setCards(true);
                                        Intent intent = new Intent(CardHome.this, CardType.class);
                                        startActivity(intent);
                                    }
                                }).setNegativeButton("No", new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                                alertDialogBuilder.create().show();
                            }
                        });
                        // Returning here means CardType is opened only from the Yes button on this
                        // path.
                        return;
                    }
                } else {
                    VendorFactory.getInstance().setVendor("CVS");
                    KodakOrder.constructDefaultProducts();
                    KodakApi.initialize(ctx);
                    KodakOrder.fetchAllProducts();
                }
                Log.d("CardHome", "Current Vendor : " + VendorFactory.getInstance().getVendor().toString());
                (VendorFactory.getInstance()).setCards(true);
                Intent intent = new Intent(CardHome.this, CardType.class);
                startActivity(intent);
            }
        });


        // The maximum heap is cast to int before dividing. With a 256 MB heap, 268435456 / 1024 =
        // 262144 KB and / 100 = 2621 KB, so the cache gets about one percent of the heap.
        final int maxMemory = (int) Runtime.getRuntime().maxMemory() / 1024;
        final int cacheSize = maxMemory / 100;
        // Recreated on every onCreate, dropping any references collected earlier.
        mReuseableBitmap = Collections.synchronizedSet(new HashSet());
        mMemoryCache = newMemoryCache(cacheSize);
        printDefaultProducts();
    }

    private static LruCache<String, Bitmap> newMemoryCache(int cacheSize) {
        return new LruCache<String, Bitmap>(cacheSize) {

            // Measured in kilobytes to match cacheSize. A 1000x1000 ARGB_8888 bitmap is 4000000
            // bytes, or 3906 KB, which is more than the 2621 KB of the example budget, so LruCache
            // evicts it right after the put.
            public int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount() / 1024;
            }

            @Override
            public void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                super.entryRemoved(evicted, key, oldValue, newValue);
                getReusableBitmaps().add(new SoftReference(oldValue));
            }
        };
    }
}
