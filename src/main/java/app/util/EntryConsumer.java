/*
 * Adapts a Consumer so it receives read-only items. In kind 0 each map entry is rebuilt as an
 * immutable entry whose list value is an unmodifiable view; any other kind forwards the item cast
 * to Builder.
 */
package app.util;

import app.builder.Builder;

import java.util.AbstractMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public final class EntryConsumer implements Consumer {
    public final int kind;
    public final Consumer consumer;

    public EntryConsumer(Consumer consumer, int i) {
        this.kind = i;
        this.consumer = consumer;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                Map.Entry entry = (Map.Entry) obj;
                this.consumer.accept(new AbstractMap.SimpleImmutableEntry(entry.getKey(), UnmodifiableMap.unmodifiableList((List) entry.getValue())));
                return;
            default:
                this.consumer.accept((Builder) obj);
                return;
        }
    }
}
