/*
 * Final class with no fields or methods, so its instances carry no state.
 */
package attrs;

public final class ClientContext {
}
