package com.dallazo.samedayphoto;

import static org.junit.Assert.assertSame;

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
        assertSame(app, Parse.getApplicationContext());
    }
}
