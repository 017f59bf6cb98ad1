/*
 * Lists the card categories available for the selected card size and offers a way back to the
 * product list. onCreate sets up the screen and back button, then starts an AsyncTask. That task
 * only registers a one-shot Firebase listener on the category node for the current size. When data
 * arrives, the snapshot is turned back into JSON and parsed, and the category order goes to Cards
 * before the list adapter is built. A static fromJson helper parses text strictly after a lenient
 * read, and two helpers handle write-storage permission.
 */
package com.dallazo.samedayphoto.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.Primitives;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;
import com.dallazo.samedayphoto.R;
import com.dallazo.samedayphoto.adapters.CardAdapter;
import com.dallazo.samedayphoto.cards.Cards;
import com.dallazo.samedayphoto.cart.Cart;
import com.dallazo.samedayphoto.firebase.FireBaseReaderWriter;
import com.dallazo.samedayphoto.firebase.FirebaseDatabaseInstance;
import com.dallazo.samedayphoto.firebase.cardCategories.FBCardCategories;
import com.dallazo.samedayphoto.orders.Product;
import com.dallazo.samedayphoto.stores.VendorFactory;

import java.io.EOFException;
import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Type;

public class CardType extends BaseActivity {

    /**
     * Set to this in onCreate.
     */
    Context context;
    ListView lv;
    /**
     * Request code passed to requestPermissions, so a permission result can be matched to this
     * request.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;

    @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_card_type);
            setToolbarTitle(R.string.toolbar_title_card_type,null);

            context = this;
            lv = (ListView) findViewById(R.id.listView);
            FloatingActionButton mFabBack = (FloatingActionButton) findViewById(R.id.fab_back_preview_card_type);
            mFabBack.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            floatingButtonClicked();
                        }
                    });


            new AsyncTaskFireBaseData().execute();
        }


    /**
     * doInBackground returns as soon as the listener is registered, so onPostExecute runs before
     * the categories have arrived.
     */
    public class AsyncTaskFireBaseData extends AsyncTask<Void, Void, Void> {

        private AsyncTaskFireBaseData() {
        }

        //This will get cardcategories data from firebase
        @Override
        public Void doInBackground(Void... params) {

            // Reads the node categories/<product name for the card size> once; the listener is not
            // kept for later changes.
            FirebaseDatabaseInstance.getInstance().getCardCategoryInstance().child("categories").child(Product.getFireBaseProductNamePerSize(VendorFactory.getInstance().getCardSize())).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    // Re-serialises the snapshot's maps and lists to a JSON string so the
                    // project's category parser can read it.
                    String finalJSON = new Gson().toJson(dataSnapshot.getValue());

                    try {
                        FBCardCategories fbCardCategories = FireBaseReaderWriter.fromJsonStringCategoriesList(finalJSON);
                        // Categories are stored and their image URLs applied before the adapter is
                        // created, so the adapter sees the loaded data.
                        Cards.getInstance().setCategoryAsPerProductType(fbCardCategories.getSequence());
                        fbCardCategories.getImageURL().setCategoryURL();
                        lv.setAdapter(new CardAdapter(CardType.this));

                    } catch (IOException e) {
                        e.printStackTrace();
                        // On a parse failure the list stays empty and the user is told to retry.
                        Toast.makeText(CardType.this, "Unable to load card categories. Please try again.", Toast.LENGTH_LONG).show();
                    }


                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    // A cancelled read is only logged, and the list stays empty.
                    Log.d("ProductList Activity", "Error trying to get classified ad for update " + databaseError);

                }
            });

            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }


    @Override
    public void onBackPressed() { /* Do nothing */}

    private void floatingButtonClicked(){
        // Clears the selected category and the cart's photos before returning to the product list,
        // so a new product starts fresh.
        Cards.getInstance().setSelectedCategory("");
        Cart.getInstance().resetCartPhotos();
        startActivity(new Intent(this, ProductList.class));
    }

    // Parses the JSON text into an object of the given type; null input gives null
    public static Object fromJson(String json, Type typeOfT) {
        // The adapter for the requested type is looked up from a plain Gson, so only Gson's
        // built-in adapters apply.
        Gson gson = new Gson();
        TypeToken<?> typeToken = TypeToken.get(typeOfT);
        Object result = null;
        if (json == null) {
            return null;
        }
        StringReader stringReader = new StringReader(json);
        JsonReader jsonReader = new JsonReader(stringReader);
        jsonReader.setLenient(false);
        boolean isEmpty = true;
        // The value itself is read leniently, and the finally block restores strict mode before
        // the trailing-content check below.
        jsonReader.setLenient(true);
        read:
        {
            Object value;
            try {
                // Peeking reads the first token; if the input has no tokens, such as "" or only
                // whitespace, EOFException is thrown while isEmpty is still true.
                jsonReader.peek();
                isEmpty = false;
                TypeAdapter<?> typeAdapter = gson.getAdapter(typeToken);
                Class rawType = typeToken.getRawType();
                value = typeAdapter.read(jsonReader);
                // Wrapping maps a primitive such as int.class to Integer, so a boxed value read
                // for a primitive type passes the instance check.
                Class wrappedType = Primitives.wrap(rawType);
                if (value != null && !wrappedType.isInstance(value)) {
                    throw new ClassCastException("Type adapter '" + typeAdapter + "' returned wrong type; requested " + rawType
                            + " but got instance of " + String.valueOf(value.getClass())
                            + "\nVerify that the adapter was registered for the correct type.");
                }
            } catch (EOFException e) {
                // An empty document yields null
                if (!isEmpty) {
                    // An EOF after the first token means a truncated document, for example "{",
                    // which becomes a syntax error.
                    throw new JsonSyntaxException(e);
                }
                // Leaves the block without assigning result, so an empty document returns null.
                break read;
            } catch (IllegalStateException e) {
                throw new JsonSyntaxException(e);
            } catch (IOException e) {
                throw new JsonSyntaxException(e);
            } catch (AssertionError e) {
                // Re-throws with the message prefixed and the original error kept as the cause.
                throw new AssertionError("AssertionError (GSON 2.13.2): " + e.getMessage(), e);
            } finally {
                jsonReader.setLenient(false);
            }
            result = value;
        }
        try {
            // For a non-null value, any remaining token fails; for example "1 2" read as Integer
            // throws "not fully consumed". For a null result, such as an empty document, the check
            // is skipped.
            if (result != null && jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonSyntaxException("JSON document was not fully consumed.");
            }
            return result;
        } catch (MalformedJsonException e) {
            throw new JsonSyntaxException(e);
        } catch (IOException e) {
            throw new JsonSyntaxException(e);
        }
    }

    private void requestPermission() {
        // If the system says a rationale should be shown, only a toast is displayed and no request
        // is made; otherwise the permission is requested with PERMISSION_REQUEST_CODE.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(this, "Write External Storage permission allows us to do store images. Please allow this permission in App Settings.", Toast.LENGTH_LONG).show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        }
    }

    private boolean checkPermission() {
        // Returns true only when write-storage permission is currently granted.
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }


}
