package functions;

import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Kind 4: a profile file to a supplier that gives it.
 */
public final class ProfileMapper implements Function {
    public final int kind;

    public ProfileMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object profileFile) {
        return (Supplier) () -> profileFile;
    }
}
