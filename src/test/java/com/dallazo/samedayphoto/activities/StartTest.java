/*
 * Follows app startup. The launcher intent resolves to SplashActivity, the splash starts the home
 * screen after a delay that does not run out while it is paused, and the home screen's vendor
 * button leads to ProductCategory, whose first tile is Photo Prints. Time is advanced on the main
 * looper's clock, not by real sleeps.
 */
package com.dallazo.samedayphoto.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.dallazo.samedayphoto.R;
import com.dallazo.samedayphoto.stores.VendorFactory;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The start: launcher, splash, the home screen VendorFactory names, and on to the catalogue. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
  /**
   * Pops the next activity the screen started, or returns null when it started none.
   */
  private static Intent next(Activity activity) {
    return shadowOf(activity).getNextStartedActivity();
  }

  @Test
  public void aPausedSplashWaitsAndGoesOnOnceResumed() {
    // The splash is built, set up, and paused at once, so its delay elapses while it is paused.
    ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup().pause();
    // Four seconds pass with nothing started, so a paused splash does not move on.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    assertNull(next(splash.get()));
    // After resume, another four seconds is enough for the next screen to start.
    splash.resume();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    assertNotNull(next(splash.get()));
  }

  @Test
  public void splashOpensTheHomeScreenWhichLeadsToTheVendorsCategories() {
    Context app = RuntimeEnvironment.getApplication();
    // Reads the launcher intent from the manifest, which checks that SplashActivity is the
    // declared entry point.
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();

    // The delay lies between two and four seconds: nothing has started after two, and a screen has
    // started after four in total.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    assertNull("the splash waits its delay", next(splash));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    Intent home = next(splash);
    // The home class comes from VendorFactory rather than from a fixed screen.
    assertEquals(VendorFactory.homeActivityPerApp().getName(), home.getComponent().getClassName());

    HomeActivity homeScreen = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
    homeScreen.findViewById(R.id.home_vendor_walgreens).performClick();
    Intent categories = next(homeScreen);
    assertEquals(VendorFactory.nextActivityAfterHome().getName(), categories.getComponent().getClassName());
    assertEquals("Walgreens", VendorFactory.getInstance().getVendor());

    ProductCategory categoryScreen =
        Robolectric.buildActivity(ProductCategory.class, categories).setup().get();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    RecyclerView list = categoryScreen.findViewById(R.id.product_categoryView);
    assertNotNull(list.getAdapter());
    // Measuring and laying out the RecyclerView makes it create the child views that getChildAt
    // reads.
    list.measure(0, 0);
    list.layout(0, 0, 320, 2000);
    TextView first = list.getChildAt(0).findViewById(R.id.category_name);
    assertEquals("Photo Prints", first.getText().toString());
  }
}
