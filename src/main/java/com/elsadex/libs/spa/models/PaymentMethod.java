package com.elsadex.libs.spa.models;

/** The payment method the page asks for. */
public enum PaymentMethod {
    PAYPALEXPRESS
}
