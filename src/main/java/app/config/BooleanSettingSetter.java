/*
 * Writes one Boolean into a ConfigBuilder under one of two keys, picked by a kind number fixed at
 * construction, for use as a Consumer passed to a config snapshot's update.
 */
package app.config;

import app.settings.ConfigBuilder;

import app.keys.CommonKeys;

import java.util.function.Consumer;

public final class BooleanSettingSetter implements Consumer {
    public final int kind;
    public final Boolean value;

    public BooleanSettingSetter(Boolean bool, int i) {
        this.kind = i;
        this.value = bool;
    }

    @Override
    public final void accept(Object obj) {
        ConfigBuilder configBuilder = (ConfigBuilder) obj;
        switch (this.kind) {
            case 0:
                configBuilder.set(CommonKeys.NORMALIZE_PATH, this.value);
                return;
            // Any kind other than 0 selects the double-URL-encode key; ConfigValueMapper passes 0
            // for normalize-path and 1 for double encoding.
            default:
                configBuilder.set(CommonKeys.DOUBLE_URL_ENCODE, this.value);
                return;
        }
    }
}
