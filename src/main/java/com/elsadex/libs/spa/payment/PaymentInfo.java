package com.elsadex.libs.spa.payment;

/** Held by the screen as a field; nothing is read from it yet. */
public class PaymentInfo {
}
