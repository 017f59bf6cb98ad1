/*
 * Contract for builders whose one build step returns an untyped Object.
 */
package app.builder;

public interface Buildable {
    Object buildObject();
}
