/*
 * Lists the current vendor's products. For CVS, it also checks whether the 11oz photo mug is
 * stocked at nearby stores. For CVS, onCreate builds the list adapter early with the mug flag off,
 * then fetches the current location. It passes that location and the mug product id to
 * VendorFactory.findStoresUsingLocation, which reports back through storesFound, and storesFound
 * sets the flag. At the same time, AsyncTaskFIRData registers a one-time Firebase read. That read
 * stores each store's product list and sub-product types in VendorFactory, then attaches an
 * adapter to the ListView. The NetworkReceiver callbacks are left empty.
 */
package com.dallazo.samedayphoto.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.dallazo.samedayphoto.R;
import com.dallazo.samedayphoto.adapters.ProductListAdapter;
import com.dallazo.samedayphoto.api.NetworkConnection;
import com.dallazo.samedayphoto.api.NetworkReceiver;
import com.dallazo.samedayphoto.firebase.FireBaseReaderWriter;
import com.dallazo.samedayphoto.firebase.FirebaseDatabaseInstance;
import com.dallazo.samedayphoto.firebase.productlist.OS;
import com.dallazo.samedayphoto.firebase.productlist.ProdList;
import com.dallazo.samedayphoto.orders.KodakOrder;
import com.dallazo.samedayphoto.orders.Product;
import com.dallazo.samedayphoto.stores.Store;
import com.dallazo.samedayphoto.stores.VendorFactory;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class ProductList extends BaseActivity implements NetworkReceiver, Store.IStoreReceiver
{
    private static final int PERMISSION_REQUEST_CODE = 1;

    private boolean isMugAvailale;
    ProgressBar progressBar;
    ListView lv;
    Context context;

    /**
     * Built in onCreate only for the CVS vendor, so that the mug result and the Firebase data both
     * reach the adapter the list shows.
     */
    ProductListAdapter productListAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);
        setToolbarTitle(R.string.toolbar_title_product_list, null);
        setBottomNavView();
        context = this;

        if (ActivityUtils.isVendor("CVS"))
        {
            productListAdapter = new ProductListAdapter(this);
            // Starts as unavailable until nearby stores are reported through storesFound.
            productListAdapter.isMugAvailable(false);

            //
            // Check whether the 11oz photo mug is available at nearby stores
            //
            isMugAvailale(KodakOrder.getProductId(Product.ProductSize.PhotoMug11oz));
        }

        lv = findViewById(R.id.product_listView);
        FloatingActionButton fab = findViewById(R.id.fab_back_product_list);
        fab.setOnClickListener(view -> floatingButtonClicked());

        // Started after lv is looked up, because the Firebase callback sets lv's adapter.
        new AsyncTaskFIRData().execute();
    }

    /**
     * The back key is ignored here; the user leaves through the floating button or the toolbar's
     * up arrow.
     */
    @Override
    public void onBackPressed() {}

    @Override
    public void onStop()
    {
        super.onStop();
        Glide.get(this).clearMemory();
    }

    /**
     * Same rule as the location check in ProductCategory: true only if both permissions are
     * granted, otherwise it requests both with code 0.
     */
    private boolean checkPermissions()
    {
        boolean hasCoarseLocationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean hasFineLocationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;

        if (hasCoarseLocationPermission && hasFineLocationPermission)
        {
            return true;
        }
        else
        {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 0);
            return false;
        }
    }

    /**
     * Like the other network callbacks below, this is empty: this screen gets no data through
     * NetworkReceiver.
     */
    @Override
    public void onSuccess(JSONObject response)
    {}

    @Override
    public void onResponse(Call call, String response) {}

    @Override
    public void onResponse(Call call, Response response) {}

    @Override
    public void onResponseError(Call call, Response response) {}

    @Override
    public void onFailure(Call call, IOException e) {}

    @Override
    public void onFailure(VolleyError error) {}

    public class AsyncTaskFIRData extends AsyncTask<Void, Void, Void>
    {
        @Override
        public void onPreExecute()
        {
            super.onPreExecute();
            // The bar is looked up on the main thread before the background step, so onPostExecute
            // can hide it.
            progressBar = findViewById(R.id.pb_product_list);
        }

        @Override
        public Void doInBackground(Void... params)
        {
            // With no network, nothing is registered and the task simply ends with the bar hidden.
            if (NetworkConnection.isNetworkConnected(ProductList.this))
            {
                // Firebase delivers onDataChange on the main thread, so the adapter can be set on
                // the ListView directly from that callback.
                FirebaseDatabaseInstance.getInstance().getProductListInstance().child("os").child("android").addListenerForSingleValueEvent(new ValueEventListener()
                {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot)
                    {
                        try
                        {
                            // This uses the same {"android": ...} wrapping as ProductCategory so
                            // that the same parser can read it.
                            String str = "{\"android\":" + new Gson().toJson(dataSnapshot.getValue()) + '}';
                            android.util.Log.e("string", str);

                            ProdList prod = FireBaseReaderWriter.fromJsonStringProductList(str);

                            for (OS os : prod.getAndroid())
                            {
                                VendorFactory.getInstance().setProductListAsPerVendor(os.getStorename(), os.getProductlist());
                                VendorFactory.getInstance().setSubProductTypeForProductType(os.getStorename(), os.getSubProductType());

                                android.util.Log.i("ProductList Activity", "Vendor Name : " + os.getStorename() + "\tProductList Size : " + os.getProductlist().length);
                            }

                            android.util.Log.i("ProductList Activity", "Android Prod List Size : " + prod.getAndroid().length);

                            // CVS reuses the adapter created in onCreate, so the mug flag set by
                            // storesFound applies to the list on screen. Other vendors get a fresh
                            // adapter.
                            if (VendorFactory.getInstance().getVendor().equals("CVS"))
                            {
                                lv.setAdapter(productListAdapter);
                            }
                            else
                            {
                                lv.setAdapter(new ProductListAdapter(ProductList.this));
                            }
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                            Toast.makeText(ProductList.this, "Unable to load products. Please try again.", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError)
                    {
                        // A cancelled read is only logged; the user sees no message.
                        android.util.Log.d("ProductList Activity", "Error trying to get classified ad for update " + databaseError);
                    }
                });
            }

            return null;
        }

        @Override
        public void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            progressBar.setVisibility(View.GONE);
        }
    }

    private void floatingButtonClicked()
    {
        //
        // Go back to Product Category screen
        //
        Intent callBackIntent = new Intent(ProductList.this, ProductCategory.class);
        startActivity(callBackIntent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch(menuItem.getItemId()){
            // android.R.id.home is the toolbar's up arrow.
            case android.R.id.home:
                Intent upIntent = NavUtils.getParentActivityIntent(this);
                // When the up target belongs to another task, the parent back stack is rebuilt
                // before starting it.
                if (shouldUpRecreateTask(upIntent)) {
                    // Rebuild the back stack up to the parent activity
                    TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
                    ComponentName component = upIntent.getComponent();
                    if (component == null) {
                        // If the intent names no component, the package manager resolves one; if
                        // that also fails, only upIntent itself is started.
                        component = upIntent.resolveActivity(getPackageManager());
                    }
                    if (component != null) {
                        taskStackBuilder.addParentStack(component);
                    }
                    taskStackBuilder.addNextIntent(upIntent);
                    taskStackBuilder.startActivities();
                }else{
                    // In the same task, navigateUpTo returns to the parent already on the stack
                    // and finishes this activity.
                    navigateUpTo(upIntent);
                }
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public void storesFound()
    {
        // This posts to the UI thread before touching the adapter. The mug counts as available
        // when the vendor has at least one store listed: 3 stores gives true, 0 gives false.
        runOnUiThread(() -> productListAdapter.isMugAvailable(VendorFactory.getStoreListForVendors(VendorFactory.getInstance().getVendor()).size() > 0));
    }

    private void onLocationChanged(Location location, String prodID)
    {
        // Double-brace initialization builds a one-element list holding the mug's product id.
        ArrayList<String> prodIds = new ArrayList<String>()
        {{ add(prodID); }};

        // This activity is the receiver, so the search result comes back through storesFound.
        VendorFactory.findStoresUsingLocation(location.getLatitude(), location.getLongitude(), prodIds, this);
    }

    private void isMugAvailale(String prodID)
    {
        // If location permissions aren't given, then simply return
        if (checkPermissions())
        {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION ) != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            Api<Api.ApiOptions.NoOptions> locationApi = LocationServices.API;
            FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

            // This asks for one current location at balanced-power accuracy with no cancellation
            // token. Both listeners are tied to this activity's lifecycle.
            fusedLocationClient.getCurrentLocation(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY, null)
                    .addOnSuccessListener(this, location -> {
                        // The location can be null
                        if (location != null) {
                            onLocationChanged(location, prodID);
                        }
                    })
                    .addOnFailureListener(this, e -> showAlert("Failed to get Location", e.getMessage()));
        }
    }

    private void requestPermission() {

        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(this, "Write External Storage permission allows us to do store images. Please allow this permission in App Settings.", Toast.LENGTH_LONG).show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * A static entry point that shows the location-failure alert on the given activity.
     */
    public static void onLocationFailure(ProductList t, Exception e)
    {
        t.showAlert("Failed to get Location", e.getMessage());
    }

    private void showAlert(String title, String message)
    {
        // setCancelable(false) means the dialog can only be closed with its single button, which
        // cancels it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Allow", (dialog, id) -> dialog.cancel());

        AlertDialog alert = builder.create();
        alert.show();
    }
}
