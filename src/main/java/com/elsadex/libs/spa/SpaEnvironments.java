package com.elsadex.libs.spa;

/** Minimal: the environments the screen can be started in (the model issue holds the full one). */
public class SpaEnvironments {
    public enum CartItem { Stage, Production, Preview }
}
