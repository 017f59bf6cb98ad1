package com.elsadex.libs.spa;

/** The photo service's environments an integrator starts the screen in (extra ENVIRONMENT). */
public class SpaEnvironments {
    public enum CartItem {
        Stage,
        Production,
        Preview
    }
}
