package app.identity;

/**
 * Identity a request is signed with.
 */
public interface Identity {
}
