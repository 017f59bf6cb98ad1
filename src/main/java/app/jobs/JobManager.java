/*
 * An empty interface declaring no methods; it serves only as a type.
 */
package app.jobs;

public interface JobManager {
}
