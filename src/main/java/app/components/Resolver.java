/*
 * Declares no methods, so it serves only as a type marker.
 */
package app.components;

public interface Resolver {
}
