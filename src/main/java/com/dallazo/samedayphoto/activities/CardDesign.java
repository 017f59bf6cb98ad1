/*
 * Runs the card design screen, where the user edits the sides of the selected card layout in tabs.
 * onCreate resolves the layout name, forcing a fixed name for three product types, and then starts
 * PreLoading. PreLoading adds tabs for the current card size and binds the ViewPager on the UI
 * thread. It then reuses cached card details or reads them once from Firebase, and finally
 * loadTabs attaches the pager adapter. Selection and progress state live in the Cards, Variables
 * and VendorFactory singletons, which the menu handlers read and reset when leaving the screen.
 */
package com.dallazo.samedayphoto.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.dallazo.samedayphoto.R;
import com.dallazo.samedayphoto.adapters.TabPagerAdapter;
import com.dallazo.samedayphoto.cards.Cards;
import com.dallazo.samedayphoto.cards.LayoutsAll;
import com.dallazo.samedayphoto.cards.Variables;
import com.dallazo.samedayphoto.cart.Cart;
import com.dallazo.samedayphoto.firebase.FireBaseReaderWriter;
import com.dallazo.samedayphoto.firebase.FirebaseDatabaseInstance;
import com.dallazo.samedayphoto.firebase.cardDetails.FBCardDetails;
import com.dallazo.samedayphoto.fragments.CardBack;
import com.dallazo.samedayphoto.fragments.CardFront;
import com.dallazo.samedayphoto.fragments.CardInnerLeft;
import com.dallazo.samedayphoto.fragments.CardInnerRight;
import com.dallazo.samedayphoto.orders.Product;
import com.dallazo.samedayphoto.stores.VendorFactory;
import com.dallazo.samedayphoto.util.NavItem;
import com.dallazo.samedayphoto.util.NavItemMapper;

import java.io.IOException;

/**
 * One empty onFragmentInteraction serves all four fragment listener interfaces, since they share
 * the same signature.
 */
