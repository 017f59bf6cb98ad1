/*
 * An empty interface with no members; it only marks implementing types.
 */
package app.listeners;

public interface Listener {
}
