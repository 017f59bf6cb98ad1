/*
 * Consumer that casts each element to `WalgreensOrder.ProductConfig` and registers it with
 * `WalgreensOrder`.
 */
package com.dallazo.samedayphoto.orders;

import java.util.function.Consumer;

public final class ProductRegistrar implements Consumer {
    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        WalgreensOrder.addProductConfig((WalgreensOrder.ProductConfig) obj);
    }
}
