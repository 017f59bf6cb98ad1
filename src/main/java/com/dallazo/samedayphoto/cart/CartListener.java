package com.dallazo.samedayphoto.cart;

/**
 * Told when the cart's photos change.
 */
public interface CartListener {
    void cartItemsChanged();
}
