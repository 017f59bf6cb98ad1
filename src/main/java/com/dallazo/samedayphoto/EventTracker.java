package com.dallazo.samedayphoto;

import android.content.Context;
import android.os.Bundle;

import com.dallazo.samedayphoto.cart.Cart;
import com.dallazo.samedayphoto.orders.IOrder;
import com.dallazo.samedayphoto.orders.KodakOrder;
import com.dallazo.samedayphoto.stores.VendorFactory;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.math.BigDecimal;

/**
 * Logs a purchase analytics event when an order has been placed.
 */
public class EventTracker {

    /**
     * A Kodak order carries its own id and total.
     */
    public static void logPurchaseEvent(Context context, KodakOrder order) {
        logPurchase(context, order.getOrderId(), order.getOrderTotal());
    }

    /**
     * An order placed over OkHttp (Walgreens, Fuji): the total is the cart's.
     */
    public static void logPurchaseEventOKHTTP(Context context) {
        logPurchase(context, null, Cart.getInstance().getOrderTotalAmount());
    }

    public static void logPurchaseEventOKHTTP(Context context, IOrder order) {
        logPurchase(context, order.getOrderId(), Cart.getInstance().getOrderTotalAmount());
    }

    private static void logPurchase(Context context, String orderId, double total) {
        Bundle params = new Bundle();
        if (orderId != null) {
            params.putString(FirebaseAnalytics.Param.TRANSACTION_ID, orderId);
        }
        params.putString(FirebaseAnalytics.Param.AFFILIATION, VendorFactory.getInstance().vendorName());
        params.putString(FirebaseAnalytics.Param.VALUE, BigDecimal.valueOf(total).toString());
        params.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.PURCHASE, params);
    }
}
