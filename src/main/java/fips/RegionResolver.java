/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package fips;

public final class RegionResolver {
}
