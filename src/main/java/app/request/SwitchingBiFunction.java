/*
 * BiFunction whose behaviour is picked by kind: 0 applies a holder's tertiary BiFunction, 1
 * applies a MappingCodec's writeMapping, and any other kind combines both arguments and maps the
 * result. With Map.compute, the first argument is the key and the second the current value.
 */
package app.request;

import java.util.function.BiFunction;

public final class SwitchingBiFunction implements BiFunction {
    public final int kind;
    public final Object target;
    public final Object argument;

    public SwitchingBiFunction(int i, Object obj, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override // java.util.function.BiFunction
    public final Object apply(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                return ((BiFunction) ((app.logging.MixedHolder) this.target).tertiary).apply(obj2, this.argument);
            case 1:
                ExecutionAttribute executionAttribute = (ExecutionAttribute) obj;
                // The key is only cast, not used; the result comes from the current value and the
                // stored argument.
                return ((MappingCodec) this.target).writeMapping.apply(obj2, this.argument);
            default:
                functions.ValueCombiner combiner = (functions.ValueCombiner) this.argument;
                app.config.ConfigValueMapper readMapping = (app.config.ConfigValueMapper) this.target;
                return readMapping.apply(combiner.apply(obj, obj2), obj2);
        }
    }
}
