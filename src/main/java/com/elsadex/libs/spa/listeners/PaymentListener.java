package com.elsadex.libs.spa.listeners;

import java.util.Map;

/**
 * The outcome of a payment flow: the nonce and amount ("nonceValue", "cost") with the payer's
 * billing address ("firstName", "lastName", "phoneNumber", "email", "line1", "line2", "city",
 * "state", "zip"), a cancel, or a failure.
 */
public interface PaymentListener {
    void onPaymentNonce(Map<String, String> payment, Map<String, String> billingAddress);

    void onPaymentCanceled();

    void onPaymentFailed(Exception error);
}
