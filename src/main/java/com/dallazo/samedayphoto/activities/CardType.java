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

import bb.e_2;
import bb.m_2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dallazo.samedayphoto.R;
import com.dallazo.samedayphoto.adapters.CardAdapter;
import com.dallazo.samedayphoto.cards.Cards;
import com.dallazo.samedayphoto.cart.Cart;
import com.dallazo.samedayphoto.firebase.FireBaseReaderWriter;
import com.dallazo.samedayphoto.firebase.FirebaseDatabaseInstance;
import com.dallazo.samedayphoto.firebase.cardCategories.FBCardCategories;
import com.dallazo.samedayphoto.orders.Product;
import com.dallazo.samedayphoto.stores.VendorFactory;

import db.j_2;

import java.io.EOFException;
import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Type;

/**
 * Lists the card categories for the selected card size, loaded from the Firebase category data.
 */
public class CardType extends BaseActivity {

    Context context;
    ListView lv;
    /**
     * Request code passed along with the storage permission request.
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
     * doInBackground returns right after registering the listener. Categories are applied inside
     * the data callback, not in onPostExecute, which does nothing extra.
     */
    public class AsyncTaskFireBaseData extends AsyncTask<Void, Void, Void> {

        private AsyncTaskFireBaseData() {
        }

        //This will get cardcategories data from firebase
        @Override
        public Void doInBackground(Void... params) {

            // Reads the node categories/<Firebase product name for the current card size>.
            FirebaseDatabaseInstance.getInstance().getCardCategoryInstance().b("categories").b(Product.getFireBaseProductNamePerSize(VendorFactory.getInstance().getCardSize())).a(new q9.h() {
                @Override
                public void onDataChange(q9.a_2 dataSnapshot) {

                    String finalJSON = new e_2().d(dataSnapshot.a.a.getValue());

                    try {
                        // If parsing fails, the trace is printed and the list keeps whatever
                        // adapter it already had.
                        FBCardCategories fbCardCategories = FireBaseReaderWriter.fromJsonStringCategoriesList(finalJSON);
                        Cards.getInstance().setCategoryAsPerProductType(fbCardCategories.getSequence());
                        fbCardCategories.getImageURL().setCategoryURL();
                        lv.setAdapter(new CardAdapter(CardType.this));

                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                }

                @Override
                public void onCancelled(@NonNull q9.b_2 databaseError) {
                    // A cancelled read is only logged, so the list stays as it was.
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

    /**
     * Clears the selected category and the cart photos before going back to the product list.
     */
    private void floatingButtonClicked(){
        Cards.getInstance().setSelectedCategory("");
        Cart.getInstance().resetCartPhotos();
        startActivity(new Intent(this, ProductList.class));
    }

    // Parses the JSON text into an object of the given type; null input gives null
    public static Object fromJson(String json, Type typeOfT) {
        e_2 gson = new e_2();
        ib.a_2 typeToken = new ib.a_2<>(typeOfT);
        Object result = null;
        if (json == null) {
            return null;
        }
        StringReader stringReader = new StringReader(json);
        jb.a_2 jsonReader = new jb.a_2(stringReader);
        jsonReader.U = 2;
        boolean isEmpty = true;
        jsonReader.U = 1;
        read:
        {
            Object value;
            try {
                jsonReader.f0();
                // isEmpty is cleared only after the first token has been peeked. An EOF before
                // this point therefore means an empty document, and an EOF after it is an error.
                isEmpty = false;
                m_2 typeAdapter = gson.b(typeToken);
                Class rawType = typeToken.a;
                value = typeAdapter.b(jsonReader);
                Class wrappedType = j_2.l(rawType);
                // A non-null value that is not an instance of the requested type is rejected
                // instead of being returned.
                if (value != null && !wrappedType.isInstance(value)) {
                    throw new ClassCastException("Type adapter '" + typeAdapter + "' returned wrong type; requested " + rawType
                            + " but got instance of " + String.valueOf(value.getClass())
                            + "\nVerify that the adapter was registered for the correct type.");
                }
            } catch (EOFException e) {
                // An empty document yields null
                if (!isEmpty) {
                    throw new bb.h(2, e);
                }
                break read;
            } catch (IllegalStateException e) {
                throw new bb.h(2, e);
            } catch (IOException e) {
                throw new bb.h(2, e);
            } catch (AssertionError e) {
                throw new AssertionError("AssertionError (GSON 2.13.2): " + e.getMessage(), e);
            } finally {
                // Runs on success and on every failure path, so the reader is always left in the
                // same mode.
                jsonReader.U = 2;
            }
            result = value;
        }
        try {
            // After a value is read, leftover input is rejected, so trailing content fails. A null
            // result skips this check.
            if (result != null && jsonReader.f0() != 10) {
                throw new bb.h("JSON document was not fully consumed.", 2);
            }
            return result;
        } catch (jb.c_2 e) {
            throw new bb.h(2, e);
        } catch (IOException e) {
            throw new bb.h(2, e);
        }
    }

    /**
     * Either shows a toast asking the user to allow storage access in settings, or requests the
     * permission with PERMISSION_REQUEST_CODE.
     */
    private void requestPermission() {
        if (d0.a_2.b(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(this, "Write External Storage permission allows us to do store images. Please allow this permission in App Settings.", Toast.LENGTH_LONG).show();
        } else {
            d0.a_2.a(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * True only when write storage permission is currently granted.
     */
    private boolean checkPermission() {
        int result = e0.b_2.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }


}
