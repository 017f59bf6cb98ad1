package app.core;

import app.resources.ResourceHolder;

/**
 * The context an app part runs in, with the holder of its settings.
 */
public final class Container {
    public final ResourceHolder holder;
    public Object context;

    public Container(ResourceHolder holder) {
        this.holder = holder;
    }
}
