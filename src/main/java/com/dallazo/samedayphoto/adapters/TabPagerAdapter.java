/*
 * Supplies the card editor's side fragments to a pager, with the page count taken from
 * VendorFactory's number of sides. For the two-sided sizes the pages are front and back; for other
 * sizes they are front, inner left, inner right and back. Each fragment is created once and kept
 * in a public field, so later getItem calls return the same instance.
 */
package com.dallazo.samedayphoto.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dallazo.samedayphoto.fragments.CardBack;
import com.dallazo.samedayphoto.fragments.CardFront;
import com.dallazo.samedayphoto.fragments.CardInnerLeft;
import com.dallazo.samedayphoto.fragments.CardInnerRight;
import com.dallazo.samedayphoto.orders.Product;
import com.dallazo.samedayphoto.stores.VendorFactory;

public class TabPagerAdapter extends FragmentPagerAdapter {
    int tabCount;
    public static  String TAG = "TabPageAdapter";
    public TabPagerAdapter(FragmentManager fm, int tabCount) {
        super(fm);
        this.tabCount = tabCount;
    }
    @Override
    public int getCount() {
        return VendorFactory.getInstance().getNoOfSidesForCards();
    }
    /**
     * Public, so callers can reach the live side fragments; each stays null until its page is
     * first requested.
     */
    public CardFront front;
    public CardInnerRight right;
    public CardInnerLeft left;
    public CardBack  back;
    @Override

    public Fragment getItem(int position) {
        // These three sizes have only a front and a back, so position 1 maps to the back here but
        // to the inner left below.
        if (VendorFactory.getInstance().getCardSize().equals(Product.ProductSize.DoubleSidedCard5x7)||VendorFactory.getInstance().getCardSize().equals(Product.ProductSize.WStationeryRound5x7)||VendorFactory.getInstance().getCardSize().equals(Product.ProductSize.StationeryCard4x8)){
            switch (position) {
                case 0:
                    if (front == null)
                        front = new CardFront();
                    return front;
                case 1:
                    if (back == null)
                    back = new CardBack();
                    return back;

                default:
                    return null;
            }
        }
        switch (position) {
            case 0: if (front == null)
                            front = new CardFront();
                return front;
            case 1: if (left == null)
                            left = new CardInnerLeft();
                return left;
            case 2: if (right == null)
                            right = new CardInnerRight();
                return right;
            case 3: if (back == null)
                            back = new CardBack();
                return back;
            default:
                return null;
        }
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // After the base class detaches the fragment, a View passed as the page object is also
        // removed from the container.
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }
}
