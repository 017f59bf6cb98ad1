/*
 * Image button that changes the quantity of one product size for one cart photo. Each constructor
 * registers the button as its own click listener. Callers set cartPhoto, size, direction and
 * quantityLabel before any click. onClick passes size and direction to cartPhoto.updateQuantity,
 * then writes cartPhoto.quantityForSize into the label. Any exception, such as one from an unset
 * field, is logged and swallowed.
 */
package com.dallazo.samedayphoto.imagesources;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dallazo.samedayphoto.orders.Product;

public class SizeQuantityButton extends ImageButton implements View.OnClickListener {

    public TextView quantityLabel;
    public Product.ProductSize size;
    public CartPhoto cartPhoto;
    public int direction;

    public SizeQuantityButton(Context context) {
        super(context);

        this.setOnClickListener(this);
    }

    public SizeQuantityButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.setOnClickListener(this);
    }

    public SizeQuantityButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        try {
            cartPhoto.updateQuantity(size, direction);
            quantityLabel.setText(cartPhoto.quantityForSize(size) + "");
        } catch (Exception e){
            Log.d("SizeQuantBtn exception", "Label might be null");
        }
    }
}
