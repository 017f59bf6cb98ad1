package jobs;

/**
 * A job a BaseComponent queues.
 */
public class Job {
}
