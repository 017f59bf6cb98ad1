/*
 * Hosts the card editor, a tab strip and a view pager with one tab per side of the current card
 * size. onCreate sets up the toolbar, stores the selected category and runs PreLoading. PreLoading
 * builds the tabs and pager on the main thread, loads layout and side data through
 * AWSDynamoDBAdapter in the background when needed, and then fixes the screen orientation to the
 * layout's shape. The side fragments' interaction callbacks are empty here. Menu actions go
 * forward to CardPreview or back to CardAll, but only while Variables' preview-progress flag is
 * set.
 */
package com.dallazo.onehourphoto.walgreens.android.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dallazo.onehourphoto.walgreens.android.R;
import com.dallazo.onehourphoto.walgreens.android.adapters.TabPagerAdapter;
import com.dallazo.onehourphoto.walgreens.android.cards.Cards;
import com.dallazo.onehourphoto.walgreens.android.cards.LayoutsAll;
import com.dallazo.onehourphoto.walgreens.android.cards.Variables;
import com.dallazo.onehourphoto.walgreens.android.database.AWSDynamoDBAdapter;
import com.dallazo.onehourphoto.walgreens.android.fragments.CardBack;
import com.dallazo.onehourphoto.walgreens.android.fragments.CardFront;
import com.dallazo.onehourphoto.walgreens.android.fragments.CardInnerLeft;
import com.dallazo.onehourphoto.walgreens.android.fragments.CardInnerRight;
import com.dallazo.onehourphoto.walgreens.android.stores.VendorFactory;
import com.dallazo.samedayphoto.activities.BaseActivity;
import com.dallazo.samedayphoto.cart.Cart;
import com.dallazo.samedayphoto.imagesources.GlideApp;

public class CardDesign extends BaseActivity  implements CardFront.OnFragmentInteractionListener, CardBack.OnFragmentInteractionListener, CardInnerLeft.OnFragmentInteractionListener, CardInnerRight.OnFragmentInteractionListener{

    /**
     * onPreExecute, doInBackground and onPostExecute run in that order, so the tabs and pager
     * exist before layout data is fetched, and orientation is set after the fetch.
     */
    public class PreLoading extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Tab count follows the card size: Size4x8 gets 1 tab, DoubleSidedCard5x7 gets 2,
            // FoldedCard5x7 gets 4, and any other size gets 1. The pager adapter is sized from
            // this count.
            switch (VendorFactory.getInstance().getCardSize()) {
                case Size4x8:
                    tabLayout.addTab(tabLayout.newTab().setText("Front"));
                    break;
                case DoubleSidedCard5x7:
                    tabLayout.addTab(tabLayout.newTab().setText("Front"));
                    tabLayout.addTab(tabLayout.newTab().setText("Back"));
                    break;
                case FoldedCard5x7:
                    tabLayout.addTab(tabLayout.newTab().setText("Front"));
                    tabLayout.addTab(tabLayout.newTab().setText("Inner Left"));
                    tabLayout.addTab(tabLayout.newTab().setText("Inner Right"));
                    tabLayout.addTab(tabLayout.newTab().setText("Back"));
                    break;
                default:
                    tabLayout.addTab(tabLayout.newTab().setText("Front"));
                    break;
            }
            mViewPager = (ViewPager) findViewById(R.id.container);
            // A limit of 4 keeps every page alive even for the folded card's 4 tabs, so switching
            // tabs never destroys a side's fragment.
            mViewPager.setOffscreenPageLimit(4);
            TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
            mViewPager.setAdapter(pagerAdapter);
            // Two-way sync: swiping the pager moves the tab indicator, and selecting a tab moves
            // the pager to the same position.
            mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    mViewPager.setCurrentItem(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Portrait only when the layout is taller than wide. For example, height 700 and width
            // 500 give portrait, while equal sides give landscape.
            if (LayoutsAll.getInstance().getLayout_height() > LayoutsAll.getInstance().getLayout_width()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Loads only when LayoutsAll holds no layout name or a different one than the selected
            // card, so reopening the same card reuses the loaded data.
            if (LayoutsAll.getInstance().getLayoutname() == null || LayoutsAll.getInstance().getLayoutname().equals("") || !LayoutsAll.getInstance().getLayoutname().equals(layoutName)) {
                AWSDynamoDBAdapter.getInstance().initializeLayouts(category, layoutName);
                // Sides are loaded by index after the layout itself; with 4 sides that is indexes
                // 0, 1, 2 and 3.
                for (int i = 0; i < VendorFactory.getInstance().getNoOfSidesForCards(); i++) {
                    AWSDynamoDBAdapter.getInstance().initializeSides(layoutName, i);
                }
            }
            return null;
        }
    }

