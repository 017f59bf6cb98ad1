package common;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * The disk cache strategy of the card templates: none, as on the other sides of the card.
 */
public final class CacheStrategies {
    public static final DiskCacheStrategy defaultStrategy = DiskCacheStrategy.NONE;
}
