package types;

import instantiation.Instantiator;

/**
 * Makes a new instance of a class through its no-argument constructor.
 */
public final class TypeFactory implements Instantiator {
    public final Class type;

    public TypeFactory(Class type) {
        this.type = type;
    }

    @Override
    public final Object construct() {
        try {
            return this.type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot instantiate " + this.type.getName(), e);
        }
    }
}
