/*
 * Writes one String into a ConfigBuilder under either the service-name key or the signing-region
 * key, picked by a kind number fixed at construction, for use as a Consumer in a config snapshot's
 * update.
 */
package app.config;

import app.settings.ConfigBuilder;

import app.keys.CommonKeys;

import app.keys.ServiceKeys;

import java.util.function.Consumer;

public final class StringSettingSetter implements Consumer {
    public final int kind;
    public final String value;

    public StringSettingSetter(String str, int i) {
        this.kind = i;
        this.value = str;
    }

    @Override
    public final void accept(Object obj) {
        ConfigBuilder configBuilder = (ConfigBuilder) obj;
        switch (this.kind) {
            case 0:
                configBuilder.set(ServiceKeys.SERVICE_NAME, this.value);
                return;
            // Any kind other than 0 selects the signing-region key; ConfigValueMapper passes 0 for
            // the service name and 1 for the region.
            default:
                configBuilder.set(CommonKeys.SIGNING_REGION, this.value);
                return;
        }
    }
}
