package reader;

import regions.Region;

/**
 * A region as a client builder is given it.
 */
public final class RegionId extends Region {
    public final String value;

    private RegionId(String value) {
        super(value);
        this.value = value;
    }

    public static RegionId of(String value, boolean global) {
        return new RegionId(value);
    }
}
