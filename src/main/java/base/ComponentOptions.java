package base;

/**
 * Options of a BaseComponent.
 */
public class ComponentOptions {
}
