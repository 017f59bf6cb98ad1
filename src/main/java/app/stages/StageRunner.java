/*
 * Holds the StageList it was constructed with, as the same reference without a copy.
 */
package app.stages;

public final class StageRunner {
    public final StageList stages;

    public StageRunner(StageList stages) {
        this.stages = stages;
    }
}
