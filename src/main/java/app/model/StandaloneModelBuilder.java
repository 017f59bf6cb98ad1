package app.model;

/**
 * Builds a model with no field list; kind 0 is the only kind made.
 */
public final class StandaloneModelBuilder {
    public final int kind;

    public StandaloneModelBuilder(int kind) {
        this.kind = kind;
    }
}
