package requests;

/**
 * Told when a request in flight completes.
 */
public interface RequestCompleteListener {
}
