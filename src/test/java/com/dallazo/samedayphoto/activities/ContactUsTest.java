package com.dallazo.samedayphoto.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;
import com.dallazo.samedayphoto.R;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Contact us (J6): the form is checked field by field, then the message goes out through SES. */
@RunWith(RobolectricTestRunner.class)
public class ContactUsTest {
  private HttpServer server;
  private final AtomicReference<String> sent = new AtomicReference<>();
  private final CountDownLatch answered = new CountDownLatch(1);

  @Before
  public void startServer() throws Exception {
    // Cognito's two calls give the session credentials; SES answers SendEmail.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      exchange.getRequestBody().transferTo(out);
      String body = out.toString(StandardCharsets.UTF_8);
      String target = String.valueOf(exchange.getRequestHeaders().getFirst("X-Amz-Target"));
      String answer;
      if (target.endsWith(".GetId")) {
        answer = "{\"IdentityId\":\"us-east-1:contact\"}";
      } else if (target.endsWith(".GetCredentialsForIdentity")) {
        answer = "{\"IdentityId\":\"us-east-1:contact\",\"Credentials\":{\"AccessKeyId\":\"AK\","
            + "\"SecretKey\":\"secret\",\"SessionToken\":\"token\",\"Expiration\":4102444800}}";
      } else {
        sent.set(URLDecoder.decode(body, StandardCharsets.UTF_8));
        answer = "<SendEmailResponse xmlns=\"http://ses.amazonaws.com/doc/2010-12-01/\"><SendEmailResult>"
            + "<MessageId>m-1</MessageId></SendEmailResult></SendEmailResponse>";
        exchange.getResponseHeaders().add("Content-Type", "text/xml");
      }
      byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(200, bytes.length);
      exchange.getResponseBody().write(bytes);
      exchange.close();
      if (sent.get() != null) {
        answered.countDown();
      }
    });
    server.start();
    String endpoint = "http://127.0.0.1:" + server.getAddress().getPort();
    System.setProperty("aws.cognitoidentity.endpoint", endpoint);
    System.setProperty("aws.ses.endpoint", endpoint);
  }

  @After
  public void stopServer() {
    server.stop(0);
    System.clearProperty("aws.cognitoidentity.endpoint");
    System.clearProperty("aws.ses.endpoint");
  }

  private static void type(ContactUsActivity screen, int id, String text) {
    ((EditText) screen.findViewById(id)).setText(text);
  }

  private static String latestMessage() {
    return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
  }

  @Test
  public void incompleteFormIsRefusedThenTheCompleteOneIsSentThroughSes() throws Exception {
    ContactUsActivity screen = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
    type(screen, R.id.firstname, "Ann");
    type(screen, R.id.lastname, "Lee");
    type(screen, R.id.email, "ann@example.org");
    type(screen, R.id.phone, "555 123-456");
    type(screen, R.id.txtSubject, "Order");
    type(screen, R.id.txtCustomerMessage, "Where is my order?");

    screen.findViewById(R.id.submitMessage).performClick();
    assertEquals(screen.getString(R.string.order_no_phone), latestMessage());
    assertTrue(screen.findViewById(R.id.submitMessage).isEnabled());
    assertNull(sent.get());

    type(screen, R.id.phone, "+1 (555) 123-4567");
    screen.findViewById(R.id.submitMessage).performClick();
    assertFalse(screen.findViewById(R.id.submitMessage).isEnabled());
    assertTrue(answered.await(60, TimeUnit.SECONDS));
    String request = sent.get();
    assertTrue(request, request.contains("Action=SendEmail"));
    assertTrue(request, request.contains("Message.Subject.Data=Order"));
    assertTrue(request, request.contains("Customer Name: Ann Lee"));
    assertTrue(request, request.contains("ReplyToAddresses.member.1=ann@example.org"));

    AlertDialog thanks = ShadowAlertDialog.getLatestAlertDialog();
    for (int i = 0; i < 600 && "Order".equals(((EditText) screen.findViewById(R.id.txtSubject)).getText().toString())
        && ShadowAlertDialog.getLatestAlertDialog() == thanks; i++) {
      Thread.sleep(100);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertEquals("We will get back to you as soon as we can.", latestMessage());
  }
}
