/*
 * A class that cannot be created, holding three named ExecutionAttribute constants; each is made
 * once when the class loads.
 */
package app.request;

/**
 * The attributes a ConfigSupplier of kind 0, 1 and 2 gives.
 */
public final class AttributeConstants {
    public static final ExecutionAttribute DEFAULT_VALUE = new ExecutionAttribute("DefaultValue", null);
    public static final ExecutionAttribute SHARED_VALUE = new ExecutionAttribute("SharedValue", null);
    public static final ExecutionAttribute GLOBAL_VALUE = new ExecutionAttribute("GlobalValue", null);

    private AttributeConstants() {
    }
}
