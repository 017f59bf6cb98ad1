/*
 * Drives MyFirebaseMessagingService directly with the raw intents the messaging library delivers.
 * It first confirms that the manifest routes the MESSAGING_EVENT action to this service. It then
 * marks the app's process as cached, so that a message flagged as a notification (gcm.n.e set to
 * 1) is posted as a system notification built from its title and body. A NEW_TOKEN intent then
 * reaches the service's token handling, which is checked through the line it logs.
 */
package com.dallazo.samedayphoto.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.content.pm.ResolveInfo;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Cloud messages reach the app's messaging service: a notification message, a new token. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
  @Test
  public void aMessageBecomesANotificationAndANewTokenIsHandedOn() {
    Context app = RuntimeEnvironment.getApplication();
    List<ResolveInfo> services = app.getPackageManager().queryIntentServices(
        new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
    assertEquals(MyFirebaseMessagingService.class.getName(), services.get(0).serviceInfo.name);
    // A process seen in the foreground would get the notification message passed to
    // onMessageReceived rather than displayed by the library. Setting the importance to cached
    // makes the notification appear in the shadow NotificationManager.
    ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo(
        app.getPackageName(), Process.myPid(), null);
    background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
    shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(background));
    MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();

    service.handleIntent(new Intent("com.google.android.c2dm.intent.RECEIVE")
        .putExtra("google.message_id", "m1")
        .putExtra("gcm.n.e", "1")
        .putExtra("gcm.n.title", "Your photos are ready")
        .putExtra("gcm.n.body", "Pick them up today."));
    NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    Notification shown = shadowOf(notifications).getAllNotifications().get(0);
    assertEquals("Your photos are ready", shadowOf(shown).getContentTitle().toString());
    assertEquals("Pick them up today.", shadowOf(shown).getContentText().toString());

    // The token is observed only through the service's log tag, so the assertion matches the exact
    // logged text.
    service.handleIntent(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "t-42"));
    assertTrue(ShadowLog.getLogsForTag("MyFirebaseMsgService").stream()
        .anyMatch(log -> log.msg.equals("Refreshed token: t-42")));
  }
}
