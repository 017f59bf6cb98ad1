/*
 * Shows a tabbed preview of each printed side of the card being ordered, then hands the generated
 * card to the cart. onCreate reads the card size from VendorFactory, adds one tab per side, and
 * sizes the static progress array to match. It then gives a ViewPager the tab count and keeps tabs
 * and pages in sync in both directions. In the options menu, NEXT and UP act only once Variables
 * reports the preview as complete. NEXT frees the bitmaps, adds the card to Cart and routes to the
 * next screen by product type. UP restarts card design in a cleared task.
 */
package com.dallazo.samedayphoto.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dallazo.samedayphoto.R;
import com.dallazo.samedayphoto.adapters.TabPagerCardPreviewAdapter;
import com.dallazo.samedayphoto.cards.Variables;
import com.dallazo.samedayphoto.cart.Cart;
import com.dallazo.samedayphoto.cart.CartListener;
import com.dallazo.samedayphoto.fragments.CardPreviewBack;
import com.dallazo.samedayphoto.fragments.CardPreviewFront;
import com.dallazo.samedayphoto.fragments.CardPreviewInnerLeft;
import com.dallazo.samedayphoto.fragments.CardPreviewInnerRight;
import com.dallazo.samedayphoto.imagesources.SourceImage;
import com.dallazo.samedayphoto.stores.VendorFactory;
import com.dallazo.samedayphoto.util.NavItem;
import com.dallazo.samedayphoto.util.NavItemMapper;

public class CardPreview extends AppCompatActivity implements CartListener, CardPreviewFront.OnFragmentInteractionListener, CardPreviewBack.OnFragmentInteractionListener, CardPreviewInnerLeft.OnFragmentInteractionListener, CardPreviewInnerRight.OnFragmentInteractionListener {

    /**
     * Assigned to this at the end of onCreate, so it is null before then.
     */
    public Context context;
    public ProgressBar progressBar;

    public SourceImage image;
    /**
     * One flag per preview side, reallocated on every onCreate with a length that depends on the
     * card size; being static, the latest activity's array replaces any earlier one.
     */
    public static boolean[] progress;


    private TabLayout tabLayout;
    private ViewPager mViewPager;


    public Canvas canvas;
    /**
     * Released by nextButtonClicked before this screen is left through NEXT.
     */
    public Bitmap bitmapTemplate, mainBitmap, mainBitmapwithPadding;
    public Paint paint;

    /**
     * Static accessor that the tab-selected listener uses to reach this activity's pager.
     */
    public static ViewPager getViewPager(CardPreview cardPreview){
        return cardPreview.mViewPager;
    }


