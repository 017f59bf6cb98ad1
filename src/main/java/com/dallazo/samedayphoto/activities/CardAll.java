/*
 * Shows a grid of card, collage or banner designs for the category selected in the Cards
 * singleton. onCreate sets the title by product type, then starts AsyncTaskFirebaseData, which
 * registers a one-time read of that category's sizes in Firebase. When the data arrives, it is
 * converted to JSON, parsed by FireBaseReaderWriter and shown through a CardAllAdapter. The
 * floating button clears the category and opens CardType. Back is disabled, including
 * BaseActivity's back button, which goes through onBackPressed.
 */
package com.dallazo.samedayphoto.activities;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.dallazo.samedayphoto.R;
import com.dallazo.samedayphoto.adapters.CardAllAdapter;
import com.dallazo.samedayphoto.cards.Cards;
import com.dallazo.samedayphoto.firebase.FireBaseReaderWriter;
import com.dallazo.samedayphoto.firebase.FirebaseDatabaseInstance;

import java.io.IOException;

public class CardAll extends BaseActivity
{

    GridView gv;
    ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_all);


        // So we can set the text below
        TextView title = findViewById(R.id.content_card_all_txtTitle);

        // Product types are checked in order: collage, then banner, and anything else is treated
        // as a card.
        if(ActivityUtils.isProductType("COLLAGEPRINT")) {
            setToolbarTitle(R.string.toolbar_title_collage_all, null);
            title.setText(R.string.toolbar_title_collage_all);
        }
        else if(ActivityUtils.isProductType("VINYLBANNER")) {
            setToolbarTitle(R.string.toolbar_title_banner_all, null);
            title.setText(R.string.toolbar_title_banner_all);
        }
        else {
            setToolbarTitle(R.string.toolbar_title_card_all, null);
            title.setText(R.string.toolbar_title_card_all);
        }

        progressBar = findViewById(R.id.pb_card_all);
        gv = findViewById(R.id.gridView_card_all);
        FloatingActionButton fabTypes = findViewById(R.id.fab_back_preview_card_all);
        fabTypes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatingButtonClicked();
            }
        });

        AsyncTaskFirebaseData asyncTaskFirebaseData = new AsyncTaskFirebaseData();
        asyncTaskFirebaseData.execute();
    }


    public class AsyncTaskFirebaseData extends AsyncTask<Void, Void, Void>
    {
        /**
         * This is the environment segment of the database path below.
         */
        String prodOrNot = "production";
        /**
         * The category is read when the task is constructed in onCreate, not when it runs.
         */
        String category = Cards.getInstance().getSelectedCategory();

        @Override
        public Void doInBackground(Void... params)
        {
            // doInBackground only registers this listener and returns; the Realtime Database
            // delivers its callbacks on the main thread, which is why the grid's adapter can be
            // set here.
            ValueEventListener postListener = new ValueEventListener()
            {
                @Override
                public void onDataChange(DataSnapshot snapshot)
                {
                    Gson gson = new Gson();
                    // The raw snapshot value is serialised with Gson so that FireBaseReaderWriter
                    // can parse it from a JSON string.
                    String json = gson.toJson(snapshot.getValue());

                    try {

                        FireBaseReaderWriter.fromJsonStringAllCards(json);
                        // The adapter is built only after parsing has returned; if parsing fails,
                        // the grid keeps its previous adapter and a toast is shown.
                        CardAllAdapter adapter = new CardAllAdapter(CardAll.this);
                        gv.setAdapter(adapter);

                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(CardAll.this, "Unable to load cards. Please try again.", Toast.LENGTH_LONG).show();
                    }
                }
                @Override
                public void onCancelled(@NonNull DatabaseError databaseError)
                {
                    Log.d("ProductList Activity", "Error trying to get classified ad for update " + databaseError);
                }
            };

            // Reads allcards/production/category/<category>/size once, so later changes in the
            // database do not update the grid.
            FirebaseDatabaseInstance.getInstance().getCardCategoryInstance()
                        .child("allcards")
                        .child(prodOrNot)
                        .child("category")
                        .child(category)
                        .child("size")
                        .addListenerForSingleValueEvent(postListener);
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);
            // Runs as soon as the listener is registered, so the progress bar is hidden before the
            // data arrives.
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the selected category and opens the card type screen
     */
    private void floatingButtonClicked()
    {
        // This activity is not finished here.
        Cards.getInstance().setSelectedCategory("");
        Intent intent = new Intent(this , CardType.class);
        startActivity(intent);
    }

    // Back navigation is disabled on this screen
    @Override
    public void onBackPressed()
    {
    }


    // Identifier for the permission request
    private static final int PERMISSION_REQUEST_CODE = 1;

    /**
     * If the user has already refused the permission, only a toast pointing to App Settings is
     * shown and no new request is made.
     */
    private void requestPermission() {

        if (ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_EXTERNAL_STORAGE))
        {
            Toast.makeText(this,"Write External Storage permission allows us to do store images. Please allow this permission in App Settings.", Toast.LENGTH_LONG).show();
        }
        else
        {
            ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        }
    }

    private boolean checkPermission()
    {
        int result = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE);
        // Returns true only when write-external-storage access is currently granted.
        return result == PackageManager.PERMISSION_GRANTED;
    }
}
