package base;

/**
 * Holder of a BaseComponent.
 */
public interface ComponentHost {
    BaseComponent getComponent();
}
