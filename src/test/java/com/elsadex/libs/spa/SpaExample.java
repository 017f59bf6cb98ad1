/*
 * Runs the photo-service screen once under Robolectric and prints a transcript of the exchange.
 * The test plays the integrating app by starting WorkManager, registering local-broadcast
 * receivers, writing two image files and launching the screen with its extras. It then plays the
 * page by calling the bridge object the screen registered as "Android" directly. After each page
 * call, step drains the main looper and print shows the scripts ScriptRecorder caught since the
 * last print. main runs the same test through JUnitCore so it can be started as a program.
 */
package com.elsadex.libs.spa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import localservers.SpaServers;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The photo-service screen's example: the integrating app's part (start the screen with its extras,
 * answer its broadcasts, read its result), the web page's part played through the screen's bridge
 * (Robolectric's WebView runs no script), every fromApp... script the screen sends printed.
 * mvn -q test-compile exec:exec -Dapp.main=com.elsadex.libs.spa.SpaExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScriptRecorder.class)
public class SpaExample {
  /**
   * Index into the static ScriptRecorder.SCRIPTS of the first script not yet printed; print
   * advances it so each script shows once. It starts at 0, so any script already in the shared
   * list when the test starts is printed too.
   */
  private int printed;

  public static void main(String[] args) {
    // runClasses goes through the class's RobolectricTestRunner, so the test gets the Android
    // sandbox and the ScriptRecorder shadow even when started from main.
    org.junit.runner.Result result = JUnitCore.runClasses(SpaExample.class);
    result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
    // Exit code 0 only when every test passed, 1 otherwise, so a shell or build step can tell the
    // outcome.
    System.exit(result.wasSuccessful() ? 0 : 1);
  }

  @Test
  public void run() throws Exception {
    SpaServers.start();
    Context app = RuntimeEnvironment.getApplication();
    // the app's manifest starts WorkManager through its startup provider, which Robolectric doesn't run
    WorkManager.initialize(app, new Configuration.Builder().build());
    LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(app);
    // Plays the app answering the screen's request for upload data: the answer copies every extra
    // of the request into an ACTION_DATA_RESPONSE broadcast, so it carries back whatever keys the
    // request held.
    broadcasts.registerReceiver(new BroadcastReceiver() {
      @Override public void onReceive(Context context, Intent intent) {
        System.out.println("app: data for the upload asked; answered");
        Intent answer = new Intent("ACTION_DATA_RESPONSE").putExtras(intent);
        broadcasts.sendBroadcast(answer);
      }
    }, new android.content.IntentFilter("ACTION_REQUEST_DATA_FOR_UPLOAD"));
    // One receiver only logs both the closing broadcast and the analytics events, with their
    // extras in sorted key order.
    android.content.IntentFilter closing = new android.content.IntentFilter("FUJIFILM_SPA_ACTION_CLOSED_PHOTO_SERVICE");
    closing.addAction("com.elsadex.libs.spa.Analytics.Event");
    broadcasts.registerReceiver(new BroadcastReceiver() {
      @Override public void onReceive(Context context, Intent intent) {
        System.out.println("app: broadcast " + intent.getAction() + " " + extras(intent.getExtras()));
      }
    }, closing);

    // One PNG, read by a path relative to the working directory, is written under two names in the
    // app's files dir, giving two ImageItems with distinct paths.
    byte[] png = Files.readAllBytes(new File("stubs/data/spa/imagebank/prerendered-1.png").toPath());
    ArrayList<ImageItem> images = new ArrayList<>();
    for (String name : new String[] {"beach.png", "garden.png"}) {
      File file = new File(app.getFilesDir(), name);
      Files.write(file.toPath(), png);
      images.add(new ImageItem(file.getPath()));
    }
    Intent start = new Intent(app, FujifilmSPASDKActivity.class)
        .putExtra("APIKEY", "example-key")
        .putExtra("ENVIRONMENT", SpaEnvironments.CartItem.Stage)
        .putExtra("USER_ID", "example_user")
        .putExtra("EXTRA_REQUEST_ADDITIONAL_DATA_FOR_UPLOADS", true)
        .putExtra("URIS", images);
    // setup() takes the activity through create, start and resume, so its views, including the
    // WebView, exist before they are looked up.
    Activity screen = Robolectric.buildActivity(FujifilmSPASDKActivity.class, start).setup().get();
    WebView web = screen.findViewById(R.id.webView);
    System.out.println("screen: " + screen.getClass().getSimpleName() + ", page " + shadowOf(web).getLastLoadedUrl());

    System.out.println("page: loaded");
    // Robolectric's WebView loads nothing, so the test fires the client's onPageFinished itself
    // with the last loaded URL, as a real page load would.
    shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
    FujifilmSPASDKActivity.JsBridge page = (FujifilmSPASDKActivity.JsBridge) shadowOf(web).getJavascriptInterface("Android");
    step("page: Android.init(...)", () -> page.init("{\"minLogLevel\":\"error\"}"));
    step("page: Android.showProgressDialog(false, \"Photos\", true, false)", () -> page.showProgressDialog(false, "Photos", true, false));
    // Both images are named by their uids joined with a comma, in the order they were added.
    step("page: Android.imagesAddedToCart(both, \"cart-1\")",
        () -> page.imagesAddedToCart(images.get(0).getUid() + "," + images.get(1).getUid(), "cart-1"));
    // This step starts background work, so the test polls (up to 30 s, idling the main looper,
    // failing otherwise) until a fromAppImagesAddedToCart script has been sent, then prints what
    // arrived meanwhile.
    ScriptRecorder.await(() -> !ScriptRecorder.calls("fromAppImagesAddedToCart").isEmpty());
    print();
    step("page: Android.applyViewState(\"Checkout\", ...)", () -> page.applyViewState("Checkout", false, true, ""));
    step("page: Android.checkOutWithImagesInCart(\"0,1\")", () -> page.checkOutWithImagesInCart("0,1"));
    step("page: Android.orderComplete(\"order 1001\")", () -> page.orderComplete("order 1001"));
    step("page: Android.close()", page::close);
    System.out.println("app: result " + shadowOf(screen).getResultCode() + " " + extras(shadowOf(screen).getResultIntent().getExtras()));
  }

  /**
   * Prints the label, runs the page call on the test thread, then idles the main looper so work
   * the call posted there runs before the new scripts are printed.
   */
  private void step(String what, Runnable call) {
    System.out.println(what);
    call.run();
    shadowOf(Looper.getMainLooper()).idle();
    print();
  }

  /** The scripts sent since the last print. */
  private void print() {
    // Scripts longer than 400 characters are cut: a 1000-character script prints its first 400
    // followed by "...".
    for (; printed < ScriptRecorder.SCRIPTS.size(); printed++) {
      String script = ScriptRecorder.SCRIPTS.get(printed);
      System.out.println("  screen -> page: " + (script.length() > 400 ? script.substring(0, 400) + "..." : script));
    }
  }

  /**
   * Keys are sorted through a TreeSet, so the output is stable; the separator is added only once
   * something follows the "{", giving e.g. {a=1, b=x}, and an empty bundle gives {}.
   */
  private static String extras(Bundle extras) {
    StringBuilder text = new StringBuilder("{");
    for (String key : new java.util.TreeSet<>(extras.keySet())) {
      text.append(text.length() > 1 ? ", " : "").append(key).append('=').append(extras.get(key));
    }
    return text.append('}').toString();
  }
}
