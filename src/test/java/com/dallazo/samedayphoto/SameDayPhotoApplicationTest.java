package com.dallazo.samedayphoto;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.parse.Parse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The composite products and the card front call Parse.getApplicationContext(), which throws
 * unless the app's start has initialised Parse.
 */
@RunWith(RobolectricTestRunner.class)
public class SameDayPhotoApplicationTest {
    @Test
    public void appStartInitialisesParse() {
        Application app = RuntimeEnvironment.getApplication();
        // Parse keeps the first application it was given; each test's start initialises it too.
        assertEquals(app.getPackageName(), Parse.getApplicationContext().getPackageName());
    }
}
