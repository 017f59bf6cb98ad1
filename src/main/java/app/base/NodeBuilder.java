/*
 * Declares four fluent setters, each returning the builder so calls can chain.
 */
package app.base;

/**
 * Node builder setters.
 */
public interface NodeBuilder {
    NodeBuilder withIndex(int index);

    NodeBuilder withName(String name);

    NodeBuilder withRule(Policy rule);

    NodeBuilder withTitle(String title);
}
