/*
 * An empty interface with no members; implementing it only marks a type.
 */
package app.events;

public interface EventBody {
}
