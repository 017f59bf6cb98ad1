/*
 * Turns a modeled structure into an HTTP request. The static block builds a timestamp-format
 * resolver and one registry that maps each binding location and shape kind to a writer. The
 * constructor creates the request from the operation config, adds the target and default headers,
 * and builds the context handed to every writer. serializeMembers then routes each member: payload
 * blobs and strings become the raw body, other payloads become a JSON object, and the rest go to
 * the registry writer for their location. Because the context points back to this serializer,
 * structure writers recurse into serializeMembers.
 */
package app.protocol;

import common.Attributes;
import functions.MultiConsumer;
import headers.ProtocolHeaders;
import http.HttpRequestBuilder;
import json.JsonAttributes;
import json.JsonOutput;
import json.ProtocolSettings;
import model.Blob;
import model.MemberSchema;
import model.SerializableStruct;
import protocol.HttpBindings;
import protocol.OperationConfig;
import protocol.RegistryBuilder;
import protocol.TimestampFormatResolver;
import schema.Options;
import schema.ShapeKind;
import schema.ShapeType;
import traits.TimestampFormat;
import traits.Trait;
import util.EnumSupport;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public final class RequestSerializer {
    public final JsonOutput generator;

    public final ProtocolSettings contentType;

    public final String operation;

    public final boolean dualStack;

    public final boolean fipsEnabled;

    public final boolean accountIdBased;

    /**
     * Passed to every writer; it carries the generator, the shared registry, this serializer and
     * the request, so nested structures and path writers act on the same output.
     */
    public final SerializerContext context;

    /**
     * Mutated during serialization: path writers rewrite its path, and payload blobs or strings
     * set its body and Content-Length.
     */
    public final HttpRequestBuilder request;

    public static final SerializerRegistry registry;

    public static final TimestampFormatResolver timestampFormats;

    static {
        // Timestamp formats per binding location.
        EnumMap<Options, TimestampFormat> timestampFormatMap = new EnumMap<>(Options.class);
        timestampFormatMap.put(Options.HEADER, TimestampFormat.RFC_822);
        timestampFormatMap.put(Options.PAYLOAD, TimestampFormat.UNIX_TIMESTAMP);
        timestampFormatMap.put(Options.QUERY_PARAM, TimestampFormat.ISO_8601);
        // Wrapped read-only so the map given to the resolver cannot be changed through it.
        Map<Options, TimestampFormat> formats = Collections.unmodifiableMap(timestampFormatMap);
        // Assigned before any registration, because MemberBindings.TIMESTAMP reads this field when
        // MemberBindings is first initialized by the query-parameter registrations below.
        timestampFormats = new TimestampFormatResolver(formats);

        // Create the serializers registry.
        RegistryBuilder builder = new JsonRegistryBuilder();
        // Payload writers
        builder.register(Options.PAYLOAD, ShapeKind.STRING, ScalarWriters.STRING);
        // Lists and maps look up writers for their elements and values under PAYLOAD, so this
        // location covers every kind, including big decimals, blobs, structures and documents.
        builder.register(Options.PAYLOAD, ShapeKind.INTEGER, ScalarWriters.INTEGER);
        builder.register(Options.PAYLOAD, ShapeKind.LONG, ScalarWriters.LONG);
        builder.register(Options.PAYLOAD, ShapeKind.SHORT, ScalarWriters.SHORT);
        builder.register(Options.PAYLOAD, ShapeKind.BYTE, ScalarWriters.BYTE);
        builder.register(Options.PAYLOAD, ShapeKind.DOUBLE, ScalarWriters.DOUBLE);
        builder.register(Options.PAYLOAD, ShapeKind.FLOAT, ScalarWriters.FLOAT);
        builder.register(Options.PAYLOAD, ShapeKind.BIG_DECIMAL, ScalarWriters.BIG_DECIMAL);
        builder.register(Options.PAYLOAD, ShapeKind.BOOLEAN, ScalarWriters.BOOLEAN);
        builder.register(Options.PAYLOAD, ShapeKind.TIMESTAMP, ScalarWriters.TIMESTAMP);
        builder.register(Options.PAYLOAD, ShapeKind.BLOB, ScalarWriters.BLOB);
        builder.register(Options.PAYLOAD, ShapeKind.STRUCTURE, ScalarWriters.STRUCTURE);
        builder.register(Options.PAYLOAD, ShapeKind.LIST, ScalarWriters.LIST);
        builder.register(Options.PAYLOAD, ShapeKind.MAP, ScalarWriters.MAP);
        builder.register(Options.PAYLOAD, ShapeKind.NULL, ScalarWriters.NULL);
        builder.register(Options.PAYLOAD, ShapeKind.DOCUMENT, ScalarWriters.DOCUMENT);
        // Header writers
        builder.register(Options.HEADER, ShapeKind.STRING, HeaderValueWriters.STRING);
        // HEADER has no entries for maps, blobs, structures, documents or big decimals; what a
        // lookup of such a pair returns is up to SerializerRegistry.
        builder.register(Options.HEADER, ShapeKind.INTEGER, HeaderValueWriters.INTEGER);
        builder.register(Options.HEADER, ShapeKind.LONG, HeaderValueWriters.LONG);
        builder.register(Options.HEADER, ShapeKind.SHORT, HeaderValueWriters.SHORT);
        builder.register(Options.HEADER, ShapeKind.BYTE, HeaderValueWriters.BYTE);
        builder.register(Options.HEADER, ShapeKind.DOUBLE, HeaderValueWriters.DOUBLE);
        builder.register(Options.HEADER, ShapeKind.FLOAT, HeaderValueWriters.FLOAT);
        builder.register(Options.HEADER, ShapeKind.BOOLEAN, HeaderValueWriters.BOOLEAN);
        builder.register(Options.HEADER, ShapeKind.TIMESTAMP, HeaderValueWriters.TIMESTAMP);
        builder.register(Options.HEADER, ShapeKind.LIST, HeaderValueWriters.LIST);
        builder.register(Options.HEADER, ShapeKind.NULL, HeaderValueWriters.NULL);
        // MemberBindings
        builder.register(Options.QUERY_PARAM, ShapeKind.STRING, MemberBindings.STRING);
        // Unlike HEADER, QUERY_PARAM also accepts maps, but it still has no blob, structure,
        // document or big decimal entries.
        builder.register(Options.QUERY_PARAM, ShapeKind.INTEGER, MemberBindings.INTEGER);
        builder.register(Options.QUERY_PARAM, ShapeKind.LONG, MemberBindings.LONG);
        builder.register(Options.QUERY_PARAM, ShapeKind.SHORT, MemberBindings.SHORT);
        builder.register(Options.QUERY_PARAM, ShapeKind.BYTE, MemberBindings.BYTE);
        builder.register(Options.QUERY_PARAM, ShapeKind.DOUBLE, MemberBindings.DOUBLE);
        builder.register(Options.QUERY_PARAM, ShapeKind.FLOAT, MemberBindings.FLOAT);
        builder.register(Options.QUERY_PARAM, ShapeKind.BOOLEAN, MemberBindings.BOOLEAN);
        builder.register(Options.QUERY_PARAM, ShapeKind.TIMESTAMP, MemberBindings.TIMESTAMP);
        builder.register(Options.QUERY_PARAM, ShapeKind.LIST, MemberBindings.LIST);
        builder.register(Options.QUERY_PARAM, ShapeKind.MAP, MemberBindings.MAP);
        builder.register(Options.QUERY_PARAM, ShapeKind.NULL, MemberBindings.NULL);
        // Path bindings
        builder.register(Options.PATH, ShapeKind.STRING, HeaderWriters.STRING);
        // PATH accepts only strings, the four integral kinds and null, each formatted and
        // substituted into the request path by a HeaderWriter.
        builder.register(Options.PATH, ShapeKind.INTEGER, HeaderWriters.INTEGER);
        builder.register(Options.PATH, ShapeKind.LONG, HeaderWriters.LONG);
        builder.register(Options.PATH, ShapeKind.SHORT, HeaderWriters.SHORT);
        builder.register(Options.PATH, ShapeKind.BYTE, HeaderWriters.BYTE);
        builder.register(Options.PATH, ShapeKind.NULL, HeaderWriters.NULL);
        builder.register(Options.GREEDY_PATH, ShapeKind.STRING, HeaderWriters.GREEDY_STRING);
        builder.register(Options.GREEDY_PATH, ShapeKind.NULL, HeaderWriters.NULL);
        // The registry is created from the builder only once every entry above is in place.
        registry = new SerializerRegistry(builder);
    }

    public RequestSerializer(URI uri, JsonOutput generator, String operation, OperationConfig request, ProtocolSettings contentType) {
        this.generator = generator;
        this.operation = operation;
        this.contentType = contentType;
        this.dualStack = request.dualStack;
        this.fipsEnabled = request.fipsEnabled;
        this.accountIdBased = request.accountIdBased;
        HttpRequestBuilder httpRequest = HttpBindings.newRequest(request, uri);

        String target = request.target;
        // X-Amz-Target is set only when the config names a target; otherwise the request carries
        // no such header.
        if (target != null) {
            httpRequest.setHeader("X-Amz-Target", target);
        }

        // Headers stored under JsonAttributes.DEFAULT_HEADERS in the config's attributes take
        // precedence over the protocol's own headers.
        Map defaultHeaders = (Map) ((Attributes) request.attributes).get(JsonAttributes.DEFAULT_HEADERS);
        if (defaultHeaders == null) {
            // Fall back to the headers of the configured protocol.
            int protocol = contentType.protocol;
            ProtocolHeaders protocolHeaders = ProtocolHeaders.DEFAULT;
            // Protocol 0 keeps DEFAULT; otherwise the enum ordinal picks FIRST for 0 and THIRD for
            // 2, so a protocol whose ordinal is 1 also keeps DEFAULT.
            if (protocol != 0) {
                int ordinal = EnumSupport.ordinal(protocol);
                if (ordinal == 0) {
                    protocolHeaders = ProtocolHeaders.FIRST;
                } else if (ordinal == 2) {
                    protocolHeaders = ProtocolHeaders.THIRD;
                }
            }
            defaultHeaders = protocolHeaders.headers();
        }
        // The check also covers the map returned by headers() in the fallback; each entry is then
        // applied to the new request through a MultiConsumer.
        if (defaultHeaders != null) {
            defaultHeaders.forEach(new MultiConsumer(httpRequest, 2));
        }
        // Assigned before the context is built, since the context copies this field and would
        // otherwise hold null.
        this.request = httpRequest;

        // The context holds a reference back to this serializer and the request.
        SerializerContext ctx = new SerializerContext();
        ctx.generator = generator;
        ctx.registry = registry;
        // Lets a structure writer call serializeMembers on a nested value with this same request
        // and registry.
        ctx.serializer = this;
        ctx.request = this.request;
        // The context kept and passed to writers is this second instance, holding the same four
        // values copied from ctx.
        SerializerContext serializationContext = new SerializerContext();
        serializationContext.generator = ctx.generator;
        serializationContext.serializer = ctx.serializer;
        serializationContext.registry = ctx.registry;
        serializationContext.request = ctx.request;
        this.context = serializationContext;
    }

    /**
     * Writes every member of shape according to its binding location; it is also reached
     * recursively through the context for nested and payload structures.
     */
    public final void serializeMembers(SerializableStruct shape) {
        for (MemberSchema member : (List<MemberSchema>) shape.members()) {
            Object memberValue = member.getValue(shape);
            String mediaType = member.memberName;
            Options protocol = member.location;
            ShapeType memberTarget = member.type;

            // The blob and string checks come before the general payload branch; otherwise those
            // payloads would be written as a JSON object instead of the raw body.
            if (member.hasTrait(Trait.PAYLOAD_TRAIT) && ShapeKind.BLOB.equals(memberTarget)) {
                // A null blob payload leaves the body and Content-Length unset.
                if (memberValue != null) {
                    // A blob payload is sent as the raw body.
                    var blobMemberValue = (Blob) memberValue;
                    this.request.body = new ByteBody(0, blobMemberValue);
                    // Content-Length is the byte count, so a 5-byte blob gives "5".
                    this.request.setHeader("Content-Length", Integer.toString(blobMemberValue.bytes.length));
                }
            } else if (member.hasTrait(Trait.PAYLOAD_TRAIT) && ShapeKind.STRING.equals(memberTarget)) {
                if (memberValue != null) {
                    // A string payload is sent as its UTF-8 bytes.
                    var stringMemberValue = (String) memberValue;
                    byte[] bytes = stringMemberValue.getBytes(StandardCharsets.UTF_8);
                    this.request.body = new PayloadBody(bytes, 1);
                    // Counted in UTF-8 bytes, not characters: the string "é" has length 1 but
                    // sends Content-Length "2".
                    this.request.setHeader("Content-Length", Integer.toString(bytes.length));
                }
            } else if (member.hasTrait(Trait.PAYLOAD_TRAIT)) {
                JsonOutput mgen = this.generator;
                // The object is opened before the null check, so a null payload still produces {}.
                mgen.writeStartObject();
                // A document payload gets the member name as its field name, giving {"name": ...};
                // a structure's members go straight into this object without being nested under
                // the member name.
                if (memberValue != null) {
                    // Documents go through their registered writer; structures are written member by member.
                    if (ShapeKind.DOCUMENT.equals(memberTarget)) {
                        ((ValueWriter) registry.writerFor(protocol, memberTarget))
                                .write(memberValue, context, mediaType, member);

                    } else {
                        SerializableStruct mval = (SerializableStruct) memberValue;
                        this.serializeMembers(mval);
                    }
                }
                mgen.writeEndObject();
            } else {
                // A member not bound to the payload; a null value uses the null writer.
                if (memberValue == null) {
                    // For example, a null query parameter is written by MemberBindings.NULL and a
                    // null path label by HeaderWriters.NULL.
                    memberTarget = ShapeKind.NULL;
                }
                ((ValueWriter) registry.writerFor(protocol, memberTarget)).write(memberValue, context, mediaType, member);
            }
        }
    }
}
