package kf;

import java.util.function.Function;

/**
 * Reads one model field by index; index 29 is Credentials.accessKeyId.
 */
public final class a_2 implements Function {
    public final int index;

    public a_2(int index) {
        this.index = index;
    }

    @Override
    public final Object apply(Object input) {
        return ((ok.Credentials) input).accessKeyId;
    }
}
