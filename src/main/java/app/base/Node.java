package app.base;

import app.config.Config;

/**
 * A model node; every node is also a Config (VariantNode(Node, int) is the narrower constructor).
 */
public interface Node extends Config {
}
