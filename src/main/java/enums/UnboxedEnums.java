package enums;

/**
 * An enum kept as an int: value n is the constant of ordinal n - 1.
 */
public final class UnboxedEnums {
    private UnboxedEnums() {
    }

    public static int ordinal(int value) {
        return value - 1;
    }
}
