package com.elsadex.libs.spa.sdk;

/** Held by the screen as a field; nothing is read from it yet. */
public class CheckoutController {
}
