package app.identity;

/**
 * Bearer-token identity.
 */
public interface TokenIdentity extends Identity {
}
