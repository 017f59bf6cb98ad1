package auth;

/**
 * Model record that a DelegatingMapper hands to its delegate.
 */
public class Token {
}
