package app.wrap;

import java.util.function.Function;

/**
 * Holds the mapper applied to a value.
 */
public class Wrapper {
    public Function mapper;
}
