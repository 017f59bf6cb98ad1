/*
 * Empty abstract base whose only role is to mark subclasses as Cloneable.
 */
package app.http.header;

public abstract class AbstractBaseHeader implements Cloneable {
}