    /**
     * Each bitmap is recycled only if present and not already recycled, then nulled, so repeated
     * calls are harmless no-ops.
     */
    private void nextButtonClicked(){


        if (mainBitmap !=null && !mainBitmap.isRecycled()){
            mainBitmap.recycle();
            mainBitmap = null;
        }

        if (bitmapTemplate !=null && !bitmapTemplate.isRecycled()){
            bitmapTemplate.recycle();
            bitmapTemplate = null;
        }

        if (mainBitmapwithPadding !=null && !mainBitmapwithPadding.isRecycled()){
            mainBitmapwithPadding.recycle();
            mainBitmapwithPadding = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_preview);

        // Set up the action bar.
        tabLayout = (TabLayout) findViewById(R.id.tabs_card_preview);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setLogo(R.mipmap.ic_launcher);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // Locks the preview to portrait regardless of device rotation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        // One tab per printed side of the selected card size
        switch (VendorFactory.getInstance().getCardSize()) {

            // Single-sided size: one Front tab and a one-element progress array.
            case Size4x8:
                TabLayout.Tab tabFront = tabLayout.newTab();
                tabFront.setText("Front");
                tabLayout.addTab(tabFront);
                progress = new boolean[1];
                break;

            // Two-sided sizes: Front then Back, so pager page 0 is the front and page 1 the back.
            case StationeryCard4x8:
            case DoubleSidedCard5x7:
            case WStationeryRound5x7:
                TabLayout.Tab innerFront = tabLayout.newTab();
                innerFront.setText("Front");
                tabLayout.addTab(innerFront);
                TabLayout.Tab innerBack = tabLayout.newTab();
                innerBack.setText("Back");
                tabLayout.addTab(innerBack);
                progress = new boolean[2];
                break;

            // Folded card: four tabs in print order, Front, Inner Left, Inner Right, Back,
            // matching pages 0 to 3.
            case FoldedCard5x7:

                TabLayout.Tab front = tabLayout.newTab();
                front.setText("Front");
                tabLayout.addTab(front);

                TabLayout.Tab innerLeft = tabLayout.newTab();
                innerLeft.setText("Inner Left");
                tabLayout.addTab(innerLeft);

                TabLayout.Tab innerRight = tabLayout.newTab();
                innerRight.setText("Inner Right");
                tabLayout.addTab(innerRight);

                TabLayout.Tab back = tabLayout.newTab();
                back.setText("Back");
                tabLayout.addTab(back);

                progress = new boolean[4];


                break;

            // Coasters get one tab with a blank label, so the strip shows no side name.
            case TextCoasters12Pc:
                TabLayout.Tab tabText = tabLayout.newTab();
                tabText.setText(" ");
                tabLayout.addTab(tabText);
                progress = new boolean[1];
                break;

            // Unknown sizes add no tab, so the adapter below gets a count of 0, while progress
            // still has length 1.
            default:
                progress = new boolean[1];
                 break;

        }


        // Set up the ViewPager with the sections adapter.
        mViewPager = (ViewPager) findViewById(R.id.container_card_preview);
        // A limit of 4 keeps every page within four positions of the current one alive; the folded
        // card's farthest pages are 3 apart, so no side's fragment is destroyed when switching
        // tabs.
        mViewPager.setOffscreenPageLimit(4);

        // Must run after the switch, because the page count comes from however many tabs were
        // added.
        TabPagerCardPreviewAdapter adapter = new TabPagerCardPreviewAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        mViewPager.setAdapter(adapter);


        // Swipes on the pager move the tab indicator; the listener below does the reverse, moving
        // the pager when a tab is tapped.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                getViewPager(CardPreview.this).setCurrentItem(tab.getPosition());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        context = this;

        paint = new Paint();
        // Alpha runs from 0 to 255, so 254 draws just short of fully opaque.
        paint.setAlpha(254);

    }


    // Back navigation is disabled on this screen
    @Override
    public void onBackPressed() {
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_testing_tabbed, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }




    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    public void cartItemsChanged(){

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Translates the raw menu resource id into a NavItem so the cases below can switch on it.
        NavItem navItem = NavItemMapper.fromId(item.getItemId());

        switch (navItem) {

            case NEXT:
                // Before the preview is complete, NEXT is consumed without doing anything, and the
                // user stays on this screen.
                if (Variables.getInstance().getPreviewProgress()) {
                    nextButtonClicked();
                    // Custom covers switch the product to the photobook, clear the cards flag, and
                    // go pick photos.
                    if (ActivityUtils.isProductType("CUSTOMCOVER")) {
                        Cart.getInstance().addPhoto(Variables.getInstance().getGeneratedCard(), this);
                        VendorFactory.getInstance().setProductType("CUSTOMCOVERPHOTOBOOK");
                        VendorFactory.getInstance().setCards(false);
                        Variables.getInstance().resetPreviewProgress();
                        startActivity(new Intent(this, PhotosActivity.class));

                    } else if(ActivityUtils.isProductType("SLIDEINCALENDARS")){
                        // Slide-in calendars keep their product type but also leave card mode and
                        // return to photo picking.
                        Cart.getInstance().addPhoto(Variables.getInstance().getGeneratedCard(), this);
                        VendorFactory.getInstance().setCards(false);
                        Variables.getInstance().resetPreviewProgress();
                        startActivity(new Intent(this, PhotosActivity.class));
                    } else{
                        // Every other card product goes on to size and quantity selection.
                        Cart.getInstance().addPhoto(Variables.getInstance().getGeneratedCard(), this);
                        Variables.getInstance().resetPreviewProgress();
                        startActivity(new Intent(this, SizeQuantityActivity.class));
                    }
                    return true;
                }
                return true;

            case UP:
                 if (Variables.getInstance().getPreviewProgress()) {
                    Intent intent = new Intent(this, CardDesign.class);
                    // NEW_TASK together with CLEAR_TASK empties the current task before CardDesign
                    // starts, so Back cannot return to this preview.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                   return true;
                 }
                return true;

            default:
                // Menu ids not handled above fall back to the default handling, which covers the
                // Home/Up button.
                return super.onOptionsItemSelected(item);
        }
    }




}
