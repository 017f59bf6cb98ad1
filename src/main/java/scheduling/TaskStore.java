package scheduling;

/**
 * Stores scheduled tasks.
 */
public class TaskStore {
}
