package app.model;

/**
 * Builds IndexedModel; kind 0 is the only kind made.
 */
public final class IndexedModelBuilder {
    public final int kind;

    public IndexedModelBuilder(int kind) {
        this.kind = kind;
    }
}
