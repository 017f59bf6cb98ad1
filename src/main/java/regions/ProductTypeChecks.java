/*
 * Tag strings that SplashDelayRunnable.resolve looks for in EndpointParams.tags.
 */
package regions;

/**
 * The endpoint tags.
 */
public final class ProductTypeChecks {
    public static final String DUALSTACK = "dualstack";
    public static final String FIPS = "fips";
}
