package com.dallazo.samedayphoto.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.dallazo.samedayphoto.R;
import com.dallazo.samedayphoto.stores.VendorFactory;

import ui.CropImageHelper;

/**
 * The home screen: choosing a pickup store's vendor goes on to the screen VendorFactory names
 * after home; home delivery goes through the consent screen until the user has acknowledged it
 * once.
 * It holds no anonymous class: HomeActivity$1 is a class of its own.
 */
public class HomeActivity extends BaseActivity {
    // The key HomeDeliveryRedirectConsentActivity writes on acceptance.
    static final String HOME_DELIVERY_CONSENT = "HomeDeliveryRedirectConsent.com.dallazo.onehourphoto.walgreens.android";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        setBottomNavView();
        focusHomeOnBottomNavView();

        findViewById(R.id.home_vendor_walgreens).setOnClickListener(v -> vendorChosen("Walgreens"));
        findViewById(R.id.home_vendor_cvs).setOnClickListener(v -> vendorChosen("CVS"));
        findViewById(R.id.home_vendor_walmart).setOnClickListener(v -> vendorChosen("Walmart"));
        findViewById(R.id.home_delivery_button).setOnClickListener(v ->
                handleBooleanResult(this, CropImageHelper.getDefaultPreferences(this).getBoolean(HOME_DELIVERY_CONSENT, false)));
    }

    // The store chosen for pickup decides the catalogue and the store search of the next screens.
    private void vendorChosen(String vendor) {
        VendorFactory.getInstance().setVendor(vendor);
        VendorFactory.getInstance().fetchAllProducts(vendor, this);
        startActivity(new Intent(this, VendorFactory.nextActivityAfterHome()));
    }

    /**
     * With the consent given before, the delivery site opens at once; else the consent screen
     * comes first.
     */
    static void handleBooleanResult(HomeActivity activity, Boolean consentGiven) {
        Class<?> next = consentGiven ? HomeDeliveryActivity.class : HomeDeliveryRedirectConsentActivity.class;
        activity.startActivity(new Intent(activity, next));
    }

    static void onPrimaryDialogClick(HomeActivity activity, DialogInterface dialog) {
        dialog.dismiss();
    }

    static void onSecondaryDialogClick(HomeActivity activity, DialogInterface dialog) {
        dialog.cancel();
    }
}
