package auth;

/**
 * Chooses the auth schemes of a request.
 */
public interface SchemeProvider {
}
