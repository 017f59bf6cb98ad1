package com.dallazo.samedayphoto.imagesources;

import com.bumptech.glide.module.AppGlideModule;

/**
 * Adds no members; all behaviour is inherited from AppGlideModule.
 */
public class CustomGlideModule extends AppGlideModule {
}
