package app.stream;

public interface Resettable {

    /**
     * Reset component to its initial state so it can be reused.
     */
    default void reset(){}
}
