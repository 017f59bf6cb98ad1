/*
 * Runs one PayPal one-time payment of the given amount through the Braintree PayPalClient and
 * turns its answer into PaymentListener calls. start sends the checkout request with this object
 * as both the result listener and the flow-started callback. A success becomes two maps, one for
 * the payment and one for the billing address. A user cancel and every other error are told apart
 * in onPayPalFailure.
 */
package com.elsadex.libs.spa.payments;

import androidx.fragment.app.FragmentActivity;

import com.braintreepayments.api.PayPalAccountNonce;
import com.braintreepayments.api.PayPalCheckoutRequest;
import com.braintreepayments.api.PayPalClient;
import com.braintreepayments.api.PayPalFlowStartedCallback;
import com.braintreepayments.api.PayPalListener;
import com.braintreepayments.api.PostalAddress;
import com.braintreepayments.api.UserCanceledException;
import com.elsadex.libs.spa.listeners.PaymentListener;

import java.util.HashMap;
import java.util.Map;

/**
 * One PayPal one-time payment of the given amount through Braintree: the checkout request goes to
 * the PayPalClient, and its answer to the PaymentListener: the nonce with the amount and the
 * payer's billing address, a cancel, or a failure.
 */
public class PayPalFlow implements PayPalListener, PayPalFlowStartedCallback {
    private final FragmentActivity activity;
    private final PayPalClient payPalClient;
    private final String cost;
    private final String title;
    private final PaymentListener listener;

    public PayPalFlow(FragmentActivity activity, PayPalClient payPalClient, String cost, String title, PaymentListener listener) {
        this.activity = activity;
        this.payPalClient = payPalClient;
        this.cost = cost;
        this.title = title;
        this.listener = listener;
    }

    /**
     * The listener is set before the request, so results arriving for this request reach this
     * object.
     */
    public void start() {
        PayPalCheckoutRequest request = new PayPalCheckoutRequest(cost);
        request.setDisplayName(title);
        payPalClient.setListener(this);
        payPalClient.requestOneTimePayment(activity, request, this);
    }

    /** The flow could not start (no authorization, no configuration): the payment failed. */
    @Override
    public void onResult(Exception error) {
        // A null error means the flow started, and nothing needs to be done until the PayPal
        // result arrives.
        if (error != null) {
            onPayPalFailure(error);
        }
    }

    @Override
    public void onPayPalSuccess(PayPalAccountNonce nonce) {
        // The amount passed on is the cost this flow was created with, not a value read back from
        // the nonce.
        Map<String, String> payment = new HashMap<>();
        payment.put("nonceValue", nonce.getString());
        payment.put("cost", cost);
        Map<String, String> address = new HashMap<>();
        address.put("firstName", nonce.getFirstName());
        address.put("lastName", nonce.getLastName());
        address.put("phoneNumber", nonce.getPhone());
        address.put("email", nonce.getEmail());
        PostalAddress billing = nonce.getBillingAddress();
        // Without a billing address the map holds only the name, phone and email keys, and those
        // values may themselves be null.
        if (billing != null) {
            address.put("line1", billing.getStreetAddress());
            address.put("line2", billing.getExtendedAddress());
            address.put("city", billing.getLocality());
            address.put("state", billing.getRegion());
            address.put("zip", billing.getPostalCode());
        }
        listener.onPaymentNonce(payment, address);
    }

    @Override
    public void onPayPalFailure(Exception error) {
        // A user cancel is reported separately so it is not treated as an error; a failed start
        // from onResult also comes through here.
        if (error instanceof UserCanceledException) {
            listener.onPaymentCanceled();
        } else {
            listener.onPaymentFailed(error);
        }
    }
}
