/*
 * A single shared parser. Its parse calls URI.create, which throws IllegalArgumentException on
 * malformed text.
 */
package uris;

import java.net.URI;

public final class UriParser {
    private static final UriParser INSTANCE = new UriParser();

    public static UriParser instance() {
        return INSTANCE;
    }

    public URI parse(String uri) {
        return URI.create(uri);
    }
}
