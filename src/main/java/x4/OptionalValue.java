package x4;

/**
 * Value an AppUtils subclass may hold; null stands for none.
 */
public class OptionalValue {
}
