/*
 * Builder whose provider setter returns this, so calls chain before SchemeResolver copies the
 * field.
 */
package schemes;

import auth.SchemeProvider;

public final class SchemeResolverBuilder {
    public SchemeProvider provider;

    public SchemeResolverBuilder provider(SchemeProvider provider) {
        this.provider = provider;
        return this;
    }
}
