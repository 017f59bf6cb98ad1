/*
 * Interface for a request factory type; it declares no methods.
 */
package app.transport;

public interface RequestFactory {
}
