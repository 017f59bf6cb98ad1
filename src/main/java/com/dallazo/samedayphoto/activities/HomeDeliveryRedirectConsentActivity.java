/*
 * Asks the user to accept the terms before entering home delivery. onCreate builds the agreement
 * sentence with two tappable links whose targets come from VendorFactory, and it loads the default
 * preferences. The acknowledge button shows an error dialog while the switch is off. Otherwise it
 * records consent as a true boolean in those preferences and opens HomeDeliveryActivity.
 */
package com.dallazo.samedayphoto.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dallazo.samedayphoto.R;
import com.dallazo.samedayphoto.stores.VendorFactory;

import ui.CropImageHelper;

public class HomeDeliveryRedirectConsentActivity extends AppCompatActivity {

  /**
   * Assigned in onCreate and used when consent is saved, so the acknowledge handler relies on
   * onCreate having run.
   */
  SharedPreferences sharedPref;

  public void onBackButtonClicked(final View v) {
    final Intent intent = new Intent(HomeDeliveryRedirectConsentActivity.this, HomeActivity.class);
    startActivity(intent);
  }

  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_home_delivery_consent);

    // hyperlink - terms and policy.
    final LinearLayout agreementLayout = (LinearLayout) findViewById(R.id.layout_order_agreement);
    final TextView agreementText = findViewById(R.id.textViewAgreement);
    final SpannableString agreeTextSpannable =
        new SpannableString("I acknowledge that I have read, understand and agree to be bound by the Terms of Use and Online Privacy & Security Policy.");
    // Span offsets are character positions in the literal above. 72..84 covers "Terms of Use" and
    // 89..121 covers "Online Privacy & Security Policy", stopping before the final period, so any
    // edit to the sentence must move these numbers.
    agreeTextSpannable.setSpan(new URLSpan(VendorFactory.getTerms()), 72, 84, 0);
    agreeTextSpannable.setSpan(new URLSpan(VendorFactory.getPolicy()), 89, 121, 0);
    // Without LinkMovementMethod the URLSpans would still render, but tapping them would not open
    // the links.
    agreementText.setMovementMethod(LinkMovementMethod.getInstance());
    agreementText.setText(agreeTextSpannable, TextView.BufferType.SPANNABLE);
    sharedPref = CropImageHelper.getDefaultPreferences(this);
  }


  public void onIAcknowledgeButtonClicked(final View view) {
    final Switch toggleTermsSwitch = (Switch) findViewById(R.id.termsSwitch);
    boolean termsAccepted = toggleTermsSwitch.isChecked();

    if (termsAccepted != true) {
      new AlertDialog.Builder(this).setTitle(R.string.order_error_terms_title)
          .setMessage(R.string.order_error_terms_msg).setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt) {
              paramAnonymousDialogInterface.dismiss();
            }

          }).show();
    } else {
      final SharedPreferences.Editor editor = sharedPref.edit();
      editor.putBoolean("HomeDeliveryRedirectConsent.com.dallazo.onehourphoto.walgreens.android", true);
      // apply() updates the in-memory preferences at once and writes to disk in the background, so
      // the next screen starts without waiting.
      editor.apply();
      Intent intent = new Intent(HomeDeliveryRedirectConsentActivity.this, HomeDeliveryActivity.class);
      startActivity(intent);
    }
  }

}
