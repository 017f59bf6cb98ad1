package app.serial;

import java.util.Random;

/**
 * Supplies the Random that a caller draws from; the kind tells the suppliers apart.
 */
public abstract class RandomSupplier {
    public final int kind;

    public RandomSupplier(int kind) {
        this.kind = kind;
    }

    public abstract Random createRandom();
}
