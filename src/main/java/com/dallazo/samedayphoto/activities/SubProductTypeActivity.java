/*
 * Screen listing sub-product types, built on the product list layout. The list adapter is
 * constructed in an AsyncTask and attached, with the progress bar hidden, back on the main thread.
 * onCreate also asks for write-storage permission and wires a floating button back to ProductList.
 * Up navigation rebuilds a parent back stack when needed, and the system Back key is ignored.
 */
package com.dallazo.samedayphoto.activities;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dallazo.samedayphoto.R;
import com.dallazo.samedayphoto.adapters.SubProductTypeAdapter;

public class SubProductTypeActivity extends BaseActivity {
    ListView lv;
    Context context;
    ProgressBar progressBar;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);

        setToolbarTitle(R.string.toolbar_title_product_list, null);
        setBottomNavView();
        context = SubProductTypeActivity.this;
        lv = (ListView) findViewById(R.id.product_listView);

        // Started before the permission request, so the list loads whatever the user answers.
        new AsyncTaskFirebaseData().execute();

        // Request the necessary permissions
        requestPermission();

        FloatingActionButton fab_back_product_list = (FloatingActionButton)findViewById(R.id.fab_back_product_list);
        // The click goes through the static dispatcher to the private handler, which opens
        // ProductList.
        fab_back_product_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dispatchFloatingButtonClick(SubProductTypeActivity.this);
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {

            // This is called when the Home (Up) button is pressed in the action bar.
            // Create an intent that starts the hierarchical parent activity.
            Intent upIntent = NavUtils.getParentActivityIntent(this);
            // When Up must recreate the task, a back stack of the parent's own parents is built
            // before the parent intent, so Back from the parent behaves as if the app had been
            // opened normally.
            if (shouldUpRecreateTask(upIntent)) {
                // This activity is not part of the application's task, so create a new task
                // with a synthesized back stack.
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                ComponentName component = upIntent.getComponent();
                // An intent without an explicit component is resolved against the package manager.
                // If that also fails, only the parent intent itself is started.
                if (component == null) {
                    component = upIntent.resolveActivity(getPackageManager());
                }
                if (component != null) {
                    stackBuilder.addParentStack(component);
                }
                stackBuilder.addNextIntent(upIntent);
                stackBuilder.startActivities();
            } else {
                // Within the same task, this returns to the existing parent instance instead of
                // starting a new one.
                navigateUpTo(upIntent);
            }
            return true;
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears Glide's memory cache once the screen stops being visible.
        com.bumptech.glide.Glide.get(this).clearMemory();
    }

    @Override
    public void onBackPressed() { }

    public static void dispatchFloatingButtonClick(SubProductTypeActivity t)
    {
        t.floatingButtonClicked();
    }
    private void floatingButtonClicked() {
        startActivity(new Intent(SubProductTypeActivity.this, ProductList.class));
    }

    public class AsyncTaskFirebaseData extends AsyncTask<Void, Void, Void>{

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The progress bar is looked up on the main thread before the background work starts,
            // so onPostExecute can hide it.
            progressBar = findViewById(R.id.pb_product_list);
        }

        private SubProductTypeAdapter adapter;

        @Override
        public Void doInBackground(Void... voids) {

            // Only the adapter's construction runs off the main thread; it is held in this field
            // until onPostExecute attaches it to the ListView.
            adapter = new SubProductTypeAdapter(SubProductTypeActivity.this);

            return null;

        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            lv.setAdapter(adapter);
            progressBar.setVisibility(View.GONE);
        }
    }
    /**
     * True only when write-storage permission is already granted; requestPermission does not
     * consult it.
     */
    private boolean checkPermission() {
        // Check if the app has the WRITE_EXTERNAL_STORAGE permission
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Request code used for the write-storage request, distinct from the 0 used by SplashActivity.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;

    /**
     * If the system says a rationale should be shown, only a long toast appears and no request is
     * made on that pass; otherwise the system permission dialog is shown under
     * PERMISSION_REQUEST_CODE.
     */
    private void requestPermission() {
        // Request the WRITE_EXTERNAL_STORAGE permission
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Show a message to the user explaining why the permission is necessary
            Toast.makeText(this, "Write External Storage permission allows us to do store images. Please allow this permission in App Settings.", Toast.LENGTH_LONG).show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        }
    }



}
