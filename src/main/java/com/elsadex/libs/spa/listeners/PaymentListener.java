package com.elsadex.libs.spa.listeners;

/** The outcome of a payment flow: a nonce for the amount, a cancel, or a failure. */
public interface PaymentListener {
    void onPaymentNonce(String nonce, String cost);

    void onPaymentCanceled();

    void onPaymentFailed(Exception error);
}
