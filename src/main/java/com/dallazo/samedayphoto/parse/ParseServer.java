/*
 * Records orders on the Parse server as "Order" objects. saveOrderOpen stores an order with status
 * "open", its id, email and store, and saveOrder stores it with status "placed", its vendor, app
 * package and the details read from User. Both pass the object to save, which writes it in the
 * background and only logs a failure, so callers never learn whether the record landed.
 */
package com.dallazo.samedayphoto.parse;

import android.content.Context;
import android.util.Log;

import com.dallazo.samedayphoto.orders.IOrder;
import com.dallazo.samedayphoto.orders.User;
import com.dallazo.samedayphoto.stores.VendorFactory;
import com.parse.ParseObject;

/**
 * Records orders on the app's Parse server (the Parse SDK, initialised where the app starts): an
 * "Order" object when an order opens, and one more when the vendor has placed it.
 */
public class ParseServer {
    private static final String TAG = "ParseServer";
    private static ParseServer instance;

    public static ParseServer getInstance() {
        if (instance == null) {
            instance = new ParseServer();
        }
        return instance;
    }

    public void saveOrderOpen(String orderId, String email, String storeDetails) {
        ParseObject order = new ParseObject("Order");
        // String.valueOf turns a null id, email or store into the text "null" rather than passing
        // null to put.
        order.put("orderId", String.valueOf(orderId));
        order.put("status", "open");
        order.put("email", String.valueOf(email));
        order.put("store", String.valueOf(storeDetails));
        save(order);
    }

    public void saveOrder(Context context, IOrder iOrder) {
        User user = User.getInstance();
        ParseObject order = new ParseObject("Order");
        order.put("orderId", String.valueOf(iOrder.getOrderId()));
        order.put("status", "placed");
        order.put("vendor", String.valueOf(VendorFactory.getInstance().getVendor()));
        order.put("app", context.getPackageName());
        // A missing first or last name shows up as "null" in the joined name, because string
        // concatenation renders null that way.
        order.put("name", user.firstname + " " + user.lastname);
        order.put("email", String.valueOf(user.email));
        order.put("phone", String.valueOf(user.phone));
        save(order);
    }

    private void save(ParseObject order) {
        // saveInBackground returns at once; the callback runs after the write, with e null on
        // success.
        order.saveInBackground(e -> {
            if (e != null) {
                Log.e(TAG, "Order not recorded: " + e.getMessage());
            }
        });
    }
}
