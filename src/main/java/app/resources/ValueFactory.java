package app.resources;

import java.util.List;
import java.util.function.Function;

import app.identity.Identity;
import app.keys.CommonKeys;
import app.keys.PathKeys;
import app.keys.ServiceKeys;
import app.meta.RequestMeta;
import app.reader.ReaderHeader;
import app.reader.ReaderValue;
import app.resolver.Resolver;

/**
 * Read mapping of a signing attribute: reads from a RequestMeta what the ConfigValueMapper of the
 * same attribute wrote. Kind 8 the identity (mapper 4), 9 SIGNING_REGION (mapper 0), 10
 * DOUBLE_URL_ENCODE (1), 11 NORMALIZE_PATH (2), 12 the clock (3), 13 SERVICE_NAME as a
 * ReaderHeader (5), 14 the path prefixes as a comma-joined ReaderValue (6). A null RequestMeta
 * reads null.
 */
public final class ValueFactory implements Function {
    public final int kind;

    public ValueFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object obj) {
        RequestMeta meta = (RequestMeta) obj;
        if (meta == null) {
            return null;
        }
        switch (this.kind) {
            case 8:
                Object identity = meta.future.join();
                return identity instanceof Identity ? identity : null;
            case 9:
                return meta.config.values.get(CommonKeys.SIGNING_REGION);
            case 10:
                return meta.config.values.get(CommonKeys.DOUBLE_URL_ENCODE);
            case 11:
                return meta.config.values.get(CommonKeys.NORMALIZE_PATH);
            case 12:
                return meta.config.values.get(Resolver.CLOCK);
            case 13:
                String name = (String) meta.config.values.get(ServiceKeys.SERVICE_NAME);
                if (name == null) {
                    return null;
                }
                ReaderHeader header = new ReaderHeader();
                header.value = name;
                return header;
            default:
                List prefixes = (List) meta.config.values.get(PathKeys.PATH_PREFIX);
                if (prefixes == null) {
                    return null;
                }
                ReaderValue value = new ReaderValue();
                value.text = String.join(",", prefixes);
                return value;
        }
    }
}
