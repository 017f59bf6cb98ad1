/*
 * A Definition with no members; ConfigValueMapper completes default futures with it.
 */
package app.config;

import app.definition.Definition;

public final class EmptyConfig implements Definition {
}
