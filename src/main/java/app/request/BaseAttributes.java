package app.request;

/**
 * Base of the classes that hold execution attributes as static fields.
 */
public abstract class BaseAttributes {
}
