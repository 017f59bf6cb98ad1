/*
 * Fills the contact form, then submits it first with a phone number the form refuses and then with
 * one it accepts. The results are checked both in the dialogs shown and in the files the local SES
 * server writes. A random subject marks this run's message, so messages from other runs in the
 * same folder are not counted. After the accepted submit, the test polls until the send has
 * finished.
 */
package com.dallazo.samedayphoto.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;
import com.dallazo.samedayphoto.R;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import localservers.LocalServers;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Contact us: the form is checked field by field, then the message goes out through SES (the
 * local AWS server keeps what it sends).
 */
@RunWith(RobolectricTestRunner.class)
public class ContactUsTest {
  @BeforeClass
  public static void startServers() {
    LocalServers.start();
  }

  private static void type(ContactUsActivity screen, int id, String text) {
    ((EditText) screen.findViewById(id)).setText(text);
  }

  /** The messages the local SES server kept with this subject. */
  private static List<String> sent(String subject) throws Exception {
    // Folder under the localservers.dir system property where the local server writes what it
    // sends. A missing folder means nothing has been sent yet.
    Path folder = Paths.get(System.getProperty("localservers.dir"), "aws", "ses");
    if (!Files.isDirectory(folder)) {
      return List.of();
    }
    try (Stream<Path> files = Files.list(folder)) {
      return files.map(file -> {
        try {
          return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
          // IOException is checked and can't leave the lambda, so it is rethrown unchecked and
          // fails the test.
          throw new IllegalStateException(e);
        }
      }).filter(text -> text.contains("Message.Subject.Data: " + subject + "\n")).collect(Collectors.toList());
    }
  }

  private static String latestMessage() {
    // String.valueOf turns a null message into "null" rather than throwing, so a missing message
    // fails the equality check.
    return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
  }

  @Test
  public void incompleteFormIsRefusedThenTheCompleteOneIsSentThroughSes() throws Exception {
    ContactUsActivity screen = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
    type(screen, R.id.firstname, "Ann");
    type(screen, R.id.lastname, "Lee");
    type(screen, R.id.email, "ann@example.org");
    // A nine-digit number, refused on the first submit with the no-phone message while the button
    // stays enabled.
    type(screen, R.id.phone, "555 123-456");
    String subject = "Order " + UUID.randomUUID();
    type(screen, R.id.txtSubject, subject);
    type(screen, R.id.txtCustomerMessage, "Where is my order?");

    screen.findViewById(R.id.submitMessage).performClick();
    assertEquals(screen.getString(R.string.order_no_phone), latestMessage());
    assertTrue(screen.findViewById(R.id.submitMessage).isEnabled());
    assertTrue(sent(subject).isEmpty());

    type(screen, R.id.phone, "+1 (555) 123-4567");
    screen.findViewById(R.id.submitMessage).performClick();
    // Disabled at once after the accepted submit, before the send has finished.
    assertFalse(screen.findViewById(R.id.submitMessage).isEnabled());
    AlertDialog thanks = ShadowAlertDialog.getLatestAlertDialog();
    // Polls up to 600 rounds of 100 ms, about 60 s, while the subject field still holds the text
    // and the latest dialog is still the one shown at submit. Either change ends the wait.
    for (int i = 0; i < 600 && subject.equals(((EditText) screen.findViewById(R.id.txtSubject)).getText().toString())
        && ShadowAlertDialog.getLatestAlertDialog() == thanks; i++) {
      Thread.sleep(100);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertEquals("We will get back to you as soon as we can.", latestMessage());
    List<String> sent = sent(subject);
    // Exactly one file with this subject shows that the message went out once.
    assertEquals(1, sent.size());
    // The sent text is the failure message, so a mismatch prints what was actually sent.
    assertTrue(sent.get(0), sent.get(0).contains("Message.Body.Text.Data: Customer Name: Ann Lee"));
    assertTrue(sent.get(0), sent.get(0).contains("ReplyToAddresses.member.1: ann@example.org"));
  }
}
