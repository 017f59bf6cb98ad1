package app.builder;

/**
 * Builder contract: build() makes the object, and buildObject() (Buildable) hands it on.
 */
public interface Builder extends Modifiable {
    Object build();

    @Override
    default Object buildObject() {
        return build();
    }
}