public class CardDesign extends BaseActivity
        implements CardFront.OnFragmentInteractionListener, CardBack.OnFragmentInteractionListener,
        CardInnerLeft.OnFragmentInteractionListener,
        CardInnerRight.OnFragmentInteractionListener {

    public static boolean folded = true;
    /**
     * Only this request code is matched in onRequestPermissionsResult; results for any other code
     * are ignored there.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    public ImageView imageViewBackground;
    CardFront cardFront;
    public int top, bottom, left, right;
    public RelativeLayout layout_23;
    /**
     * Released and set to null by recycleBitmap.
     */
    public Bitmap bitmap_template;
    private static int type;
    private TabLayout tabLayout;
    private ViewPager mViewPager;
    private String layoutName;
    private String category;
    /**
     * Static so that getToolbar needs no instance; it holds whatever the most recently created
     * CardDesign assigned in onCreate, and is null before any onCreate.
     */
    private static Toolbar toolbar; // action bar

    public CardDesign() {
    }

    /**
     * These static accessors take the activity explicitly, and PreLoading reaches the activity's
     * fields through them.
     */
    public static String getLayoutName(CardDesign cardDesign) {
        return cardDesign.layoutName;
    }

    public static ViewPager getViewPager(CardDesign cardDesign) {
        return cardDesign.mViewPager;
    }

    public static void showConnectionError(CardDesign cardDesign) {
        cardDesign.showAlert("Something went wrong.", "Check your internet connection and try again. If the isue persists, please email us at help@store.example with the product type and template number you are trying to create.");
    }

    public static TabLayout getTabLayout(CardDesign cardDesign) {
        return cardDesign.tabLayout;
    }

    public static void setViewPager(CardDesign cardDesign, ViewPager viewPager) {
        cardDesign.mViewPager = viewPager;
    }

    public static Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Shows a dialog whose Ok button only closes it, and also auto-dismisses it after a delay.
     */
    private void showAlert(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        final AlertDialog alert = builder.create();
        alert.show();

        // Dismiss the alert automatically after a few seconds
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (alert.isShowing()) {
                    alert.dismiss();
                }
            }
        };
        // Closing the dialog by hand removes the pending runnable, so the timer does not fire
        // later against a dialog that is already gone.
        alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                handler.removeCallbacks(runnable);
            }
        });
        // 4000 ms, so the dialog closes by itself after four seconds if it is still showing.
        handler.postDelayed(runnable, 4000);
    }

    @SuppressLint("ResourceType")
    public void onCreate(Bundle savedInstanceState) {
        Log.i("CardDesign", "onCreateView");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_design);
        // Pan mode moves the window instead of resizing it when the keyboard opens for text
        // editing.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        tabLayout = (TabLayout) findViewById(R.id.tabs);

        //Creating the ToolBar and setting it to act as the Action Bar for this Activity window.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setLogo(R.mipmap.ic_launcher);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Toast.makeText(this, "Tap on text to edit.", Toast.LENGTH_LONG).show();

        category = Cards.getInstance().getSelectedCategory();

        cardFront = (CardFront) getSupportFragmentManager().findFragmentById(R.id.container);

        // These three product types skip the card choice, so a fixed layout name is stored here;
        // this must happen before layoutName is read below.
        if (ActivityUtils.isProductType("CUSTOMCOVER")) {
            Cards.getInstance().setSelectedCard("CustomCover2");
        } else if (ActivityUtils.isProductType("COASTERS")) {
            Cards.getInstance().setSelectedCard("TextCoaster");
        } else if (ActivityUtils.isProductType("SLIDEINCALENDARS")) {
            Cards.getInstance().setSelectedCard("SlideInCalendar");
        }

        layoutName = Cards.getInstance().getSelectedCard();
        // Started after layoutName is set, because doInBackground uses it as the Firebase key.
        new PreLoading().execute();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_testing_tabbed, menu);
        return true;
    }

    public void onFragmentInteraction(Uri uri) {
    }


    /**
     * NEXT opens the preview only when the preview-progress flag is set and every image is filled.
     * If any image is missing, a dialog offers OK to stay or "No, Thanks" to preview anyway. If
     * all images are set but the flag is false, the click is consumed and nothing happens.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        NavItem navItem = NavItemMapper.fromId(item.getItemId());
        switch (navItem) {
            case NEXT: {
                Log.d("Cards Design", "Clicked Forward");
                boolean allImagesSet = Variables.getInstance().allImagesSet();
                if (Variables.getInstance().getPreviewProgressCardDesign() && allImagesSet) {
                    startActivity(new Intent(this, CardPreview.class));
                }

                if (!allImagesSet) {
                    AlertDialog dialog = new AlertDialog.Builder(this).create();
                    dialog.setIcon(android.R.drawable.ic_dialog_alert);
                    dialog.setTitle("Card Design is Incomplete!");
                    dialog.setMessage("Please fill in all the images by clicking on each tab.");

                    dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No, Thanks", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            Intent i = new Intent(CardDesign.this, CardPreview.class);
                            startActivity(i);
                        }
                    });
                    dialog.show();
                }
                return true;
            }
            case UP: {

                // With the flag unset, UP is consumed and does nothing.
                if (Variables.getInstance().getPreviewProgressCardDesign()) {
                    // Leaving a collage print resets the stored size to the 5x7 collage print.
                    if (ActivityUtils.isProductType("COLLAGEPRINT")) {
                        (VendorFactory.getInstance()).setCardSize(Product.ProductSize.CollagePrint5x7);
                    }
                    Intent intent = null;
                    // The fixed-layout product types had no card chooser, so they return to the
                    // product list; every other type returns to the card list.
                    if (ActivityUtils.isProductType("CUSTOMCOVER") || ActivityUtils.isProductType("COASTERS") || ActivityUtils.isProductType("SLIDEINCALENDARS")) {
                        intent = new Intent(this, ProductList.class);
                    } else {
                        intent = new Intent(this, CardAll.class);
                    }
                    intent.setFlags(335577088);
                    // Clearing the cached details means the next layout's PreLoading will fetch
                    // fresh details instead of reusing these.
                    Cards.getInstance().resetSelectedCardDetails();
                    Variables.getInstance().resetImagesSet();
                    startActivity(intent);
                }
                return true;
            }
            default: {
                return super.onOptionsItemSelected(item);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // An empty grantResults, as when the request is interrupted, is logged as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e("value", "Permission Granted, Now you can use local drive .");
                } else {
                    Log.e("value", "Permission Denied, You cannot use local drive .");
                }
                break;
        }
    }

    public void onStop() {
        super.onStop();
    }

    /**
     * The isRecycled guard prevents a second recycle, and nulling the field makes later calls skip
     * the bitmap.
     */
    public void recycleBitmap() {
        if (bitmap_template != null && !bitmap_template.isRecycled()) {
            bitmap_template.recycle();
            bitmap_template = null;
        }
    }

    public void resetCardDetails() {
        // Resets each side up to the vendor's side count, so the static sides array must hold at
        // least that many entries. LayoutsAll.getInstance() is invoked before each index into it.
        // Cart photos are cleared after the loop.
        for (int j = 0; j < (VendorFactory.getInstance()).getNoOfSidesForCards(); j++) {
            LayoutsAll.getInstance();
            LayoutsAll.sides[j].reset();
        }
        (Cart.getInstance()).resetCartPhotos();
    }

    /**
     * Order matters here. onPreExecute runs on the UI thread and adds the tabs and sets
     * mViewPager, then doInBackground runs on a worker thread. loadTabs needs both the tab count
     * and the pager, so it must run after onPreExecute.
     */
    public class PreLoading extends AsyncTask<Void, Void, Void> {

        /**
         * The adapter is sized from the current tab count. The pager and the tabs are then linked
         * both ways: swiping updates the selected tab, and selecting a tab moves the pager.
         */
        private void loadTabs() {
            final TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), getTabLayout(CardDesign.this).getTabCount());
            getViewPager(CardDesign.this).setAdapter(tabPagerAdapter);
            getViewPager(CardDesign.this).addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(getTabLayout(CardDesign.this)));
            getTabLayout(CardDesign.this).addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

                public void onTabSelected(TabLayout.Tab tab) {
                    getViewPager(CardDesign.this).setCurrentItem(tab.getPosition());
                }

                public void onTabUnselected(TabLayout.Tab tab) {
                }

                public void onTabReselected(TabLayout.Tab tab) {
                }
            });

            // If no details were loaded, the adapter stays attached but the orientation step below
            // is skipped.
            if (Cards.getInstance().getSelectedCardDetails() == null) {
                return;
            }

            if (Cards.getInstance().getSelectedCardDetails().getTemplateHeight() > Cards.getInstance().getSelectedCardDetails().getTemplateWidth()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        /**
         * Returns at once. When details must be fetched, the work continues in the listener
         * callback, and onPostExecute only calls super.
         */
        public Void doInBackground(Void... voids) {
            Log.i("LayoutName = ", getLayoutName(CardDesign.this));

            // Cached details are reused. Otherwise they are read once from the Firebase
            // card-details node under the layout name, and loadTabs runs from that callback.
            if (Cards.getInstance().getSelectedCardDetails() == null) {
                FirebaseDatabaseInstance.getInstance().getCardDetailsInstance().child(getLayoutName(CardDesign.this)).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        // On cancellation the failure is only logged, and loadTabs never runs, so
                        // the pager gets no adapter.
                        Log.d("ProductList Activity", "Error trying to get classified ad for update " + databaseError);
                    }

                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        FBCardDetails cardDetails = null;
                        // Gson serialises the snapshot's plain map and list value back to JSON,
                        // which the reader then parses into FBCardDetails.
                        String jsonStr = new Gson().toJson(snapshot.getValue());
                        Log.e("string", jsonStr);
                        try {
                            cardDetails = FireBaseReaderWriter.fromJsonStringCardDetails(jsonStr);
                            // A null parse result shows the connection alert. An IOException only
                            // prints the stack trace, so null details are stored without an alert.
                            if (cardDetails == null) {
                                showConnectionError(CardDesign.this);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // The details are stored before loadTabs, whose null check reads them back
                        // from Cards.
                        Cards.getInstance().setSelectedCardDetails(cardDetails);
                        loadTabs();
                    }
                });
            } else {
                // The pager and the tabs are views, so they are wired on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadTabs();
                    }
                });
            }

            return null;
        }

        /**
         * The tab sets depend on card size: one tab for Size4x8 and unlisted sizes, two for the
         * double-sided and stationery sizes, and four for FoldedCard5x7. Collage, cover, calendar,
         * coaster and banner sizes add no tabs and only retitle the toolbar, so loadTabs later
         * creates the adapter with a tab count of zero.
         */
        public void onPreExecute() {
            super.onPreExecute();
            switch (VendorFactory.getInstance().getCardSize()) {
                case Size4x8:
                    getTabLayout(CardDesign.this).addTab(getTabLayout(CardDesign.this).newTab().setText("Front"));
                    break;
                case DoubleSidedCard5x7:
                case WStationeryRound5x7:
                    getTabLayout(CardDesign.this).addTab(getTabLayout(CardDesign.this).newTab().setText("Front"));
                    getTabLayout(CardDesign.this).addTab(getTabLayout(CardDesign.this).newTab().setText("Back"));
                    break;
                case StationeryCard4x8:
                    getTabLayout(CardDesign.this).addTab(getTabLayout(CardDesign.this).newTab().setText("Front"));
                    getTabLayout(CardDesign.this).addTab(getTabLayout(CardDesign.this).newTab().setText("Back"));
                    break;
                case FoldedCard5x7:
                    getTabLayout(CardDesign.this).addTab(getTabLayout(CardDesign.this).newTab().setText("Front"));
                    getTabLayout(CardDesign.this).addTab(getTabLayout(CardDesign.this).newTab().setText("Inner Left"));
                    getTabLayout(CardDesign.this).addTab(getTabLayout(CardDesign.this).newTab().setText("Inner Right"));
                    getTabLayout(CardDesign.this).addTab(getTabLayout(CardDesign.this).newTab().setText("Back"));
                    break;
                case CollagePrint5x7:
                case CollagePrint8x10:
                case CollageCanvas5x7:
                case CollageCanvas8x10:
                case CollageCanvas11x14:
                case CollageCanvas16x20:
                case CollageAcrylic8x10:
                case CollageBamboo8x10:
                case CollageWood8x10:
                    getToolbar().setTitle("Add Photos to Collage");
                    break;
                case CustomCover8x10:
                    getToolbar().setTitle("Front & Back Cover");
                    break;
                case SlideInCalendar8x10:
                    getToolbar().setTitle("Cover Page");
                    break;
                case TextCoasters12Pc:
                    getToolbar().setTitle(" ");
                    break;
                case VinylBanner24x72:
                case VinylBanner24x96:
                    getToolbar().setTitle("Add Photo/s to Banner");
                    break;
                default:
                    getTabLayout(CardDesign.this).addTab(getTabLayout(CardDesign.this).newTab().setText("Front"));
                    break;
            }

            // The pager must be assigned here, before doInBackground, because loadTabs
            // dereferences it.
            setViewPager(CardDesign.this, (ViewPager) findViewById(R.id.container));
            // A limit of 4 on each side keeps every page alive when there are at most four tabs,
            // so edits on other sides survive tab switches.
            getViewPager(CardDesign.this).setOffscreenPageLimit(4);
        }

        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }
}
