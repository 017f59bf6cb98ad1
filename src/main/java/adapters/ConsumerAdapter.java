package adapters;

import java.util.function.Consumer;

import base.BaseComponent;

/**
 * Kind 23 stores the value it is given into the component.
 */
public final class ConsumerAdapter implements Consumer {
    public final BaseComponent component;
    public final int kind;

    public ConsumerAdapter(BaseComponent component, int kind) {
        this.component = component;
        this.kind = kind;
    }

    @Override
    public final void accept(Object value) {
        this.component.value = value;
    }
}
