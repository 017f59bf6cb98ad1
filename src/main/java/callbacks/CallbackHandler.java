package callbacks;

/**
 * A handler whose state can be reset.
 */
public interface CallbackHandler {
    void reset();
}
