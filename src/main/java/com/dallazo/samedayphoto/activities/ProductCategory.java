/*
 * Shows the product categories in a two-column grid after a one-time Firebase read of the Android
 * product list. That read also stores each store's categories, product list, sub-product types and
 * products per category in the VendorFactory singleton. The grid adapter is created only after all
 * of that data has been stored. A parse failure shows a Snackbar. A cancelled read or a missing
 * network shows a Snackbar that stays up, whose Retry runs the whole fetch again. Location
 * permissions are requested on start, but their result does not change anything in this screen.
 */
package com.dallazo.samedayphoto.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.dallazo.samedayphoto.R;
import com.dallazo.samedayphoto.adapters.ProductCategoryAdapter;
import com.dallazo.samedayphoto.api.NetworkConnection;
import com.dallazo.samedayphoto.firebase.FireBaseReaderWriter;
import com.dallazo.samedayphoto.firebase.FirebaseDatabaseInstance;
import com.dallazo.samedayphoto.firebase.productlist.OS;
import com.dallazo.samedayphoto.firebase.productlist.ProdList;
import com.dallazo.samedayphoto.stores.VendorFactory;

import java.io.IOException;

public class ProductCategory extends BaseActivity
{
    /**
     * Also serves as the anchor view for every Snackbar this screen shows.
     */
    private RecyclerView recyclerView;
    private ProductCategoryAdapter adapter;
    ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_category);
        setToolbarTitle(R.string.toolbar_title_product_category, null);
        setBottomNavView();
        FloatingActionButton fab = findViewById(R.id.fab_back_product_category);
        fab.setOnClickListener(view -> floatingButtonClicked());

        recyclerView = findViewById(R.id.product_categoryView);
        recyclerView.setHasFixedSize(true);
        // A span count of 2 lays the categories out in two columns.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        progressBar = findViewById(R.id.pb_product_category);
        // The fetch returns at once and its results arrive later in a callback, so the permission
        // request below does not wait for the data.
        fetchProductCategories();

        // The return value is ignored here; the call matters only because it opens the system
        // dialog when a permission is missing.
        checkLocationPermissions();
    }

    /**
     * Returns true only when both coarse and fine location are granted. If either is missing, it
     * requests both together with request code 0 and returns false.
     */
    private boolean checkLocationPermissions()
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

    private void fetchProductCategories()
    {
        // The bar is shown before the network check, so the no-network branch below has to hide it
        // again.
        progressBar.setVisibility(View.VISIBLE);

        if (NetworkConnection.isNetworkConnected(this))
        {
            // A single-value listener reads the node "os/android" once and then detaches, so later
            // edits in the database do not rebuild this screen.
            FirebaseDatabaseInstance.getInstance().getProductListInstance().child("os").child("android").addListenerForSingleValueEvent(new ValueEventListener()
            {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot)
                {
                    try
                    {
                        // Gson turns the snapshot's plain maps and lists back into JSON, and the
                        // wrapper gives the parser an object keyed "android". For example, a list
                        // [A,B] becomes {"android":[A,B]}.
                        String str = "{\"android\":" + new Gson().toJson(dataSnapshot.getValue()) + '}';
                        android.util.Log.e("string", str);
                        ProdList prodList = FireBaseReaderWriter.fromJsonStringProductList(str);

                        // Each OS entry describes one store, and its four data sets are stored
                        // under that store's name.
                        for (OS os : prodList.getAndroid())
                        {
                            VendorFactory.getInstance().setProductCategoryAsPerVendor(os.getStorename(), os.getProductCategory());
                            VendorFactory.getInstance().setProductListAsPerVendor(os.getStorename(), os.getProductlist());
                            VendorFactory.getInstance().setSubProductTypeForProductType(os.getStorename(), os.getSubProductType());
                            VendorFactory.getInstance().setproductListPerCategory(os.getStorename(), os.getProductsPerCategory());

                            // The category array may be null, so the log prints 0 instead of
                            // reading its length.
                            android.util.Log.i("ProductList Activity", "Vendor Name : " + os.getStorename() + "\tProductList Size : " + (os.getProductCategory() == null ? 0 : os.getProductCategory().length));
                        }

                        android.util.Log.i("ProductList Activity", "Android Prod List Size : " + prodList.getAndroid().length);
                        // The adapter is built only after the loop, so it is created after every
                        // store's data is in VendorFactory.
                        adapter = new ProductCategoryAdapter(ProductCategory.this);
                        recyclerView.setAdapter(adapter);
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                        // A duration of 0 is Snackbar.LENGTH_LONG.
                        Snackbar.make(recyclerView, "Failed to parse data", 0).show();
                    }
                    finally
                    {
                        // The bar is hidden after both a successful parse and a failed one.
                        progressBar.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError)
                {
                    progressBar.setVisibility(View.GONE);
                    android.util.Log.d("ProductList Activity", "Error trying to get classified ad for update " + databaseError);
                    // A duration of -2 is Snackbar.LENGTH_INDEFINITE, so the message stays until
                    // Retry is pressed or the bar is dismissed.
                    Snackbar snackbar = Snackbar.make(recyclerView, "Failed to load data", -2);
                    // Retry shows the progress bar again and checks the network again before it
                    // reads.
                    snackbar.setAction("Retry", view -> ProductCategory.this.fetchProductCategories());
                    snackbar.show();
                }
            });
        }
        else
        {
            //
            // No network is available.
            //
            progressBar.setVisibility(View.GONE);
            Snackbar snackbar = Snackbar.make(recyclerView, "No network connection", -2);
            snackbar.setAction("Retry", view -> ProductCategory.this.fetchProductCategories());
            snackbar.show();
        }
    }

    private void floatingButtonClicked()
    {
        //
        // Go back to Home screen
        //
        Intent callBackIntent = new Intent(ProductCategory.this, VendorFactory.homeActivityPerApp());
        startActivity(callBackIntent);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Frees Glide's in-memory image cache once the screen is no longer visible.
        Glide.get(this).clearMemory();
    }
}
