/*
 * Stateless Runnable that, when run, calls the static OrderActivity$18.doNothing and nothing else.
 */
package com.dallazo.samedayphoto.activities;

public final class OrderCleanupRunnable implements Runnable {
    public OrderCleanupRunnable() {
    }

    @Override public final void run() {
        OrderActivity$18.doNothing();
    }
}
