package schemes;

import auth.SchemeProvider;

/**
 * The auth scheme provider a client uses.
 */
public final class SchemeResolver {
    public final SchemeProvider provider;

    public SchemeResolver(SchemeResolverBuilder builder) {
        this.provider = builder.provider;
    }
}
