/*
 * Lists the pickup stores near the device for the cart's products. onCreate wires the list and
 * then either asks for location permission or starts a location lookup. The lookup falls back from
 * the last known fix to a current fix, and findStores sends the coordinates and the cart's
 * distinct product ids to VendorFactory. storesFound refills the adapter on the UI thread. A tap
 * records the store in the shared Cart, switches the vendor API and opens OrderActivity.
 */
package com.dallazo.samedayphoto.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dallazo.samedayphoto.R;
import com.dallazo.samedayphoto.adapters.StoreListAdapter;
import com.dallazo.samedayphoto.cart.Cart;
import com.dallazo.samedayphoto.cart.CartItem;
import com.dallazo.samedayphoto.stores.Store;
import com.dallazo.samedayphoto.stores.VendorFactory;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;

/**
 * Pickup store: finds the vendor's stores near the device that carry the cart's products, lists
 * them, and on a choice makes the store the cart's pickup store and opens the order screen.
 */
public class StoreActivity extends BaseActivity implements Store.IStoreReceiver {
    /**
     * onRequestPermissionsResult uses this code to tell the result of the location request made in
     * onCreate.
     */
    private static final int LOCATION_REQUEST_CODE = 1;

    private StoreListAdapter storeListAdapter;
    private FusedLocationProviderClient fusedLocationClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);
        setToolbarTitle(R.string.toolbar_title_store, null);

        storeListAdapter = new StoreListAdapter(this);
        ListView storeList = findViewById(R.id.store_listView);
        storeList.setAdapter(storeListAdapter);
        storeList.setOnItemClickListener((parent, view, position, id) -> storeSelected(storeListAdapter.getItem(position)));

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // Asks only when neither fine nor coarse location is granted; either one is enough to look
        // up a location.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_REQUEST_CODE);
        } else {
            requestLocation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Goes on when the first or the second result is granted, in the fine-then-coarse order of
        // the request. An empty result array or a denial does nothing, so the list stays empty.
        if (requestCode == LOCATION_REQUEST_CODE && grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED
                || (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED))) {
            requestLocation();
        }
    }

    // Mode 0 gets the last known location; without one, a current location is asked for (mode 1).
    @SuppressLint("MissingPermission")
    private void requestLocation() {
        fusedLocationClient.getLastLocation().addOnSuccessListener(this, new StoreLocationListener(this, 0));
    }

    @SuppressLint("MissingPermission")
    static void relayConnectedLocation(StoreActivity activity, Location location) {
        // With no cached location, asks for a fresh one at balanced power accuracy with no
        // cancellation token, and hands the result to a new listener.
        if (location == null) {
            activity.fusedLocationClient.getCurrentLocation(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY, null)
                    .addOnSuccessListener(activity, new StoreLocationListener(activity, 1));
            return;
        }
        activity.findStores(location);
    }

    /**
     * A null current location is dropped without notice, so no store search runs.
     */
    static void relayStoresFoundLocation(StoreActivity activity, Location location) {
        if (location != null) {
            activity.findStores(location);
        }
    }

    private void findStores(Location location) {
        // The stores must carry every product in the cart.
        ArrayList<String> prodIds = new ArrayList<String>();
        // Duplicates are skipped so each product id is sent once; items with products A, A and B
        // give [A, B].
        for (CartItem item : Cart.getInstance().getItems()) {
            if (!prodIds.contains(item.product.productId)) {
                prodIds.add(item.product.productId);
            }
        }
        VendorFactory.findStoresUsingLocation(location.getLatitude(), location.getLongitude(), prodIds, this);
    }

    @Override
    public void storesFound() {
        // The adapter is replaced and notified on the UI thread, because views may only be touched
        // there. Its list is a copy of VendorFactory's stores for the current vendor.
        runOnUiThread(() -> {
            storeListAdapter.stores = new ArrayList<Store>(VendorFactory.getStoreListForVendors(VendorFactory.getInstance().getVendor()));
            storeListAdapter.notifyDataSetChanged();
        });
    }

    private void storeSelected(Store store) {
        // Sets the cart's pickup store and the vendor API from the chosen store before
        // OrderActivity starts.
        Cart.getInstance().pickupStore = store;
        VendorFactory.getInstance().setAPIUsingAPIName(store.getAPIName());
        storeListAdapter.notifyDataSetChanged();
        startActivity(new Intent(this, OrderActivity.class));
    }
}