    private TabLayout tabLayout;
    public static boolean folded = true;
    public Bitmap bitmap_template;
    public int left, top, right, bottom;
    public RelativeLayout layout;
    public ImageView imageViewBackground;
    private ViewPager mViewPager;
    private static int type;
    /**
     * Read when the activity object is constructed, so the card must be selected in Cards before
     * this activity starts.
     */
    private String layoutName = Cards.getInstance().getSelectedCard();
    private String category;

    @Override
    @SuppressLint("ResourceType")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_design);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setLogo(R.mipmap.ic_launcher);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Toast.makeText(CardDesign.this, "Tap on text to edit.", Toast.LENGTH_LONG).show();

        // Must be set before PreLoading runs, because its doInBackground passes category to
        // initializeLayouts.
        this.category = Cards.getInstance().getSelectedCategory();
        CardFront cardFront = (CardFront)getSupportFragmentManager().findFragmentById(R.layout.fragment_card_front);
        this.cardFront = cardFront;


        new PreLoading().execute();
    }



    @Override
    public void onFragmentInteraction(Uri uri) {

    }



    private static final int PERMISSION_REQUEST_CODE = 1;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == PERMISSION_REQUEST_CODE)
        {
            // An interrupted request delivers an empty results array, so the length is checked
            // first. Only the first permission's result is examined, and the outcome is only
            // logged.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                Log.e("value", "Permission Granted, Now you can use local drive .");
            }
            else
            {
                Log.e("value", "Permission Denied, You cannot use local drive .");
            }
        }
    }

    CardFront cardFront;


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_testing_tabbed, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_next:
                Log.d("Cards Design", "Clicked Forward");
                // Both actions navigate only when the preview-progress flag is true, yet return
                // true either way, so the tap is consumed even when nothing happens.
                if (Variables.getInstance().getPreviewProgressCardDesign()) {
                    Intent intent = new Intent(CardDesign.this, CardPreview.class);
                    startActivity(intent);
                }
                return true;

            case android.R.id.home:

                if (Variables.getInstance().getPreviewProgressCardDesign()) {
                    Intent intent=new Intent(CardDesign.this, CardAll.class);
                    // NEW_TASK with CLEAR_TASK clears the current task, so CardAll starts as the
                    // task's only activity and back cannot return to the editor.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }




    @Override
    protected void onStop() {
        super.onStop();
        // Drops Glide's in-memory image cache whenever the editor stops, releasing the bitmaps it
        // held.
        GlideApp.get(this).clearMemory();
    }

    /**
     * Resets sides 0 to getNoOfSidesForCards() - 1 in LayoutsAll's static sides array, then the
     * cart's photos. The array must hold at least that many sides, or the loop throws
     * ArrayIndexOutOfBoundsException.
     */
    public void resetCardDetails(){
        for(int i = 0; i < VendorFactory.getInstance().getNoOfSidesForCards(); i++){
            LayoutsAll.getInstance();
            LayoutsAll.sides[i].reset();
        }
        Cart.getInstance().resetCartPhotos();
    }

    @Override
    public void onBackPressed() {
    }
}
