/*
 * Creates a ReverseGeoCoding for a position and polls up to 600 times, sleeping 50 ms and idling
 * the main looper each time, until User.customerAddress equals the address the local geocoding
 * server returns. The same string must also be saved under "customerAddress" in the default shared
 * preferences.
 */
package com.dallazo.samedayphoto.orders;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;
import localservers.LocalServers;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A position, reverse-geocoded by the local geocoding server, becomes the user's address. */
@RunWith(RobolectricTestRunner.class)
public class ReverseGeoCodingTest {
  @Test
  public void aPositionBecomesTheUsersAddress() throws Exception {
    LocalServers.start();
    Context app = RuntimeEnvironment.getApplication();
    String address = "220 Oak St, Chicago, IL 60610, USA";
    new ReverseGeoCoding(41.9001, -87.6296, app);
    for (int i = 0; i < 600 && !address.equals(User.getInstance().customerAddress); i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertEquals(address, User.getInstance().customerAddress);
    assertEquals(address, PreferenceManager.getDefaultSharedPreferences(app).getString("customerAddress", null));
  }
}
