/*
 * Checks the buttons of the photo source screen. Each source button starts PhotosActivity with its
 * SourceType extra, Next starts it with no source, and Back finishes the screen.
 */
package com.dallazo.samedayphoto.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import com.dallazo.samedayphoto.R;
import com.dallazo.samedayphoto.imagesources.SourceImage;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The photo source screen: Gallery and Facebook open the photos of that source, Next the photos, Back leaves. */
@RunWith(RobolectricTestRunner.class)
public class SourcesTest {
  /**
   * Searches the whole view tree of the window for views whose text contains the given text,
   * ignoring case, and returns the first match. It throws IndexOutOfBoundsException when nothing
   * matches.
   */
  private static View button(SourcesActivity screen, String text) {
    ArrayList<View> found = new ArrayList<>();
    screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
    return found.get(0);
  }

  @Test
  public void eachSourceOpensItsPhotos() {
    Context app = RuntimeEnvironment.getApplication();
    SourcesActivity screen =
        Robolectric.buildActivity(SourcesActivity.class, new Intent(app, SourcesActivity.class)).setup().get();
    Button next = screen.findViewById(R.id.nav_next_button);
    // Next carries the photos title string as its label.
    assertEquals(app.getString(R.string.nav_photos_button_title), next.getText().toString());

    button(screen, "Gallery").performClick();
    Intent gallery = shadowOf(screen).getNextStartedActivity();
    assertEquals(PhotosActivity.class.getName(), gallery.getComponent().getClassName());
    assertEquals(SourceImage.SourceType.Gallery, gallery.getSerializableExtra("SourceType"));
    button(screen, "Facebook").performClick();
    // Each click queues one more started activity, and these are read back in order.
    assertEquals(SourceImage.SourceType.Facebook, shadowOf(screen).getNextStartedActivity().getSerializableExtra("SourceType"));
    next.performClick();
    Intent photos = shadowOf(screen).getNextStartedActivity();
    assertEquals(PhotosActivity.class.getName(), photos.getComponent().getClassName());
    // Without a chosen source, PhotosActivity gets no SourceType extra at all.
    assertFalse(photos.hasExtra("SourceType"));

    screen.findViewById(R.id.nav_back_button).performClick();
    assertTrue(screen.isFinishing());
  }
}
