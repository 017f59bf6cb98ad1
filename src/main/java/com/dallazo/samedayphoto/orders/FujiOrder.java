/*
 * Runs a Fuji order through FujiApi in two posts. createOrder sends the cart, the store from
 * setStore and the user, then keeps the reply's Id. checkout then posts against that Id. The
 * NetworkReceiver hears onResponse on success, onResponseError on a non-success status and
 * onFailure on transport or parse errors. All state lives in the single instance from getInstance,
 * so setStore must come before createOrder.
 */
package com.dallazo.samedayphoto.orders;

import android.content.Context;
import android.util.Log;

import com.dallazo.samedayphoto.api.FujiApi;
import com.dallazo.samedayphoto.api.NetworkReceiver;
import com.dallazo.samedayphoto.cart.Cart;
import com.dallazo.samedayphoto.stores.Store;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Fuji order flow over FujiApi: the order is created with the cart's lines and the pickup
 * store, then checked out for payment at the store. One shared order per process.
 */
public class FujiOrder implements IOrder {
    private static final String TAG = "FujiOrder";
    /**
     * Created on the first getInstance call. Every caller then shares the same store, cart details
     * and order id.
     */
    private static FujiOrder instance;

    private final FujiApi fujiApi = new FujiApi("YOUR_FUJI_API_KEY", "YOUR_AFFILIATE_ID");
    /**
     * Read by createOrder to build the order JSON.
     */
    private Store store;
    private String cartDetails;
    /**
     * Null until a createOrder reply is parsed, and cleared again when each createOrder starts.
     */
    private String orderId;

    public static FujiOrder getInstance() {
        if (instance == null) {
            instance = new FujiOrder();
        }
        return instance;
    }

    public void setStore(Store store) {
        this.store = store;
    }

    public void setCartDetails(String cartDetails) {
        this.cartDetails = cartDetails;
    }

    public Store getStore() {
        return store;
    }

    public String getCartDetails() {
        return cartDetails;
    }

    @Override
    public String getOrderId() {
        return orderId;
    }

    /**
     * Posts the order; its reply carries the order's "Id", which the checkout names.
     */
    @Override
    public void createOrder(Cart cart, User user, NetworkReceiver rx) {
        // Clearing the id first means a failed or pending attempt cannot leave an earlier order's
        // id for checkout to use.
        orderId = null;
        fujiApi.post(fujiApi.getCreateOrderUrl(), fujiApi.createOrderJSON(cart, store, user, rx), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                rx.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the status check so the error text can be logged. OkHttp
                // lets a body be read only once, so the receiver gets the id through getOrderId.
                String body = response.body().string();
                if (!response.isSuccessful()) {
                    Log.e(TAG, "Create order: " + response.code() + " " + body);
                    rx.onResponseError(call, response);
                    return;
                }
                try {
                    // getString throws when the body is not a JSON object or has no "Id". That
                    // case is reported as a failure, with the body as the message.
                    orderId = new JSONObject(body).getString("Id");
                } catch (JSONException e) {
                    rx.onFailure(call, new IOException(body, e));
                    return;
                }
                // Called only after orderId is set, so the receiver can call checkout from here.
                rx.onResponse(call, response);
            }
        });
    }

    @Override
    public void checkout(NetworkReceiver rx) {
        // Needs orderId from a successful createOrder. Without one, null is passed to
        // getCheckoutUrl.
        fujiApi.post(fujiApi.getCheckoutUrl(orderId), fujiApi.checkoutJSON(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                rx.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    rx.onResponse(call, response);
                } else {
                    rx.onResponseError(call, response);
                }
            }
        });
    }

    /** Fuji has no step before the uploads. */
    @Override
    public void initiateOrder(Store store, NetworkReceiver rx) {
    }

    @Override
    public void uploadItems(Context context, UploadReceiver receiver) {
    }

    @Override
    public void createOrder(NetworkReceiver rx) {
    }

    @Override
    public void finalizeOrder(NetworkReceiver rx) {
    }

    @Override
    public void finalizeOrder(Cart cart, Store store, User user, NetworkReceiver rx) {
    }
}
