package app.model;

/**
 * Builds SimpleModel; kind 0 is the only kind made.
 */
public final class SimpleModelBuilder {
    public final int kind;

    public SimpleModelBuilder(int kind) {
        this.kind = kind;
    }
}
