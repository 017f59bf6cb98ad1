/*
 * Supplies the fragment pages for editing a card's sides in a ViewPager. The page set depends on
 * the card size held by VendorFactory. A double-sided 5x7 card gets front and back, and every
 * other size gets front, inner left, inner right and back. Each side's fragment is created on
 * first request and then kept in a public field for reuse. The page count comes from
 * VendorFactory, so it must match the positions the chosen branch handles.
 */
package com.dallazo.onehourphoto.walgreens.android.adapters;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dallazo.onehourphoto.walgreens.android.fragments.CardBack;
import com.dallazo.onehourphoto.walgreens.android.fragments.CardFront;
import com.dallazo.onehourphoto.walgreens.android.fragments.CardInnerLeft;
import com.dallazo.onehourphoto.walgreens.android.fragments.CardInnerRight;
import com.dallazo.onehourphoto.walgreens.android.stores.VendorFactory;
import com.dallazo.samedayphoto.orders.Product;

public class TabPagerAdapter extends FragmentPagerAdapter {
    /**
     * These fields are public and are set lazily by getItem, so they stay null until the pager
     * first requests that page.
     */
    public CardBack back;
    public CardFront front;
    public CardInnerLeft left;
    public CardInnerRight right;

    int tabCount;

    public TabPagerAdapter(FragmentManager fm, int tabCount) {
        super(fm);

        this.tabCount = tabCount;
    }



    @Override
    public Fragment getItem(int position) {

        // The card size is read on every call, so it must not be null. If the size changes while
        // the pager lives, the same position can map to a different side.
        if (VendorFactory.getInstance().getCardSize().equals(Product.ProductSize.DoubleSidedCard5x7))
        {
            // With two pages, the back is at position 1. In the four-page branch below, the back
            // moves to position 3.
            switch (position) {
                case 0:
                    if (front == null) {
                        front = new CardFront();
                    }
                    return front;
                case 1:
                    if (back == null) {
                        back = new CardBack();
                    }
                    return back;
                // Any position outside the handled range returns null. getCount must therefore not
                // report more pages than this branch covers.
                default:
                    return null;
            }
        }
        else
        {
            switch (position) {
                case 0:
                    if (front == null) {
                        front = new CardFront();
                    }
                    return front;
                case 1:
                    if (left == null) {
                        left = new CardInnerLeft();
                    }
                    return left;
                case 2:
                    if (right == null) {
                        right = new CardInnerRight();
                    }
                    return right;
                case 3:
                    if (back == null) {
                        back = new CardBack();
                    }
                    return back;
                default:
                    return null;
            }
        }
    }

    @Override
    public int getCount() {
        // The count comes from VendorFactory, not from the tabCount passed to the constructor.
        return VendorFactory.getInstance().getNoOfSidesForCards();
    }


    public static String TAG = "TabPageAdapter";

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The superclass detaches the fragment before the check below runs, and the log then
        // reports the container's remaining child count.
        super.destroyItem(container, position, object);
        // Pages are fragments here, so only remove when a view was handed in
        if (object instanceof View) {
            container.removeView((View) object);
        }

        Log.i(TAG, "destroyItem() [position: " + position + "] childCount:" + container.getChildCount());
    }
}
