/*
 * An empty concrete class with no members, usable as a base type.
 */
package app.events;

public class Event {
}
