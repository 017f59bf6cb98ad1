package app.model;

/**
 * Builds ListedModel; kind 0 is the only kind made.
 */
public final class ListedModelBuilder {
    public final int kind;

    public ListedModelBuilder(int kind) {
        this.kind = kind;
    }
}
