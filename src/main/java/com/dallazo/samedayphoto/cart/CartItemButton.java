package com.dallazo.samedayphoto.cart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.dallazo.samedayphoto.activities.CartActivity;

/**
 * The remove button of a cart row. The row's adapter hands it the row's item and the cart screen;
 * a tap takes the item out of the cart and refreshes the screen.
 */
public class CartItemButton extends Button {

    public CartItem cartItem;
    public CartActivity cartActivity;

    public CartItemButton(Context context) {
        this(context, null);
    }

    public CartItemButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cartItem == null) {
                    return;
                }
                Cart.getInstance().getItems().remove(cartItem);
                if (cartActivity != null) {
                    cartActivity.refresh();
                }
            }
        });
    }
}
