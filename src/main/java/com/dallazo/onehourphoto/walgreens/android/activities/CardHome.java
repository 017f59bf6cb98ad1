/*
 * Start screen that sends the user to prints (HomeActivity) or cards (CardType) and asks for
 * storage permissions. Choosing cards makes CVS the vendor. With no vendor set or an empty cart it
 * switches at once and fetches products; with CVS already chosen it goes straight on; any other
 * vendor needs a confirmation that clears the cart's photos. onCreate also creates a static LRU
 * bitmap cache measured in kilobytes, reached through the static get, set and remove helpers, and
 * collects soft references to bitmaps that leave it. Finally it prints the vendor's default
 * products to standard output.
 */
package com.dallazo.onehourphoto.walgreens.android.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.LruCache;
import android.view.View;
import android.widget.Button;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dallazo.onehourphoto.walgreens.android.R;
import com.dallazo.onehourphoto.walgreens.android.stores.VendorFactory;
import com.dallazo.samedayphoto.activities.BaseActivity;
import com.dallazo.samedayphoto.activities.HomeActivity;
import com.dallazo.samedayphoto.api.KodakApi;
import com.dallazo.samedayphoto.cart.Cart;
import com.dallazo.samedayphoto.orders.KodakOrder;
import com.dallazo.samedayphoto.orders.Product;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class CardHome extends BaseActivity {
    private Button cardButton,printButton;
    public Context ctx ;
    /**
     * Static so the helpers need no instance; each onCreate replaces it with a new, empty cache.
     */
    public static LruCache<String, Bitmap> mMemoryCache;
    /**
     * Created only on HONEYCOMB_MR1 and above, the same condition under which entryRemoved adds to
     * it.
     */
    private static Set<SoftReference<Bitmap>> mReuseableBitmap;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_home);
        // Missing permissions are requested here; the buttons and the cache are still set up.
        checkPermissions();
        ctx=getApplicationContext();
        printButton=findViewById(R.id.btnPrints);
        cardButton=findViewById(R.id.btnCards);

        printButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VendorFactory.getInstance().setCards(false);
                Intent intent = new Intent(CardHome.this, HomeActivity.class);
                startActivity(intent);
            }
        });

        cardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Three cases: no vendor or an empty cart switches to CVS without asking; CVS
                // already chosen falls through; any other vendor with items in the cart needs
                // confirmation.
                if(VendorFactory.getInstance().getVendor().equals("None") || Cart.getItemCount() == 0) {
                    VendorFactory.getInstance().setVendor("CVS");
                    KodakApi.initialize(ctx);
                    KodakOrder.fetchAllProducts();
                    VendorFactory.getInstance().fetchAllProducts("CVS", CardHome.this);
                }
                else if(VendorFactory.getInstance().getVendor().equals("CVS")){
                    // Already on CVS, nothing to switch.
                }
                else{
                    // onClick already runs on the main thread, so runOnUiThread runs this code
                    // immediately.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AlertDialog.Builder builder = new AlertDialog.Builder(CardHome.this);
                            builder.setTitle(R.string.store_change_title)
                                    .setMessage(R.string.store_change_message)
                                    .setCancelable(false)
                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            VendorFactory.getInstance().setVendor("CVS");
                                            // Confirming drops the cart's photos and rebuilds the
                                            // default Kodak products before fetching. It then sets
                                            // cards mode and opens CardType itself, because the
                                            // outer handler has already returned.
                                            Cart.getInstance().resetCartPhotos();
                                            dialog.dismiss();
                                            KodakOrder.constructDefaultProducts();
                                            KodakApi.initialize(ctx);
                                            KodakOrder.fetchAllProducts();
                                            VendorFactory.getInstance().fetchAllProducts("CVS",CardHome.this);
                                            VendorFactory.getInstance().setCards(true);
                                            Intent intent = new Intent(CardHome.this, CardType.class);
                                            startActivity(intent);
                                        }
                                    })
                                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });
                            AlertDialog dialog = builder.create();
                            dialog.show();
                        }
                    });
                    // Returns so CardType opens only after the user confirms; declining leaves the
                    // vendor and cart unchanged.
                    return;
                }
                Log.d("CardHome", "Current Vendor : " + VendorFactory.getInstance().getVendor().toString());
                // Reached only in the first two cases.
                VendorFactory.getInstance().setCards(true);

                Intent intent = new Intent(CardHome.this, CardType.class);
                startActivity(intent);
            }
        });
        // The long is cast to int before dividing; /1024 gives kilobytes and /100 keeps 1%. A 256
        // MB heap (268435456 bytes) gives 262144 KB and a limit of 2621 KB.
        final int memClass = (int) Runtime.getRuntime().maxMemory() / 1024/100;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR1){
            mReuseableBitmap = Collections.synchronizedSet(new HashSet<SoftReference<Bitmap>>());
        }
        mMemoryCache = newMemoryCache(memClass);
        printDefaultProducts();
    }

    private static LruCache<String, Bitmap> newMemoryCache(int memClass) {
        // Capacity uses the unit sizeOf returns, kilobytes, so least recently used bitmaps are
        // evicted once the total passes memClass.
        return new LruCache<String, Bitmap>(memClass) {
            @Override
            protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                // Called for evictions and also for explicit removes and replacements, so a bitmap
                // leaving the cache in any of these ways enters the reuse set.
                super.entryRemoved(evicted, key, oldValue, newValue);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR1) {
                    mReuseableBitmap.add(new SoftReference<Bitmap>(oldValue));
                }
            }

            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // A 500x500 ARGB_8888 bitmap is 1000000 bytes, counted as 976, so two fit in a
                // 2621 KB cache but three do not.
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    private void printDefaultProducts(){
        Log.d("CardHome","Default Products");
        // allDefaultProducts is a map of maps. The casts require each inner map to be a HashMap of
        // Product values, or a ClassCastException is thrown. Each line prints inner key => outer
        // key : name price productId.
        for (Map.Entry stringHashMapEntry : VendorFactory.allDefaultProducts.entrySet()) {
            for (Map.Entry stringProductEntry : (Set<Map.Entry>) ((HashMap) stringHashMapEntry.getValue()).entrySet()) {
                System.out.println(stringProductEntry.getKey() + " => " + stringHashMapEntry.getKey() + " : " + ((Product) stringProductEntry.getValue()).name + "   " + ((Product) stringProductEntry.getValue()).price + "   " + ((Product) stringProductEntry.getValue()).productId);
            }
        }
    }

    /**
     * The static cache helpers need a prior onCreate. Otherwise mMemoryCache is null.
     */
    public static Bitmap getBitmapFromMemoryCache(String key){
        return mMemoryCache.get(key);
    }
    public static void removeBitmapFromMemoryCache(String key){
        // Removes only a present key, so the log shows whether anything was dropped. The get also
        // marks the entry as recently used.
        if(getBitmapFromMemoryCache(key) != null){
            mMemoryCache.remove(key);
            Log.d("CardHome","BitMap Removed. "+key);
        } else {
            Log.d("CardHome","BitMap Not Removed."+key);
        }
    }
    public static void setBitmapFromMemoryCache(String key,Bitmap bitmap){
        // Puts only when the key is absent, so an existing bitmap is kept and the new one is
        // ignored.
        if(getBitmapFromMemoryCache(key) == null) {
            mMemoryCache.put(key, bitmap);
            Log.d("CardHome", "BitMap SET " + key + "   Size: " + mMemoryCache.size());
        } else {
            Log.d("CardHome", "BitMap is not Empty." + key + "   Size: " + mMemoryCache.size());
        }
    }

    private boolean checkPermissions() {
        // Below API 23 permissions are granted at install, so nothing is requested.
        if (Build.VERSION.SDK_INT < 23)
            return true;

        boolean readPermissionGranted = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean writePermissionGranted = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        // If either read or write permission is missing, both are requested together with request
        // code 0 and false is returned; the answer arrives later through the permission callback.
        if (!(readPermissionGranted && writePermissionGranted))
        {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
            return false;
        }
        else {
            return true;
        }
    }
    @Override
    public void onBackPressed() {
    }
}
