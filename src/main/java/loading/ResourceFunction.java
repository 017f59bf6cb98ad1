package loading;

import app.request.RequestSupport;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Kind 21: an interceptor list resource (one class name a line) to the stream of its interceptors; kind 19: an
 * interceptor to its class, the key that merges duplicates; kind 20: the interceptor itself.
 */
public final class ResourceFunction implements Function {
    public final RequestSupport owner;
    public final int kind;

    public ResourceFunction(int kind) {
        this(null, kind);
    }

    public ResourceFunction(RequestSupport owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public Object apply(Object value) {
        switch (this.kind) {
            case 19:
                return value.getClass();
            case 20:
                return value;
            default:
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(((URL) value).openStream(), StandardCharsets.UTF_8))) {
                    return reader.lines().collect(Collectors.toList()).stream().map(RequestSupport::newInterceptor).filter(Objects::nonNull);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
        }
    }
}
