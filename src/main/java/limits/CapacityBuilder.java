/*
 * Holds a kind fixed at construction, plus a maximum capacity and a delay that callers set
 * afterwards.
 */
package limits;

import java.time.Duration;

public final class CapacityBuilder {
    public final int kind;
    public int maxCapacity;
    public Duration delay;

    public CapacityBuilder(int kind, boolean unused) {
        this.kind = kind;
    }
}
