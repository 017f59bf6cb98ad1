package elements;

/**
 * An element that an ElementTransformer transforms.
 */
public class Element {
}
