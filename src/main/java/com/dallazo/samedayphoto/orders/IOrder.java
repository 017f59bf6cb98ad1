/*
 * Declares the order steps a vendor class implements. createOrder and finalizeOrder each come in
 * two forms: one takes only the receiver, the other is also given the order's data.
 */
package com.dallazo.samedayphoto.orders;

import android.content.Context;

import com.dallazo.samedayphoto.api.NetworkReceiver;
import com.dallazo.samedayphoto.cart.Cart;
import com.dallazo.samedayphoto.stores.Store;

/**
 * One vendor's order: the steps OrderActivity drives, in the order it drives them.
 */
public interface IOrder {

    void initiateOrder(Store store, NetworkReceiver rx);

    void uploadItems(Context context, UploadReceiver receiver);

    void createOrder(NetworkReceiver rx);

    void createOrder(Cart cart, User user, NetworkReceiver rx);

    void checkout(NetworkReceiver rx);

    void finalizeOrder(NetworkReceiver rx);

    void finalizeOrder(Cart cart, Store store, User user, NetworkReceiver rx);

    /**
     * FujiOrder sets this only once createOrder succeeds.
     */
    String getOrderId();
}
