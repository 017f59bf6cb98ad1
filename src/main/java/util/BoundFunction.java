package util;

import app.http.provider.ImplBinding;

import java.util.function.Function;

import reflection.ClassLoading;

/**
 * A function bound to a target; kind 23 creates the implementation class that an ImplBinding's
 * setting names, as the binding's service class.
 */
public final class BoundFunction implements Function {
    public final Object target;
    public final int kind;

    public BoundFunction(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public Object apply(Object value) {
        ImplBinding binding = (ImplBinding) target;
        String className = (String) value;
        try {
            Class implClass = ClassLoading.loadClass(className, ImplBinding.class);
            return binding.serviceClass.cast(implClass.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalStateException("Unable to create the implementation class " + className, e);
        }
    }
}
