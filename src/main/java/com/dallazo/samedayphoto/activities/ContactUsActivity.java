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

import b6.i_2;

import com.dallazo.samedayphoto.R;
import com.dallazo.samedayphoto.aws.AWSUtilV2;

import java.util.Arrays;
import java.util.List;

import ses.config.c1_2;
import ses.config.d1_2;
import ses.config.e_2;
import ses.config.p1_2;
import ses.config.q1_2;
import ses.config.w_2;
import ses.config.x_2;

import app.reader.l_2;

/**
 * Contact form. It checks the fields, then sends the message through an AWS SES client built on a
 * background thread.
 */
public class ContactUsActivity extends BaseActivity {
    private static final int SUCCESS = 0;
    private static final int ERROR = 1;

    private Button btnSubmit;
    private int result;
    private EditText txtFirstName, txtLastName, txtEmail, txtPhone, txtCustomerMessage, txtSubject;

    /**
     * Returns the string resource of the first field that fails, in on-screen order, or 0 when
     * every field passes. Android resource ids are never 0, so 0 can mean valid.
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
        // Subject and message use the same rule as names: at least two characters.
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

    private boolean emailIsValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private boolean nameIsValid(String name) {
        // "Al" passes while "A" and an empty field fail. Spaces count toward the length.
        return name.length() > 1;
    }

    private boolean phoneIsValid(String phoneNumber) {
        // Strips separators and "+" and then needs 10 digits with an optional leading 1. "+1 (555)
        // 123-4567" becomes "15551234567" and passes. Nine digits, or any letter, fails.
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

            // Disabled before sending so repeated taps cannot send twice. Only the failure path
            // turns it back on, because on success the screen navigates away.
            btnSubmit.setEnabled(false);
            // Field values are read here on the UI thread, because the background thread must not
            // touch views.
            final String firstName = txtFirstName.getText().toString();
            final String lastName = txtLastName.getText().toString();
            final String email = txtEmail.getText().toString();
            final String subject = txtSubject.getText().toString();
            final String body = txtCustomerMessage.getText().toString();

            // The network call runs on a plain thread. Every UI change from it goes through
            // runOnUiThread.
            Thread mainThread = new Thread(() -> {
                try {
                    ze.g_2 credentials = AWSUtilV2.getSessionCredentials();

                    kl.c_2 sesBuilder = new kl.c_2();
                    i_2 httpClientDefaults = wi.i_2.d;
                    sesBuilder.d(new wi.d_2());
                    ze.r_2 staticCredProvider =
                            new ze.r_2(credentials);
                    sesBuilder.a.h(hf.b_2.d, staticCredProvider);
                    sesBuilder.i(l_2.u);
                    // try-with-resources closes the client after the send, even when the send
                    // throws.
                    try (kl.b_2 sesClient = (kl.b_2) sesBuilder.c()) {
                        List contentFields = ql.q_2.c;
                        ql.p_2 subjectBuilder = new ql.p_2();
                        subjectBuilder.a = subject;
                        ql.q_2 subjectContent = new ql.q_2(subjectBuilder);

                        List bodyFields = ql.f_2.c;
                        e_2 htmlBodyContent = new e_2();
                        ql.p_2 textBuilder = new ql.p_2();
                        textBuilder.a = "Customer Name: " + firstName + " " + lastName +
                                "\nEmail address: " + email + "\n\n\n" + "Message: " + body;
                        htmlBodyContent.a = new ql.q_2(textBuilder);
                        ql.f_2 messageBody = new ql.f_2(htmlBodyContent);

                        List messageFields = d1_2.c;
                        c1_2 messageBuilder = new c1_2();
                        messageBuilder.a = subjectContent;
                        messageBuilder.b = messageBody;
                        d1_2 message = new d1_2(messageBuilder);

                        List destinationFields = x_2.d;
                        w_2 destinationBuilder = new w_2();
                        th.a_2 defaultList = th.a_2.b;
                        destinationBuilder.a = defaultList;
                        destinationBuilder.b = defaultList;
                        destinationBuilder.c = defaultList;
                        destinationBuilder.a = com.bumptech.glide.d_2.d(Arrays.asList("service@company.example".split("\\s*,\\s*")));
                        x_2 destination = new x_2(destinationBuilder);

                        List requestFields = q1_2.Q;
                        p1_2 request = new p1_2();
                        request.e = defaultList;
                        request.v = defaultList;
                        request.b = "sender@company.example";
                        request.c = destination;
                        request.d = message;
                        request.e = com.bumptech.glide.d_2.d(Arrays.asList(new String[]{email}));

                        sesClient.a(new q1_2(request));
                        // success
                        runOnUiThread(new ContactUsRunnable(this, 0));

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Any exception from building or sending turns the submit button back on and
                    // shows a retry message.
                    runOnUiThread(new ContactUsRunnable(this, 1));
                }
            });
            mainThread.start();

        }

    }


    /**
     * Success alert. OK clears the fields and returns to HomeActivity. Any dismissal, including
     * the 4000 ms timeout, also returns there and cancels the pending timer.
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

    static void dismissMissingInfoDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    static void dismissFailureDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    static void showThankYouAlert(ContactUsActivity activity) {
        activity.showAlert("Thank you for contacting us!", "We will get back to you as soon as we can.");
    }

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

        btnSubmit.setEnabled(true);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEmailV2();

            }
        });
    }
}
