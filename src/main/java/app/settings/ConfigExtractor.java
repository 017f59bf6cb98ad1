/*
 * One Function class whose behaviour is picked by the integer mode fixed at construction. apply
 * switches on mode, casts its argument to the type that branch expects and returns a derived
 * value. Several modes read one named key from a ConfigSource; others parse numbers, negate
 * booleans, unpack pairs and headers, or build fresh empty objects. An argument of the wrong type
 * for the chosen mode ends in ClassCastException.
 */
package app.settings;

import app.resources.ErrorInfo;
import app.resources.ValueMapper;

import app.stream.ChunkSupplier;

import app.util.Pair2;
import app.util.ResponseParser;

import app.checksum.ChecksumInput;

import app.config.ConfigSource;

import app.request.DefaultHeaders;
import app.request.RequestMeta;

import app.mapping.EntryMapper;

import app.header.Header;

import app.cache.ResultCache;

import app.region.Region;

import app.diagnostics.Log2;

import app.model.Placeholder;

import app.hashing.ChecksumUtils;

import java.io.IOException;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

import app.options.Category;
import app.options.Options;

import app.time.TimestampFormat;
import app.time.TimestampHolder;

import app.prefs.Settings;

import app.registry.Registry;

import app.payload.Payload;

import app.definition.Definition;

import app.text.Joiner;

import app.entry.ConfigEntry;

public final class ConfigExtractor implements Function {
    /**
     * Chooses the branch in apply and never changes; modes 0 to 28 have their own branches and
     * every other value reaches the default.
     */
    public final int mode;

    public ConfigExtractor(Settings settings) {
        // The Settings argument is not read, and mode 29 lands in the default branch, so apply
        // returns a new Placeholder.
        this.mode = 29;
    }

    @Override
    public final Object apply(Object obj) {
        Object result = null;
        boolean flag = true;
        switch (this.mode) {
            case 0:
                // Modes 0, 16, 19, 20, 22, 26 and 28 each return the ConfigSource lookup for one
                // fixed key, unchanged.
                return ((ConfigSource) obj).get("s3_us_east_1_regional_endpoint");
            case 1:
                RequestMeta requestMeta = (RequestMeta) obj;
                // A null request, a missing registry entry and an entry of another type all give
                // null.
                if (requestMeta != null) {
                    Definition lookup = Registry.lookup(requestMeta.key);
                    if (lookup instanceof ConfigEntry) {
                            result = (ConfigEntry) lookup;
                    }
                }
                return result;
            case 2:
                String str = (String) obj;
                // Modes 2, 10 and the default cast the argument to String, then ignore it and
                // return a new object.
                return new DefaultHeaders();
            case 3:
                // Throws NumberFormatException for non-numeric text; for example, "42" gives 42L.
                return Long.parseLong((String) obj);
            case 4:
                return EntryMapper.map((Map.Entry) obj);
            case 5:
                return ((ChunkSupplier) obj).get();
            case 6:
                return (String) ((Pair2) obj).left;
            case 7:
                return (List) ((Pair2) obj).right;
            case 8:
                return ((Header) obj).value;
            case 9:
                return ((Header) obj).value;
            case 10:
                String str2 = (String) obj;
                return new LinkedHashMap();
            case 11:
                String str3 = (String) obj;
                return "url".equals(str3);
            case 12:
                // Nonzero becomes true and zero becomes false, so 5L gives true and 0L gives
                // false; a null argument fails when it is unboxed.
                if (((Long) obj).longValue() == 0) {
                        flag = false;
                }
                return flag;
            case 13:
                return Joiner.join("?", (String) obj);
            case 14:
                Options options = (Options) obj;
                ResultCache resultCache = new ResultCache();
                // The Options argument is ignored; the cache starts with an empty EnumMap keyed by
                // Category and an empty HashMap.
                resultCache.categories = new EnumMap(Category.class);
                resultCache.entries = new HashMap();
                return resultCache;
            case 15:
                ((TimestampHolder) obj).getClass();
                return TimestampFormat.ISO_8601;
            case 16:
                return ((ConfigSource) obj).get("auth_scheme_preference");
            case 17:
                 // Locale.ENGLISH keeps uppercasing independent of the device locale; for example,
                 // us-east-1 becomes US-EAST-1.
                 return ((Region) obj).name.toUpperCase(Locale.ENGLISH);
            case 18:
                 return ChecksumUtils.compute((ChecksumInput) obj);
            case 19:
                 return ((ConfigSource) obj).get("request_checksum_calculation");
            case 20:
                 return ((ConfigSource) obj).get("response_checksum_validation");
            case 21:
                Payload payload = (Payload) obj;
                try {
                result = ResponseParser.parse(payload);
                } catch (IOException e) {
                // A parse failure is logged and result stays null, so callers get null instead of
                // an exception.
                Log2.logger.w(new ErrorInfo(29), e);
                }
            return result;
            case 22:
                 return ((ConfigSource) obj).get("s3_disable_express_session_auth");
            case 23:
                    ConfigSource configSource = (ConfigSource) obj;
                    // The looked-up value is mapped through a ValueMapper that also carries the
                    // source and the same key.
                    return configSource.get("disable_request_compression").map(new ValueMapper(1, configSource, "disable_request_compression"));
            case 24:
                    // Modes 24 and 25 both invert the Boolean, so true gives false; null fails on
                    // unboxing.
                    return !(Boolean) obj;
            case 25:
                    return !(Boolean) obj;
            case 26:
                return ((ConfigSource) obj).get("request_min_compression_size_bytes");
            case 27:
                return Integer.parseInt((String) obj);
            case 28:
                return ((ConfigSource) obj).get("sdk_ua_app_id");    
            default:
                String str5 = (String) obj;
                return new Placeholder();
        }
    }

    public ConfigExtractor(int mode) {
        this.mode = mode;
    }
}
