/*
 * Tests the photo-service activity by playing the web page's side. Each test starts the activity
 * with an intent of extras, fires onPageFinished by hand, and then calls the JsBridge the activity
 * registers as "Android", as the page's scripts would. What the activity sends back is read
 * through ScriptRecorder, which keeps the scripts it evaluates and lists them by function name.
 * The local SPA servers serve the page and receive uploads, which are checked as files in a
 * spa-files folder. Device answers the gallery and contacts queries.
 */
package com.elsadex.libs.spa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.ListView;
import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import com.example.ffimagepicker.FFAlbumsViewActivity;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import localservers.SpaServers;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The photo-service screen's jobs, the web page's part played through its bridge. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScriptRecorder.class)
public class FujifilmSPASDKActivityTest {
  /** The device gallery (one more photo) and the contacts (one contact with an address). */
  public static class Device extends ContentProvider {
    /**
     * The path returned as the gallery's only row; it is set in setUp because the file lives in a
     * fresh temporary directory.
     */
    static String photo;
    @Override public boolean onCreate() { return true; }
    /**
     * Rows are built in whatever projection the caller asks for, so each row's values must match
     * the number of requested columns: one for the gallery, eight for contact data.
     */
    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
      MatrixCursor cursor = new MatrixCursor(projection);
      if (MediaStore.AUTHORITY.equals(uri.getAuthority())) {
        cursor.addRow(new Object[] {photo});
      } else if (args != null && args[0].equals("7")) {
        cursor.addRow(new Object[] {ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, "Ann Lee", "Ann", "Lee", null, null, null, null});
        cursor.addRow(new Object[] {ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE, null, null, null, "1 Main St", "Springfield", "IL", "62701"});
      }
      return cursor;
    }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
  }

  private final List<Intent> broadcasts = new ArrayList<>();
  private final ArrayList<ImageItem> images = new ArrayList<>();
  private Activity screen;
  private FujifilmSPASDKActivity.JsBridge page;

  @Before
  public void setUp() throws Exception {
    // getInstance throws IllegalStateException when no WorkManager exists yet; only then is one
    // initialized, with a default configuration.
    try {
      WorkManager.getInstance(RuntimeEnvironment.getApplication());
    } catch (IllegalStateException notStarted) {
      // the manifest's startup provider, which Robolectric doesn't run
      WorkManager.initialize(RuntimeEnvironment.getApplication(), new Configuration.Builder().build());
    }
    SpaServers.start();
    // Recorded scripts are cleared so that each test's calls(...) lists start empty.
    ScriptRecorder.SCRIPTS.clear();
    // One PNG is copied under three names: two become the intent's images, and the third is the
    // gallery photo the picker offers.
    byte[] png = Files.readAllBytes(new File("stubs/data/spa/imagebank/prerendered-1.png").toPath());
    File dir = Files.createTempDirectory("spa").toFile();
    for (String name : new String[] {"one.png", "two.png", "three.png"}) {
      Files.write(new File(dir, name).toPath(), png);
    }
    images.add(new ImageItem(new File(dir, "one.png").getPath()));
    images.add(new ImageItem(new File(dir, "two.png").getPath()));
    Device.photo = new File(dir, "three.png").getPath();
    // Collects, in arrival order, the activity's local broadcasts for the close action and the
    // analytics event.
    BroadcastReceiver receiver = new BroadcastReceiver() {
      @Override public void onReceive(Context context, Intent intent) { broadcasts.add(intent); }
    };
    IntentFilter filter = new IntentFilter("FUJIFILM_SPA_ACTION_CLOSED_PHOTO_SERVICE");
    filter.addAction("com.elsadex.libs.spa.Analytics.Event");
    LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(receiver, filter);
  }

  /**
   * Builds the launch intent: API key, stage environment, user id, optional promo code, and the
   * two ImageItems under URIS.
   */
  private Intent start(String userId, String promoCode) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), FujifilmSPASDKActivity.class);
    intent.putExtra("APIKEY", "test-key");
    intent.putExtra("ENVIRONMENT", SpaEnvironments.CartItem.Stage);
    intent.putExtra("USER_ID", userId);
    intent.putExtra("PROMO_CODE", promoCode);
    intent.putExtra("URIS", images);
    return intent;
  }

  /** Starts the screen and lets the page finish loading. */
  private void open(Intent intent) {
    screen = Robolectric.buildActivity(FujifilmSPASDKActivity.class, intent).setup().get();
    finishLoading();
    // Read after setup and loading, once the activity has attached the interface to its WebView.
    page = (FujifilmSPASDKActivity.JsBridge) shadowOf(webView()).getJavascriptInterface("Android");
  }

  /** The page's host answers: the page has loaded. */
  private void finishLoading() {
    // The page-finished callback is fired by hand with the last loaded URL; as the first test
    // shows, the init script is sent only after this.
    shadowOf(webView()).getWebViewClient().onPageFinished(webView(), shadowOf(webView()).getLastLoadedUrl());
    idle();
  }

  private WebView webView() {
    return screen.findViewById(R.id.webView);
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void startLoadsThePageAndInitFollowsItsLoad() {
    screen = Robolectric.buildActivity(FujifilmSPASDKActivity.class, start("user_1", null)).setup().get();
    assertEquals(System.getProperty("spa.sdk.url"), shadowOf(webView()).getLastLoadedUrl());
    assertTrue(ScriptRecorder.calls("fromAppInit2").isEmpty());
    finishLoading();
    String init = ScriptRecorder.calls("fromAppInit2").get(0);
    // The init call carries its JSON settings escaped inside a quoted string; imageCount 2 counts
    // the two images from the intent.
    assertTrue(init, init.startsWith("fromAppInit2(\"{\\\"apiKey\\\":\\\"test-key\\\",\\\"imageCount\\\":2,"));
  }

  @Test
  public void imagesAddedToTheCartAreUploadedAndTheCartGetsTheirLocations() throws Exception {
    open(start("user_1", null));
    // The page names images by their uids joined with commas, plus a request id that the app
    // echoes back to fromAppImagesAddedToCart.
    page.imagesAddedToCart(images.get(0).getUid() + "," + images.get(1).getUid(), "add-1");
    ScriptRecorder.await(() -> !ScriptRecorder.calls("fromAppImagesAddedToCart").isEmpty());
    assertEquals("fromAppImagesAddedToCart(\"add-1\")", ScriptRecorder.calls("fromAppImagesAddedToCart").get(0));
    page.checkOutWithImagesInCart("0,1");
    idle();
    String cart = ScriptRecorder.calls("fromAppGetImagesInCart").get(0);
    String files = System.getProperty("spa.files.url") + "/";
    // The cart must hold the uploaded files' URLs. Every slash in them is escaped twice, because
    // the JSON sits inside a quoted script argument, hence the replace.
    assertTrue(cart, cart.contains(files.replace("/", "\\\\/")));
    for (ImageItem image : images) {
      assertTrue(image.getResourceLocation().startsWith(files));
      // Each location is the files URL plus an id, and that id must name a file the local server
      // stored.
      String id = image.getResourceLocation().substring(files.length());
      assertTrue(new File(System.getProperty("localservers.dir", "target/localservers"), "spa-files/" + id).isFile());
    }
  }

  @Test
  public void morePhotosComeThroughThePicker() throws Exception {
    Robolectric.setupContentProvider(Device.class, MediaStore.AUTHORITY);
    open(start("user_1", null));
    File uploads = new File(System.getProperty("localservers.dir", "target/localservers"), "spa-files");
    // Existing uploads are counted first, because the folder may already hold files from earlier
    // tests.
    int before = uploads.exists() ? uploads.list().length : 0;
    page.addMorePhotos("0");
    Intent pick = shadowOf(screen).getNextStartedActivity();
    assertEquals(FFAlbumsViewActivity.class.getName(), pick.getComponent().getClassName());
    // The picker is built from the intent that addMorePhotos started. Row 0 is the gallery's one
    // photo (three.png), and button1 confirms the choice.
    Activity picker = Robolectric.buildActivity(FFAlbumsViewActivity.class, pick).setup().get();
    ListView list = picker.findViewById(android.R.id.list);
    list.performItemClick(null, 0, 0);
    picker.findViewById(android.R.id.button1).performClick();
    idle();
    assertTrue(picker.isFinishing());
    assertTrue(ScriptRecorder.calls("fromAppGetUserImages").stream().anyMatch(sent -> sent.contains("three.png")));
    assertTrue(ScriptRecorder.calls("fromAppImagesSelectedFromImagePicker").get(0).contains("three.png"));
    // the pick opens the upload gate: the two images given and the picked one are sent
    ScriptRecorder.await(() -> uploads.exists() && uploads.list().length >= before + 3);
  }

  @Test
  public void theAddressPickerSendsTheChosenContactsAddress() {
    Robolectric.setupContentProvider(Device.class, ContactsContract.AUTHORITY);
    // Contacts can only be read once READ_CONTACTS is granted before the screen opens.
    shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
    open(start("user_1", null));
    page.openAddressPicker("addressCallback");
    idle();
    AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
    // Item 1 of the address-source dialog leads to an ACTION_PICK, which is answered with contact
    // 7, the only id that Device gives data for.
    choice.getListView().performItemClick(null, 1, 1);
    Intent pick = shadowOf(screen).getNextStartedActivity();
    assertEquals(Intent.ACTION_PICK, pick.getAction());
    shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
        new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
    idle();
    String sent = ScriptRecorder.calls("fromAppGetContactInfo").get(0);
    // The street is URL-encoded twice: a space becomes %20 and then its % becomes %25, giving
    // "1%2520Main%2520St". The callback name is the call's last argument.
    assertTrue(sent, sent.contains("\"street\":\"1%2520Main%2520St\"") && sent.contains("\"firstName\":\"Ann\"")
        && sent.endsWith("'addressCallback')"));
  }

  @Test
  public void theGpsPositionGoesToThePage() {
    shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    open(start("user_1", null));
    LocationManager locations = (LocationManager) screen.getSystemService(Context.LOCATION_SERVICE);
    // Location is enabled before the bridge call registers its request. The fix is then delivered
    // with simulateLocation, and its coordinates reach the page as plain numbers.
    shadowOf(locations).setLocationEnabled(true);
    page.getGPSCoordinates();
    idle();
    Location here = new Location(LocationManager.GPS_PROVIDER);
    here.setLatitude(35.5);
    here.setLongitude(-120.25);
    here.setTime(System.currentTimeMillis());
    shadowOf(locations).simulateLocation(here);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("fromAppGetGPSCoordinates(35.5, -120.25)", ScriptRecorder.calls("fromAppGetGPSCoordinates").get(0));
  }

  @Test
  public void aPaymentIsAnsweredUnpaidWithTheErrorMessage() throws Exception {
    open(start("user_1", null));
    page.showProgressDialog(false, "Checkout", true, false);
    idle();
    // "tkey" holds no valid client token, so the payment fails. The screen shows the
    // spa_error_message dialog and sends no fromAppGetPaymentData answer.
    page.getPaymentData("{\"paymentMethod\":\"PayPalExpress\",\"amount\":\"12.50\",\"tkey\":\"not-a-client-token\"}");
    ScriptRecorder.await(() -> {
      Dialog shown = ShadowDialog.getLatestDialog();
      return shown != null && shown.isShowing() && screen.getString(R.string.spa_error_message).equals(messageOf(shown));
    });
    assertTrue(ScriptRecorder.calls("fromAppGetPaymentData").isEmpty());
  }

  private static String messageOf(Dialog dialog) {
    android.widget.TextView message = dialog.findViewById(android.R.id.message);
    return message == null ? null : String.valueOf(message.getText());
  }

  @Test
  public void orderCompleteAndCloseGiveTheResultAndTheBroadcasts() {
    open(start("user_1", null));
    // The Confirmation state becomes the exit point reported in the analytics broadcast.
    page.applyViewState("Confirmation", false, false, "");
    idle();
    page.orderComplete("order 1001");
    page.close();
    idle();
    assertTrue(screen.isFinishing());
    Intent result = shadowOf(screen).getResultIntent();
    // The result code is RESULT_CANCELED even after completion; the outcome travels in STATUS_CODE
    // and STATUS_MESSAGE.
    assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    assertEquals(ErrorCode.ORDER_COMPLETE.getValue(), result.getIntExtra("STATUS_CODE", -1));
    assertEquals("order 1001", result.getStringExtra("STATUS_MESSAGE"));
    assertEquals(1, result.getIntExtra("EXTRA_EXIT_METHOD", -1));
    // Two broadcasts arrive: the first carries the exit point and method, the second the status
    // code.
    assertEquals(2, broadcasts.size());
    assertEquals("Confirmation", broadcasts.get(0).getStringExtra("EXTRA_EXIT_POINT"));
    assertEquals("Done Button", broadcasts.get(0).getStringExtra("EXTRA_EXIT_METHOD"));
    assertEquals(ErrorCode.ORDER_COMPLETE.getValue(), broadcasts.get(1).getIntExtra("STATUS_CODE", -1));
  }

  @Test
  public void aBadUserIdOrPromoCodeEndsTheScreenWithItsError() {
    // A user id with a space and "!" fails its format check, and so does the promo code "SAVE-10";
    // both screens finish during setup with the matching error code.
    Activity bad = Robolectric.buildActivity(FujifilmSPASDKActivity.class, start("no spaces!", null)).setup().get();
    assertTrue(bad.isFinishing());
    assertEquals(ErrorCode.USERID_INVALID_FORMAT.getValue(), shadowOf(bad).getResultIntent().getIntExtra("STATUS_CODE", -1));
    bad = Robolectric.buildActivity(FujifilmSPASDKActivity.class, start("user_1", "SAVE-10")).setup().get();
    assertTrue(bad.isFinishing());
    assertEquals(ErrorCode.PROMOCODE_INVALID_FORMAT.getValue(), shadowOf(bad).getResultIntent().getIntExtra("STATUS_CODE", -1));
  }

  @Test
  public void backAsksToConfirmOrIsLeftToThePage() {
    open(start("user_1", null));
    // While the WebView cannot go back, back shows the cancel confirmation and keeps the screen
    // open. Once it can go back, back is passed to the page as fromAppGoBack().
    screen.onBackPressed();
    idle();
    Dialog confirm = ShadowDialog.getLatestDialog();
    assertTrue(confirm.isShowing());
    assertEquals(screen.getString(R.string.spa_cancel_message), messageOf(confirm));
    assertFalse(screen.isFinishing());
    confirm.dismiss();
    page.showProgressDialog(false, "Photos", false, false);
    shadowOf(webView()).setCanGoBack(true);
    screen.onBackPressed();
    idle();
    assertEquals("fromAppGoBack()", ScriptRecorder.SCRIPTS.get(ScriptRecorder.SCRIPTS.size() - 1));
    assertFalse(screen.isFinishing());
  }

  @Test
  public void savedDataGoesBackToThePageAsItWasSaved() {
    open(start("user_1", null));
    // The saved value returns as the second string argument, escaped again: quotes become \" and
    // the slash in "a/b" becomes \/.
    page.saveData("FujifilmSPALastOrder", "{\"order\":\"1001\",\"url\":\"a/b\"}");
    page.getData("FujifilmSPALastOrder");
    idle();
    assertEquals("fromAppGetData(\"FujifilmSPALastOrder\",\"{\\\"order\\\":\\\"1001\\\",\\\"url\\\":\\\"a\\/b\\\"}\")",
        ScriptRecorder.calls("fromAppGetData").get(0));
  }

  @Test
  public void aRestoredScreenWithoutStoragePermissionAsksForIt() {
    // A saved-state Bundle makes setup take the restore path; without storage permission granted,
    // a dialog is shown.
    screen = Robolectric.buildActivity(FujifilmSPASDKActivity.class, start("user_1", null)).setup(new Bundle()).get();
    idle();
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
  }
}
