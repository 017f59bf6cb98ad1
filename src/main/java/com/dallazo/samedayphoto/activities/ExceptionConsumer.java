/*
 * Consumer that forwards an Exception to one of two static failure reporters chosen by mode. The
 * accepted value is cast to Exception, so any other type throws ClassCastException.
 */
package com.dallazo.samedayphoto.activities;

import java.util.function.Consumer;

public final class ExceptionConsumer implements Consumer {
    public final int mode;
    public final Object target;

    public ExceptionConsumer(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override public final void accept(Object param0) {
        switch (mode) {
            case 0: OrderActivity$17.reportImageFailure((OrderActivity$17) target, (Exception) param0); break;
            default: OrderActivity$18.reportXmlFailure((OrderActivity$18) target, (Exception) param0); break;
        }
    }
}
