/*
 * Shows the selected category's card designs in a grid, with a floating button to leave the
 * screen. onCreate sets up the views, wires the button, then starts a task that reads the
 * category's entries once from Firebase. The snapshot is turned into JSON with Gson and passed to
 * FireBaseReaderWriter before the grid's adapter is attached. On API 23 and above, the button
 * opens CardType only while external-storage write permission is held.
 */
package com.dallazo.onehourphoto.walgreens.android.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.dallazo.onehourphoto.walgreens.android.R;
import com.dallazo.onehourphoto.walgreens.android.adapters.CardAllAdapter;
import com.dallazo.onehourphoto.walgreens.android.cards.Cards;
import com.dallazo.onehourphoto.walgreens.android.stores.VendorFactory;
import com.dallazo.samedayphoto.activities.BaseActivity;
import com.dallazo.samedayphoto.firebase.productlist.FireBaseReaderWriter;
import com.dallazo.samedayphoto.firebase.productlist.ProductListHandler;
import com.dallazo.samedayphoto.orders.Product;

import java.io.IOException;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class CardAll extends BaseActivity {
    Context context;
    GridView gv;
    String size = VendorFactory.getInstance().getCardSize().equals(Product.ProductSize.Size4x8) ? "4x8" : "5x7";
    ProgressBar progressBar;
    private static final int PERMISSION_REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_all);
        setToolbarTitle(R.string.toolbar_title_card_all, null);
        progressBar = (ProgressBar)findViewById(R.id.pb_card_all);

        gv = (GridView) findViewById(R.id.gridView_card_all);
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab_back_preview_card_all);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runtime permissions exist only from API 23, so older devices navigate without a
                // check.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (checkPermission()) {
                        floatingButtonClicked();
                    } else {
                        requestPermission();
                    }
                }else {
                    floatingButtonClicked();
                }
            }
        });
        new AsyncTaskAWSData().execute();

    }
    /**
     * doInBackground only registers a one-shot Firebase read. The data arrives later in
     * onDataChange, which Firebase delivers on the main thread, so the grid can be updated there.
     */
    private class AsyncTaskAWSData extends AsyncTask<Void, Void, Void>{
        String prodOrNot = "production";
        /**
         * Read when the task object is built in onCreate, so the category must be selected in
         * Cards before this activity starts.
         */
        String category = Cards.getInstance().getSelectedCategory();

        @Override
        protected Void doInBackground(Void... voids) {
            DatabaseReference instance = ProductListHandler.getInstance().getCardCategoryInstance();
            DatabaseReference dbReference;
            // Reads the path allcards/production/category/<category>/size; for a category Birthday
            // that is allcards/production/category/Birthday/size.
            dbReference = instance.child("allcards").child(prodOrNot).child("category").child(category).child("size");
            dbReference.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // Gson serialises the snapshot's plain maps, lists and primitives back into a
                    // JSON string; an absent node gives null, which Gson writes as "null".
                    String string = new Gson().toJson(dataSnapshot.getValue());

                    Log.e("string",string);
                    try {
                        // The adapter is attached only if parsing succeeds; on IOException the
                        // grid gets no adapter and a toast is shown.
                        FireBaseReaderWriter.fromJsonStringAllCards(string);
                        CardAll.this.gv.setAdapter(new CardAllAdapter(CardAll.this));
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(CardAll.this, "Unable to load cards. Please try again later.",
                                Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    // A cancelled read is only logged, so the grid stays empty and the user gets
                    // no message.
                    Log.d("ProductList Activity" , "Error trying to get classified ad for update " +databaseError);
                }
            });

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs once doInBackground returns, which is right after the read is registered, not
            // when its data arrives.
            progressBar.setVisibility(View.GONE);
        }
    }
    @Override
    public void onBackPressed() {
    }

    private boolean checkPermission(){
        int storageWrt = ContextCompat.checkSelfPermission(this,WRITE_EXTERNAL_STORAGE);
        return storageWrt == PackageManager.PERMISSION_GRANTED;
    }

    private void floatingButtonClicked(){
        // Clears the category so it no longer holds the previous selection, then opens CardType.
        Cards.getInstance().setSelectedCategory("");
        Intent intent = new Intent(CardAll.this, CardType.class);
        startActivity(intent);
    }

    private  void requestPermission(){
        // When a rationale should be shown, only a toast appears and no request is made. Otherwise
        // the system dialog is requested. requestPermission does not navigate by itself.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_EXTERNAL_STORAGE)){
            Toast.makeText(this,"Write External Storage permission allows us to do store images. Please allow this permission in App Settings.",
                    Toast.LENGTH_LONG).show();
        }else {
            ActivityCompat.requestPermissions(this,new String[] {WRITE_EXTERNAL_STORAGE},PERMISSION_REQUEST_CODE);
        }
    }
}
