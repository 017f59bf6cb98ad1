/*
 * Collects a contact form, validates it, and sends it as a plain-text email through Amazon SES.
 * sendEmailV2 runs checkCompleteInfo first and shows the message for the first failing field. When
 * every field passes, it disables submit, copies the field text and builds the SES client and
 * request on a background thread. That thread posts a ContactUsRunnable to the UI thread with 0
 * after the send and 1 after any exception. The static helpers take the activity explicitly;
 * showThankYouAlert leads to showAlert, which returns to HomeActivity, and showSendFailure
 * re-enables submit.
 */
package com.dallazo.samedayphoto.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dallazo.samedayphoto.R;
import com.dallazo.samedayphoto.aws.AWSUtilV2;

import java.util.Arrays;
import java.util.List;

import software.amazon.awssdk.auth.credentials.AwsSessionCredentials;
import software.amazon.awssdk.auth.credentials.StaticCredentialsProvider;
import software.amazon.awssdk.core.util.DefaultSdkAutoConstructList;
import software.amazon.awssdk.http.SdkHttpConfigurationOption;
import software.amazon.awssdk.http.urlconnection.UrlConnectionHttpClient;
import software.amazon.awssdk.regions.Region;
import software.amazon.awssdk.services.ses.SesClient;
import software.amazon.awssdk.services.ses.SesClientBuilder;
import software.amazon.awssdk.services.ses.model.Body;
import software.amazon.awssdk.services.ses.model.Content;
import software.amazon.awssdk.services.ses.model.Destination;
import software.amazon.awssdk.services.ses.model.Message;
import software.amazon.awssdk.services.ses.model.SendEmailRequest;
import software.amazon.awssdk.utils.AttributeMap;

public class ContactUsActivity extends BaseActivity {
    private static final int SUCCESS = 0;
    private static final int ERROR = 1;

    private Button btnSubmit;
    private int result;
    private EditText txtFirstName, txtLastName, txtEmail, txtPhone, txtCustomerMessage, txtSubject;

    /**
     * Returns the string resource of the first failing field in form order, or 0 when all pass; 0
     * can mark success because resource ids are never zero.
     */
    private int checkCompleteInfo() {

        if (!nameIsValid(((TextView) findViewById(R.id.firstname)).getText().toString())) {
            return R.string.order_no_firstname;
        } else if (!nameIsValid(((TextView) findViewById(R.id.lastname)).getText().toString())) {
            return R.string.order_no_lastname;
        }
        if (!emailIsValid(((TextView) findViewById(R.id.email)).getText().toString())) {
            return R.string.order_no_email;
        }
        if (!phoneIsValid(((TextView) findViewById(R.id.phone)).getText().toString())) {
            return R.string.order_no_phone;
        }
        // Subject and message reuse the name rule, so each just needs two or more characters.
        if (!nameIsValid(((TextView) findViewById(R.id.txtSubject)).getText().toString())) {
            return R.string.order_missing_subject;
        }
        if (!nameIsValid(((TextView) findViewById(R.id.txtCustomerMessage)).getText().toString())) {
            return R.string.order_missing_message;
        }
        return 0;
    }

    private void clearFields() {

        txtFirstName.setText("");
        txtLastName.setText("");
        txtEmail.setText("");
        txtPhone.setText("");
        txtSubject.setText("");
        txtCustomerMessage.setText("");

    }

    /**
     * Uses the platform's EMAIL_ADDRESS pattern and requires the whole string to match.
     */
    private boolean emailIsValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Any string of two or more characters passes, spaces included; "A" fails and "Al" passes.
     */
    private boolean nameIsValid(String name) {
        return name.length() > 1;
    }

    private boolean phoneIsValid(String phoneNumber) {
        // Strips spaces, dashes, parentheses, commas, dots and plus signs, then requires ten
        // digits with an optional leading 1; "+1 (555) 123-4567" becomes 15551234567 and passes,
        // while nine digits fail.
        phoneNumber = phoneNumber.replace(" ", "").replace("-", "").replace("(", "").replace(")", "").replace(",", "").replace(".", "").replace("+", "");
        return phoneNumber.matches("1?\\d{10}");
    }

