/*
 * Provides the shared screen behaviour that other activities extend: padding the root layout by
 * the system window insets, a toolbar that shows the cart count and opens the cart, and a bottom
 * navigation bar that shares the app, opens Contact Us or goes home. Subclasses call
 * setContentView as usual, which also installs the inset listener, and must call setToolbarTitle
 * and setBottomNavView themselves once their layout holds those views. The cart count comes from
 * the Cart singleton and is written when the title is set and again on every resume.
 */
package com.dallazo.samedayphoto.activities;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.dallazo.samedayphoto.R;
import com.dallazo.samedayphoto.cart.Cart;
import com.dallazo.samedayphoto.fragments.NavFragment;
import com.dallazo.samedayphoto.stores.VendorFactory;
import com.dallazo.samedayphoto.util.NavItem;
import com.dallazo.samedayphoto.util.NavItemMapper;

public class BaseActivity extends AppCompatActivity
{
  @Override
  public void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Must run after super.setContentView, because the inflated layout only becomes the child of
    // the content container at that point.
    applyWindowInsetsToContent();
  }


  private void applyWindowInsetsToContent() {
    // Access the 'content' view container contributed by the activity
    View contentView = findViewById(android.R.id.content);

    if (contentView != null) {
      ViewGroup content = (ViewGroup) contentView;
      // The first child is the root of the inflated layout; if the container is still empty it is
      // null and no listener is added.
      View rootChild = content.getChildAt(0);

      if (rootChild != null) {
        ViewCompat.setOnApplyWindowInsetsListener(rootChild, new WindowInsetsListener());
      }
    }
  }

  /**
   * Pads the view by the inset values and returns the same insets object, so the insets are not
   * consumed and child views still receive them. For example, a bottom inset of 48 px gives a
   * bottom padding of 28 px.
   */
  static WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {

            Insets systemBars = insets.getInsets(519);

            // Pad the content by the insets, 20px less at the bottom
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom - 20);

            return insets;
  }


  // TOOLBAR CART BUTTON
  public void menuCartButtonClicked(View view)
  {
    // The checks use instanceof, so subclasses of these two screens are skipped too.
    if( this instanceof CartActivity )
      return;

    if( this instanceof OrderActivity )
      return;

    Cart cart = Cart.getInstance();
    // An empty cart leaves the tap with no effect.
    if( !cart.hasItems() )
      return;

    Intent intent = new Intent(this, CartActivity.class);
    startActivity(intent);
  }

  public void backButtonClicked(View view)
  {
    // Goes through onBackPressed, so a subclass override applies here too; CardAll's empty
    // override makes this button do nothing on that screen.
    onBackPressed();
  }
  public void nextButtonClicked(View view)
  {
  }

  public void setToolbarTitle(int title, String subTitle) {
    // subTitle is passed as the format argument of the title string resource; CardAll passes null.
    String titleString = getString(title, subTitle);

    // The layout must contain main_toolbar, toolbar_cart_quantity and toolbar_cart_button, or the
    // calls below throw a NullPointerException.
    Toolbar toolbar = findViewById(R.id.main_toolbar);
    toolbar.setTitle(titleString);


    TextView cartQuantity = findViewById(R.id.toolbar_cart_quantity);
    // The count is read once here; onResume writes it again after returning from other screens.
    cartQuantity.setText("" + Cart.getInstance().getTotalCount());

    ImageButton cartButton = findViewById(R.id.toolbar_cart_button);
    cartButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        menuCartButtonClicked(v);
      }
    });
  }


  // BOTTOM NAV VIEW
  public void setBottomNavView() {
    BottomNavigationView bottomNav = findViewById(R.id.bottom_nav);
    // A selection is kept only when handleNavItem returns true.
    bottomNav.setOnItemSelectedListener(item -> handleNavItem(item));
  }
  public void updateNav(int navId) {
    // navId is the id of the fragment in the layout, and the cast assumes it is a NavFragment.
    NavFragment navFragment = (NavFragment)getSupportFragmentManager().findFragmentById(navId);
    navFragment.updateInfo();
  }
  public void focusHomeOnBottomNavView() {
    // Select the "Home" item in the bottom navigation view
    BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_nav);
    // Indexes follow the menu order: item 0 is Home and item 1 is Contact Us.
    bottomNavigationView.getMenu().getItem(0).setChecked(true);
  }
  public void focusContactUsOnBottomNavView() {
    // Select the "Contact Us" item in the bottom navigation view
    BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_nav);
    bottomNavigationView.getMenu().getItem(1).setChecked(true);
  }

  @Override
  public void onResume() {
    TextView cartQuantity = findViewById(R.id.toolbar_cart_quantity);
    // The null check lets activities whose layout has no toolbar counter still resume.
    if (cartQuantity != null)
      cartQuantity.setText("" + Cart.getInstance().getTotalCount());
    super.onResume();
  }


  // Callback for what happens when someone taps on the Bottom Navigation View
  private boolean handleNavItem(MenuItem item) {
    NavItem navItem = NavItemMapper.fromId(item.getItemId());

    switch (navItem) {
      case SHARE:
        Intent shareIntent = new Intent().setAction(Intent.ACTION_SEND);
        // The calling package and, below, the calling activity are stored under both the androidx
        // and the older support key names.
        shareIntent.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", getPackageName());
        shareIntent.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", getPackageName());
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

        Intent intent = shareIntent;
        Context withContext = this;
        Activity act = null;
        // Unwraps context wrappers until an Activity is found; because this is an Activity, the
        // loop stops on its first pass.
        while (withContext instanceof ContextWrapper) {
          if (withContext instanceof Activity) {
            act = (Activity)withContext;
            break;
          }
          withContext = ((ContextWrapper) withContext).getBaseContext();
        }
        Activity activity = act;
        if (activity != null) {
          ComponentName name = activity.getComponentName();
          shareIntent.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", name);
          shareIntent.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", name);
        }

        intent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, (CharSequence) "1 Hour Photo\n\nhttp://play.google.com/store/apps/details?id=com.example.onehourphoto");
        // Resets the action and removes any stream, clip data and read-URI grant, so that only the
        // plain text is shared.
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.removeExtra(Intent.EXTRA_STREAM);
        shareIntent.setClipData(null);
        shareIntent.setFlags(shareIntent.getFlags() & ~Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, "Share 1 Hour Photo"));
        return true;

      case CONTACT:
        // Compares the exact class, so a subclass of ContactUsActivity would still open a new one.
        if (this.getClass() != ContactUsActivity.class) {
          Intent intentContact = new Intent(this, ContactUsActivity.class);
          startActivity(intentContact);
        }
        return true;
      case HOME:
        if (this.getClass() != HomeActivity.class) {
          // The cart photos are cleared before the home activity chosen by VendorFactory is
          // opened.
          Cart.getInstance().resetCartPhotos();
          final Intent[] homeIntent = new Intent[1];
          homeIntent[0] = new Intent(this, VendorFactory.homeActivityPerApp());
          startActivity(homeIntent[0]);
        }
        return true;
    }
    // Items that map to no handled case return false, so the bar does not select them.
    return false;
  }

}
