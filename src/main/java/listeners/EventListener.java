package listeners;

/**
 * A listener registered under a name.
 */
public class EventListener {
}
