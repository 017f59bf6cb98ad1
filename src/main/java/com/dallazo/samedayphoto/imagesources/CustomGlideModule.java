package com.dallazo.samedayphoto.imagesources;

/**
 * Adds no members; all behaviour is inherited from ImageModuleBase.
 */
public class CustomGlideModule extends imagemodule.ImageModuleBase {
}
