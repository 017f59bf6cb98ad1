package ses.config;

import java.util.function.Function;

/**
 * Reads the field that the index picks: 19 ConfigSetDescriptor.name, 20 (and any other index)
 * ConfigSetDescriptor.value.
 */
public final class FieldGetter implements Function {

    public final int index;

    public FieldGetter(int index) {
        this.index = index;
    }

    @Override
    public final Object apply(Object o) {
        switch (this.index) {
        case 19:
            return ((ConfigSetDescriptor) o).name;
        default:
            return ((ConfigSetDescriptor) o).value;
        }
    }

}
