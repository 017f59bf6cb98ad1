package app.stages;

import java.util.ArrayList;

/**
 * The stages a runner goes through, in order.
 */
public final class StageList extends ArrayList {
    public final int kind;

    public StageList(int kind) {
        this.kind = kind;
    }
}
