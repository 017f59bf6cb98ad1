package com.elsadex.libs.spa;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Robolectric's WebView, keeping every script the app sends the page (it runs none). */
@Implements(WebView.class)
public class ScriptRecorder extends ShadowWebView {
  public static final List<String> SCRIPTS = new CopyOnWriteArrayList<>();

  @Implementation
  @Override
  protected void evaluateJavascript(String script, ValueCallback<String> callback) {
    SCRIPTS.add(script);
    super.evaluateJavascript(script, callback);
  }

  /** The scripts sent so far that call the given page function. */
  public static List<String> calls(String function) {
    List<String> calls = new ArrayList<>();
    for (String script : SCRIPTS) {
      if (script.startsWith(function + "(")) calls.add(script);
    }
    return calls;
  }

  /** Waits for the app's background work (uploads, payment): runs the main looper until done, at most 30 s. */
  public static void await(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    assertTrue(done.getAsBoolean());
  }
}
