/*
 * Supplies the card preview's side fragments to a pager, laid out the same way as the editor's
 * pager. The page count comes from VendorFactory's number of sides; pages are front and back for
 * the two-sided sizes, and front, inner left, inner right and back otherwise. Each preview
 * fragment is created on first request and then reused from its public field.
 */
package com.dallazo.samedayphoto.adapters;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dallazo.samedayphoto.fragments.CardPreviewBack;
import com.dallazo.samedayphoto.fragments.CardPreviewFront;
import com.dallazo.samedayphoto.fragments.CardPreviewInnerLeft;
import com.dallazo.samedayphoto.fragments.CardPreviewInnerRight;
import com.dallazo.samedayphoto.orders.Product;
import com.dallazo.samedayphoto.stores.VendorFactory;

public class TabPagerCardPreviewAdapter extends FragmentPagerAdapter {
    int tabCount;
    public static  String TAG = "TabPageCardPreviewAdapter";
    public TabPagerCardPreviewAdapter(FragmentManager fm, int tabCount) {
        super(fm);
        this.tabCount = tabCount;
    }
    @Override
    public int getCount() {
        return VendorFactory.getInstance().getNoOfSidesForCards();
    }
    /**
     * Filled on demand; once set, a field returns the same instance for the rest of the adapter's
     * life.
     */
    public CardPreviewFront front;
    public CardPreviewInnerRight right;
    public CardPreviewInnerLeft left;
    public CardPreviewBack back;
    @Override

    public Fragment getItem(int position) {
        // For these three sizes position 1 is the back, and any position past 1 returns null.
        if (VendorFactory.getInstance().getCardSize().equals(Product.ProductSize.DoubleSidedCard5x7)||VendorFactory.getInstance().getCardSize().equals(Product.ProductSize.WStationeryRound5x7)||VendorFactory.getInstance().getCardSize().equals(Product.ProductSize.StationeryCard4x8)){
            switch (position) {
                case 0:
                    if (front == null)
                        front = new CardPreviewFront();
                    return front;
                case 1:
                    if (back == null)
                        back = new CardPreviewBack();
                    return back;

                default:
                    return null;
            }
        }
        // Four-sided order: 0 front, 1 inner left, 2 inner right, 3 back; any other position
        // returns null.
        switch (position) {
            case 0: if (front == null)
                            front = new CardPreviewFront();
                return front;
            case 1: if (left == null)
                            left = new CardPreviewInnerLeft();
                return left;
            case 2: if (right == null)
                            right = new CardPreviewInnerRight();
                return right;
            case 3: if (back == null)
                            back = new CardPreviewBack();
                return back;
            default:
                return null;
        }
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        if (object instanceof View) {
            container.removeView((View) object);
        }
        // Logs the removed position and how many children remain in the container after removal,
        // under the TAG above.
        Log.i(TAG, "destroyItem() [position: " + position + "] childCount:" + container.getChildCount());
    }
}
