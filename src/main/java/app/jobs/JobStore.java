/*
 * Declares no members at all; implementers gain only this type.
 */
package app.jobs;

public interface JobStore {
}
