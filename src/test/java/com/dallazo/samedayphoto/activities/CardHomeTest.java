package com.dallazo.samedayphoto.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import com.dallazo.samedayphoto.R;
import com.dallazo.samedayphoto.stores.VendorFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The prints-or-cards start screen: with storage granted, Prints opens the product list. */
@RunWith(RobolectricTestRunner.class)
public class CardHomeTest {
  @Test
  public void printsOpensTheProductList() {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    VendorFactory.getInstance().setCards(true);
    CardHome home = Robolectric.buildActivity(CardHome.class, new Intent(app, CardHome.class)).setup().get();
    home.findViewById(R.id.btnPrints).performClick();
    Intent list = shadowOf(home).getNextStartedActivity();
    assertEquals(ProductList.class.getName(), list.getComponent().getClassName());
    assertFalse(VendorFactory.getInstance().isCards());
    Robolectric.buildActivity(ProductList.class, list).setup();
  }
}
