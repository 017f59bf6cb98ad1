package app.work;

/**
 * Interface for a work queue type; it declares no methods.
 */
public interface WorkQueue {
}
