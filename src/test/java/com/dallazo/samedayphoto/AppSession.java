package com.dallazo.samedayphoto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: one Robolectric session that launches the manifest's MAIN/LAUNCHER activity and takes a
 * user's commands from the system property app.args (mvn -q test-compile exec:exec -Dapp.args="...").
 * Commands: tree | click:&lt;id&gt; | type:&lt;id&gt;=&lt;text&gt; | back | wait:&lt;ms&gt; | shot:&lt;file.png&gt;.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppSession {
  private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

  public static void main(String[] args) {
    System.setProperty("app.args", String.join(" ", args));
    org.junit.runner.Result result = JUnitCore.runClasses(AppSession.class);
    result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
    System.exit(result.wasSuccessful() ? 0 : 1);
  }

  @Test
  public void run() throws Exception {
    // No vendor server runs here yet: their settings point at this machine, so a catalogue or store
    // request fails at once and the app goes on with its built-in products.
    for (String vendor : new String[] {"walgreens", "kodak", "fuji"}) {
      if (System.getProperty(vendor + ".api.url") == null) {
        System.setProperty(vendor + ".api.url", "http://localhost:1/");
      }
    }
    android.content.Context app = RuntimeEnvironment.getApplication();
    start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    String args = System.getProperty("app.args", "tree").trim();
    for (String command : args.isEmpty() ? new String[0] : args.split("\\s+")) {
      System.out.println("> " + command);
      perform(command);
      settle(Duration.ofMillis(500));
    }
  }

  private void start(Intent intent) throws Exception {
    @SuppressWarnings("unchecked")
    Class<? extends Activity> cls =
        (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    if (!screens.isEmpty()) top().pause().stop();
    screens.push(Robolectric.buildActivity(cls, intent).setup());
    System.out.println("screen: " + cls.getSimpleName());
    settle(Duration.ofSeconds(5));
  }

  /** Runs the main looper for the given time, then follows the activities started meanwhile. */
  private void settle(Duration time) throws Exception {
    shadowOf(Looper.getMainLooper()).idleFor(time);
    Intent next;
    while (!screens.isEmpty() && (next = shadowOf(top().get()).getNextStartedActivity()) != null) {
      if (next.getComponent() == null) {
        System.out.println("started outside the app: " + next);
        continue;
      }
      start(next);
    }
    while (!screens.isEmpty() && top().get().isFinishing()) {
      screens.pop().pause().stop().destroy();
      if (screens.isEmpty()) {
        System.out.println("the app closed");
        return;
      }
      top().restart().resume();
      System.out.println("screen: " + top().get().getClass().getSimpleName());
    }
  }

  private ActivityController<? extends Activity> top() {
    return screens.peek();
  }

  private void perform(String command) throws Exception {
    if (screens.isEmpty()) return;
    Activity activity = top().get();
    String arg = command.contains(":") ? command.substring(command.indexOf(':') + 1) : "";
    switch (command.contains(":") ? command.substring(0, command.indexOf(':')) : command) {
      case "tree":
        print(activity.getWindow().getDecorView(), "");
        break;
      case "click":
        find(activity, arg).performClick();
        break;
      case "type":
        ((EditText) find(activity, arg.substring(0, arg.indexOf('='))))
            .setText(arg.substring(arg.indexOf('=') + 1));
        break;
      case "back":
        activity.onBackPressed();
        break;
      case "wait":
        settle(Duration.ofMillis(Long.parseLong(arg)));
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

  private static View find(Activity activity, String name) {
    int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    View view = id == 0 ? null : activity.findViewById(id);
    if (view == null) throw new IllegalArgumentException("no view with id " + name);
    return view;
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
    System.out.println(line);
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        print(((ViewGroup) view).getChildAt(i), indent + "  ");
      }
    }
  }
}
