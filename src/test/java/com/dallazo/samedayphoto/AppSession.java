package com.dallazo.samedayphoto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.recyclerview.widget.RecyclerView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import localservers.LocalServers;
import mediastore.MediaStoreProvider;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: one Robolectric session that launches the manifest's MAIN/LAUNCHER activity and takes a
 * user's commands from the system property app.args (mvn -q test-compile exec:exec -Dapp.args="...").
 * Commands: tree | click:&lt;id&gt; | type:&lt;id&gt;=&lt;text, or a number picker's value&gt; |
 * row:&lt;id&gt;=&lt;n&gt; | menu:&lt;id&gt; | pick:&lt;MediaStore id&gt; | dialog:positive|negative|neutral | dialog-row:&lt;n&gt; | back |
 * wait:&lt;ms&gt; | shot:&lt;file.png&gt;; text with spaces in quotes. It plays the device: the gallery
 * (MediaStoreProvider, photos from app.photos), the last known position (app.location), runtime
 * permissions allowed but those in app.deny, and results of activities started for one going back to
 * the screen that asked.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppSession {
  private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
  /** The request code each screen started for a result was started with. */
  private final Map<Activity, Integer> asked = new HashMap<>();
  private int toasts;
  /** The request code of the gallery's photo picker that the app started last (pick:<id> answers it). */
  private int picker = -1;

  public static void main(String[] args) {
    System.setProperty("app.args", String.join(" ", args));
    // the local servers, before the app starts (Parse keeps the first server it is given)
    LocalServers.start();
    org.junit.runner.Result result = JUnitCore.runClasses(AppSession.class);
    result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
    System.exit(result.wasSuccessful() ? 0 : 1);
  }

  @Test
  public void run() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    String[] at = System.getProperty("app.location", "41.8781,-87.6298").split(",");
    LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
      Location here = new Location(provider);
      here.setLatitude(Double.parseDouble(at[0]));
      here.setLongitude(Double.parseDouble(at[1]));
      here.setTime(System.currentTimeMillis());
      shadowOf(locations).setLastKnownLocation(provider, here);
    }
    // The host has no EGL, which the cropper asks for the GPU's largest texture: a common GPU's answer.
    org.robolectric.util.ReflectionHelpers.setStaticField(
        Class.forName("com.canhub.cropper.BitmapUtils"), "mMaxTextureSize", 4096);
    start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
    Matcher words = Pattern.compile("(?:[^\\s'\"]+|'[^']*'|\"[^\"]*\")+")
        .matcher(System.getProperty("app.args", "tree"));
    while (words.find()) {
      String command = words.group().replaceAll("'([^']*)'|\"([^\"]*)\"", "$1$2");
      System.out.println("> " + command);
      perform(command);
      settle(Duration.ofMillis(500));
    }
  }

  private void start(Intent intent, int requestCode) throws Exception {
    @SuppressWarnings("unchecked")
    Class<? extends Activity> cls =
        (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    if (!screens.isEmpty()) top().pause().stop();
    screens.push(Robolectric.buildActivity(cls, intent).setup());
    if (requestCode >= 0) asked.put(top().get(), requestCode);
    System.out.println("screen: " + cls.getSimpleName());
    settle(Duration.ofSeconds(5));
  }

  /**
   * Runs the main looper for the given time, giving background work 10 ms of real time each 50 ms,
   * then follows the activities started meanwhile and answers permission requests.
   */
  private void settle(Duration time) throws Exception {
    for (long ms = 0; ms < time.toMillis(); ms += 50) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      Thread.sleep(10);
    }
    ShadowActivity.IntentForResult started;
    while (!screens.isEmpty() && (started = shadowOf(top().get()).getNextStartedActivityForResult()) != null) {
      Intent next = shadowOf(top().get()).getNextStartedActivity();
      if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
        answer(next, started.requestCode);
      } else if (next.getComponent() == null) {
        System.out.println("started outside the app: " + next);
        if (Intent.ACTION_PICK.equals(next.getAction()) || Intent.ACTION_GET_CONTENT.equals(next.getAction())) {
          picker = started.requestCode;
        }
      } else {
        start(next, started.requestCode);
      }
    }
    while (!screens.isEmpty() && top().get().isFinishing()) {
      Activity done = screens.pop().pause().stop().destroy().get();
      if (screens.isEmpty()) {
        System.out.println("the app closed");
        return;
      }
      top().restart();
      if (asked.containsKey(done)) {
        shadowOf(top().get()).internalCallDispatchActivityResult(null, asked.remove(done),
            shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
      }
      top().resume();
      System.out.println("screen: " + top().get().getClass().getSimpleName());
    }
  }

  private ActivityController<? extends Activity> top() {
    return screens.peek();
  }

  /** Answers a runtime permission request as a user who allows it, or denies those in app.deny. */
  private void answer(Intent request, int requestCode) {
    String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
    List<String> denied = Arrays.asList(System.getProperty("app.deny", "").split(","));
    int[] results = new int[names.length];
    for (int i = 0; i < names.length; i++) {
      if (denied.contains(names[i])) {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(names[i]);
        results[i] = PackageManager.PERMISSION_DENIED;
      } else {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names[i]);
        results[i] = PackageManager.PERMISSION_GRANTED;
      }
    }
    System.out.println("permissions " + Arrays.toString(names) + " answered " + Arrays.toString(results));
    Intent answer = new Intent()
        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
    shadowOf(top().get()).internalCallDispatchActivityResult(
        "@android:requestPermissions:", requestCode, Activity.RESULT_OK, answer);
  }

  /** The dialog shown last that still shows, or null. */
  private static Dialog dialog() {
    List<Dialog> shown = new ArrayList<>(ShadowDialog.getShownDialogs());
    for (int i = shown.size() - 1; i >= 0; i--) {
      if (shown.get(i).isShowing()) return shown.get(i);
    }
    return null;
  }

  /** Item n of a list, as a finger picks it: the item's own click listener, else the list's. */
  private void row(View list, int n) throws Exception {
    if (list instanceof Spinner) {
      ((Spinner) list).setSelection(n);
    } else if (list instanceof RecyclerView) {
      ((RecyclerView) list).scrollToPosition(n);
      settle(Duration.ofMillis(100));
      ((RecyclerView) list).findViewHolderForAdapterPosition(n).itemView.performClick();
    } else {
      AdapterView<?> items = (AdapterView<?>) list;
      if (n < items.getFirstVisiblePosition() || n > items.getLastVisiblePosition()) {
        items.setSelection(n); // scrolled to first
        settle(Duration.ofMillis(100));
      }
      View item = items.getChildAt(n - items.getFirstVisiblePosition());
      if (item == null) item = items.getAdapter().getView(n, null, items);
      if (item.hasOnClickListeners()) {
        item.performClick();
      } else {
        items.performItemClick(item, n, items.getAdapter().getItemId(n));
      }
    }
  }

  private void perform(String command) throws Exception {
    if (screens.isEmpty()) return;
    Activity activity = top().get();
    String arg = command.contains(":") ? command.substring(command.indexOf(':') + 1) : "";
    switch (command.contains(":") ? command.substring(0, command.indexOf(':')) : command) {
      case "tree":
        print(activity.getWindow().getDecorView(), "");
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
          if (!shown.isShowing()) continue;
          System.out.println("dialog " + shown.getClass().getSimpleName());
          print(shown.getWindow().getDecorView(), "  ");
        }
        if (ShadowToast.shownToastCount() > toasts) {
          toasts = ShadowToast.shownToastCount();
          System.out.println("toast \"" + ShadowToast.getTextOfLatestToast() + '"');
        }
        break;
      case "click":
        find(activity, arg).performClick();
        break;
      case "type":
        View field = find(activity, arg.substring(0, arg.indexOf('=')));
        if (field instanceof NumberPicker) {
          ((NumberPicker) field).setValue(Integer.parseInt(arg.substring(arg.indexOf('=') + 1)));
        } else {
          ((EditText) field).setText(arg.substring(arg.indexOf('=') + 1));
        }
        break;
      case "row":
        row(find(activity, arg.substring(0, arg.indexOf('='))),
            Integer.parseInt(arg.substring(arg.indexOf('=') + 1)));
        break;
      case "dialog":
        int button = arg.equals("positive") ? DialogInterface.BUTTON_POSITIVE
            : arg.equals("negative") ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_NEUTRAL;
        Dialog shown = dialog();
        (shown instanceof androidx.appcompat.app.AlertDialog
            ? ((androidx.appcompat.app.AlertDialog) shown).getButton(button)
            : ((android.app.AlertDialog) shown).getButton(button)).performClick();
        break;
      case "dialog-row":
        shown = dialog();
        ListView list = shown instanceof androidx.appcompat.app.AlertDialog
            ? ((androidx.appcompat.app.AlertDialog) shown).getListView()
            : ((android.app.AlertDialog) shown).getListView();
        row(list, Integer.parseInt(arg));
        break;
      case "menu":
        // the options menu as the action bar or toolbar builds it, then the tap on the item
        Menu menu = new MenuBuilder(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        MenuItem item = menu.findItem(id(activity, arg));
        if (item == null || !item.isVisible() || !item.isEnabled()) {
          System.out.println("no menu item " + arg);
        } else {
          activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
        }
        break;
      case "pick":
        // the gallery's picker: the user taps the photo with that MediaStore id
        shadowOf(activity).internalCallDispatchActivityResult(null, picker, Activity.RESULT_OK,
            new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.parseLong(arg))));
        break;
      case "back":
        activity.onBackPressed();
        break;
      case "wait":
        // real time too, for work on other threads
        for (long ms = 0; ms < Long.parseLong(arg); ms += 50) {
          Thread.sleep(40);
          settle(Duration.ofMillis(50));
        }
        break;
      case "shot":
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File file = new File(arg);
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
          bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file.getAbsolutePath());
        break;
      default:
        System.out.println("unknown command: " + command);
    }
  }

  private static int id(Activity activity, String name) {
    int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    return id != 0 ? id : activity.getResources().getIdentifier(name, "id", "android");
  }

  /** The view with that id in the dialog that shows, else on the screen, else the one showing that text. */
  private static View find(Activity activity, String name) {
    int id = id(activity, name);
    View view = id == 0 || dialog() == null ? null : dialog().findViewById(id);
    // a shown one first: rows of a list may repeat an id in a hidden row
    if (view == null && id != 0) view = shown(activity.getWindow().getDecorView(), v -> v.getId() == id);
    if (view == null && id != 0) view = activity.findViewById(id);
    if (view == null && id == 0) view = shown(activity.getWindow().getDecorView(),
        v -> v instanceof TextView && ((TextView) v).getText().toString().equals(name));
    if (view == null) throw new IllegalArgumentException("no view with id " + name);
    return view;
  }

  /** The first shown view that matches (by id, or a view without id by its text, a button such as "Right"). */
  private static View shown(View view, java.util.function.Predicate<View> match) {
    if (view.getVisibility() != View.VISIBLE) return null;
    if (match.test(view)) return view;
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      View found = shown(((ViewGroup) view).getChildAt(i), match);
      if (found != null) return found;
    }
    return null;
  }

  private static void print(View view, String indent) {
    if (view.getVisibility() != View.VISIBLE) return;
    StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
    if (view.getId() != View.NO_ID) {
      try {
        line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
      } catch (RuntimeException generated) {
        // a view id made at run time has no name
      }
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      line.append(" \"").append(((TextView) view).getText()).append('"');
    }
    if (view instanceof AdapterView) line.append(" (").append(((AdapterView<?>) view).getCount()).append(" items)");
    if (view instanceof TextView && ((TextView) view).getError() != null) {
      line.append(" error \"").append(((TextView) view).getError()).append('"');
    }
    System.out.println(line);
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        print(((ViewGroup) view).getChildAt(i), indent + "  ");
      }
    }
  }
}
