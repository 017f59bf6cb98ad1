package ok;

/**
 * Model record with a state.
 */
public class StateRecord {
    public Object state;
}