    private void sendEmailV2() {
        int errorMsgResource = checkCompleteInfo();

        if (errorMsgResource != 0) {
            AlertDialog.Builder dlg = new AlertDialog.Builder(this)
                    .setTitle(R.string.order_missing_info)
                    .setMessage(errorMsgResource)
                    .setPositiveButton("OK", new ContactUsDialogListener(0));
            dlg.show();

            return;

        } else {

            // Disabling submit first stops a second tap from starting another send;
            // showSendFailure turns it back on after a failed send.
            btnSubmit.setEnabled(false);
            // Field text is read here on the UI thread into finals, so the worker thread never
            // touches the views.
            final String firstName = txtFirstName.getText().toString();
            final String lastName = txtLastName.getText().toString();
            final String email = txtEmail.getText().toString();
            final String subject = txtSubject.getText().toString();
            final String body = txtCustomerMessage.getText().toString();

            // The send runs on its own thread because Android does not allow network I/O on the
            // main thread; results go back through runOnUiThread.
            Thread mainThread = new Thread(() -> {
                try {
                    AwsSessionCredentials credentials = AWSUtilV2.getSessionCredentials();

                    SesClientBuilder sesBuilder = SesClient.builder();
                    AttributeMap httpClientDefaults = SdkHttpConfigurationOption.GLOBAL_HTTP_DEFAULTS;
                    sesBuilder.httpClientBuilder(UrlConnectionHttpClient.builder());
                    // The session credentials are wrapped in a static provider, so this client
                    // signs with exactly these keys.
                    StaticCredentialsProvider staticCredProvider =
                            StaticCredentialsProvider.create(credentials);
                    sesBuilder.credentialsProvider(staticCredProvider);
                    sesBuilder.region(Region.US_EAST_1);
                    AWSUtilV2.endpoint(sesBuilder, "ses");
                    // try-with-resources closes the client after the single send, also when
                    // sendEmail throws.
                    try (SesClient sesClient = sesBuilder.build()) {
                        List contentFields = Content.builder().sdkFields();
                        Content.Builder subjectBuilder = Content.builder();
                        subjectBuilder.data(subject);
                        Content subjectContent = subjectBuilder.build();

                        List bodyFields = Body.builder().sdkFields();
                        Body.Builder htmlBodyContent = Body.builder();
                        Content.Builder textBuilder = Content.builder();
                        // The text part carries the customer's name, email and message, so the
                        // recipient sees who wrote without any other lookup.
                        textBuilder.data("Customer Name: " + firstName + " " + lastName +
                                "\nEmail address: " + email + "\n\n\n" + "Message: " + body);
                        htmlBodyContent.text(textBuilder.build());
                        Body messageBody = htmlBodyContent.build();

                        List messageFields = Message.builder().sdkFields();
                        Message.Builder messageBuilder = Message.builder();
                        messageBuilder.subject(subjectContent);
                        messageBuilder.body(messageBody);
                        Message message = messageBuilder.build();

                        List destinationFields = Destination.builder().sdkFields();
                        Destination.Builder destinationBuilder = Destination.builder();
                        // Address lists start as the SDK's empty auto-construct list; the later
                        // toAddresses and replyToAddresses calls replace them.
                        List<String> defaultList = DefaultSdkAutoConstructList.getInstance();
                        destinationBuilder.toAddresses(defaultList);
                        destinationBuilder.ccAddresses(defaultList);
                        destinationBuilder.bccAddresses(defaultList);
                        // The recipient string is split on commas with optional spaces around
                        // them, so one string can hold several addresses.
                        destinationBuilder.toAddresses(Arrays.asList("service@company.example".split("\\s*,\\s*")));
                        Destination destination = destinationBuilder.build();

                        List requestFields = SendEmailRequest.builder().sdkFields();
                        SendEmailRequest.Builder request = SendEmailRequest.builder();
                        request.replyToAddresses(defaultList);
                        request.tags(DefaultSdkAutoConstructList.getInstance());
                        request.source("sender@company.example");
                        request.destination(destination);
                        request.message(message);
                        // Reply-To is set to the customer's email so a reply reaches them, while
                        // the source stays fixed.
                        request.replyToAddresses(Arrays.asList(new String[]{email}));

                        sesClient.sendEmail(request.build());
                        // success
                        runOnUiThread(new ContactUsRunnable(this, 0));

                    }
                } catch (Exception ex) {
                    // Any failure, including credential, request-building or network errors, is
                    // printed and reported to the UI thread with code 1.
                    ex.printStackTrace();
                    runOnUiThread(new ContactUsRunnable(this, 1));
                }
            });
            mainThread.start();

        }

    }


    /**
     * Both the Ok button and any dismissal navigate up to HomeActivity, and Ok also clears the
     * form; the alert closes itself after 4000 ms unless dismissed first, which cancels that
     * timer.
     */
    private void showAlert(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message);

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clearFields();
                Intent intent = new Intent(ContactUsActivity.this, HomeActivity.class);
                navigateUpTo(intent);
            }
        });

        AlertDialog alert = builder.create();

        alert.show();

        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (alert.isShowing()) {
                    alert.dismiss();
                }
            }
        };

        alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                handler.removeCallbacks(runnable);
                Intent intent = new Intent(ContactUsActivity.this, HomeActivity.class);
                navigateUpTo(intent);
            }
        });

        handler.postDelayed(runnable, 4000);
    }

    /**
     * Static helper with the DialogInterface.OnClickListener signature that only dismisses the
     * dialog.
     */
    static void dismissMissingInfoDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    static void dismissFailureDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Static wrapper so the private showAlert can be reached for a given activity from elsewhere
     * in the package.
     */
    static void showThankYouAlert(ContactUsActivity activity) {
        activity.showAlert("Thank you for contacting us!", "We will get back to you as soon as we can.");
    }

    /**
     * Changes a view and shows a dialog, so it must run on the UI thread; re-enabling submit lets
     * the user try again.
     */
    static void showSendFailure(ContactUsActivity activity) {
                        activity.btnSubmit.setEnabled(true);
                        new AlertDialog.Builder(activity).setTitle("Something went wrong.")
                                .setMessage("Please try again or contact us at service@company.example")
                                .setPositiveButton("OK", new ContactUsDialogListener(1)).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contact_us);

        setBottomNavView();

        focusContactUsOnBottomNavView();

        btnSubmit = (Button) findViewById(R.id.submitMessage);

        txtFirstName = (EditText) findViewById(R.id.firstname);
        txtLastName = (EditText) findViewById(R.id.lastname);
        txtEmail = (EditText) findViewById(R.id.email);
        txtPhone = (EditText) findViewById(R.id.phone);
        txtSubject = (EditText) findViewById(R.id.txtSubject);
        txtCustomerMessage = (EditText) findViewById(R.id.txtCustomerMessage);

        // Submit starts enabled; sendEmailV2 disables it for the duration of a send.
        btnSubmit.setEnabled(true);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEmailV2();

            }
        });
    }
}
