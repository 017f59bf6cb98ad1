/*
 * Supplies the read-only preview pages for a card in a ViewPager, mirroring the editing pager but
 * with the CardPreview fragments. When VendorFactory reports a double-sided 5x7 card, position 0
 * is the front and position 1 is the back. Any other card size gives four pages: front, inner
 * left, inner right and back. Each preview fragment is created once on demand and cached in a
 * public field. The page count is taken from VendorFactory's side count.
 */
package com.dallazo.onehourphoto.walgreens.android.adapters;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dallazo.onehourphoto.walgreens.android.fragments.CardPreviewBack;
import com.dallazo.onehourphoto.walgreens.android.fragments.CardPreviewFront;
import com.dallazo.onehourphoto.walgreens.android.fragments.CardPreviewInnerLeft;
import com.dallazo.onehourphoto.walgreens.android.fragments.CardPreviewInnerRight;
import com.dallazo.onehourphoto.walgreens.android.stores.VendorFactory;
import com.dallazo.samedayphoto.orders.Product;

public class TabPagerCardPreviewAdapter extends FragmentPagerAdapter {
    /**
     * These public fields are null until getItem first builds the matching page.
     */
    public CardPreviewBack back;
    public CardPreviewFront front;
    public CardPreviewInnerLeft left;
    public CardPreviewInnerRight right;

    int tabCount;

    public TabPagerCardPreviewAdapter(FragmentManager fm, int tabCount) {
        super(fm);

        this.tabCount = tabCount;
    }



    @Override
    public Fragment getItem(int position) {

        // The branch is chosen from the live card size on every call. A null size throws here, and
        // a size change while the pager exists remaps positions.
        if (VendorFactory.getInstance().getCardSize().equals(Product.ProductSize.DoubleSidedCard5x7))
        {
            // Two-page layout: 0 maps to the front and 1 to the back. Anything else falls through
            // to null.
            switch (position) {
                case 0:
                    if (front == null) {
                        front = new CardPreviewFront();
                    }
                    return front;
                case 1:
                    if (back == null) {
                        back = new CardPreviewBack();
                    }
                    return back;
                default:
                    return null;
            }
        }
        else
        {
            // Four-page layout: 0 is the front, 1 is the inner left, 2 is the inner right and 3 is
            // the back.
            switch (position) {
                case 0:
                    if (front == null) {
                        front = new CardPreviewFront();
                    }
                    return front;
                case 1:
                    if (left == null) {
                        left = new CardPreviewInnerLeft();
                    }
                    return left;
                case 2:
                    if (right == null) {
                        right = new CardPreviewInnerRight();
                    }
                    return right;
                case 3:
                    if (back == null) {
                        back = new CardPreviewBack();
                    }
                    return back;
                default:
                    // A null is returned for unhandled positions, so getCount must stay within the
                    // range of the active branch.
                    return null;
            }
        }
    }

    public static String TAG = "TabPageCardPreviewAdapter";

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The fragment is detached by the superclass first, and the logged child count reflects
        // the container after any view removal.
        super.destroyItem(container, position, object);
        // Pages are fragments here, so only remove when a view was handed in
        if (object instanceof View) {
            container.removeView((View) object);
        }

        Log.i(TAG, "destroyItem() [position: " + position + "] childCount:" + container.getChildCount());
    }
    @Override
    public int getCount() {
        // The count is supplied by VendorFactory. The constructor's tabCount is stored but does
        // not affect this value.
        return VendorFactory.getInstance().getNoOfSidesForCards();
    }
}
