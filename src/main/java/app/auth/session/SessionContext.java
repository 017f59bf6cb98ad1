package app.auth.session;

/**
 * Client configuration of a request session.
 */
public class SessionContext extends ClientConfig {
}
