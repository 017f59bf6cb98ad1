package app.signer;

import app.resolver.Resolver;

/**
 * Resolver of the default (SigV4) signing identity.
 */
public final class DefaultSigner implements Resolver {
}
