/*
 * Writes one value as JSON through the context's generator, with kind choosing how. It first
 * decides whether to skip the value, then writes the field name if one is given, then the value
 * itself. Lists and maps look up a PAYLOAD writer for each element through the context's registry,
 * and structures call back into the context's serializer, so nesting is handled by recursion.
 */
package app.protocol;

import app.spi.Codec;
import collections.UnsetList;
import collections.UnsetMap;
import app.util.MultiHandler;
import json.JsonOutput;
import model.Blob;
import model.MemberSchema;
import model.SerializableStruct;
import schema.Options;
import schema.ShapeKind;

import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class TypedValueWriter implements ValueWriter {

    /**
     * Selects the branch in write; 13 and any number without a case write a boolean.
     */
    public final int kind;

    public TypedValueWriter(int i) {
        this.kind = i;
    }

    @Override
    public final void write(Object value, SerializerContext documentContext, String mediaType, MemberSchema member) {
        // Empty lists and maps that were never set are skipped.
        boolean shouldSerialize;
        switch (this.kind) {
            case 2:
                var l = (List) value;
                // Skipped only when it is both empty and an UnsetList: an empty ArrayList still
                // writes [], while an empty unset list writes nothing.
                shouldSerialize = !l.isEmpty() || !(l instanceof UnsetList);
                break;
            case 3:
                var m = (Map) value;
                shouldSerialize = !m.isEmpty() || !(m instanceof UnsetMap);
                break;
            default:
                shouldSerialize = true;
        }
        // Returning here also drops the field name, so the member is absent from the output.
        if (!shouldSerialize) {
            return;
        }
        // Elements and map values are written with a null name, so they get no field name of their
        // own.
        if (mediaType != null) {
            documentContext.generator.writeFieldName(mediaType);
        }
        JsonOutput generator = documentContext.generator;
        switch (this.kind) {
            // Lists
            case 2:
                var list = (List) value;
                list.size();
                generator.writeStartArray();
                for (Object element : list) {
                    SerializerRegistry registry = documentContext.registry;
                    // The writer is chosen from each element's runtime kind, not from the schema,
                    // so a mixed list picks a writer per element.
                    ShapeKind memberTarget = registry.kindOf(element);

                    // Get the appropriate serializer from the registry.
                    ValueWriter memberSerializer = (ValueWriter) registry.writerFor(Options.PAYLOAD, memberTarget);

                    // Write the value.
                    memberSerializer.write(element, documentContext, null, null);
                }
                generator.writeEndArray();
                break;
            // Maps
            case 3:
                var map = (Map) value;
                generator.writeStartObject();
                for (Map.Entry pair : (Set<Map.Entry>) map.entrySet()) {
                    // Filter out null map values
                    if (pair.getValue() != null) {
                        Object val = pair.getValue();
                        // The key is cast to String, so a map with non-String keys throws
                        // ClassCastException.
                        generator.writeFieldName((String) pair.getKey());

                        SerializerRegistry registry = documentContext.registry;
                        ShapeKind memberTarget = registry.kindOf(val);

                        // Get the appropriate serializer from the registry.
                        ValueWriter valueSerializer = (ValueWriter) registry.writerFor(Options.PAYLOAD, memberTarget);

                        valueSerializer.write(val, documentContext, null, null);
                    }
                }
                generator.writeEndObject();
                break;
            // Structures
            case 1:
                var iMemberValue = (SerializableStruct) value;
                generator.writeStartObject();
                // Members of the nested structure are routed by their own locations, just as at
                // the top level.
                documentContext.serializer.serializeMembers(iMemberValue);
                generator.writeEndObject();
                break;
            case 4:
                var document = (Codec) value;
                // The document writes itself by calling back into a MultiHandler bound to the
                // generator.
                document.accept(new MultiHandler(generator, 12));
                break;
            case 5:
                generator.writeString((String) value);
                break;
            case 6:
                // Each cast must match kind; a Long reaching kind 6 throws ClassCastException.
                generator.writeInt((Integer) value);
                break;
            case 7:
                generator.writeLong((Long) value);
                break;
            case 8:
                generator.writeShort((Short) value);
                break;
            case 9:
                generator.writeByte((Byte) value);
                break;
            case 10:
                generator.writeFloat((Float) value);
                break;
            case 11:
                generator.writeBigDecimal((BigDecimal) value);
                break;
            case 12:
                generator.writeDouble((Double) value);
                break;
            default:
                generator.writeBoolean((Boolean) value);
                break;
            // Blob
            case 0:
                // Java matches case labels regardless of their order, so kind 0 reaches this
                // branch even though it follows default; the read-only buffer keeps the generator
                // from changing the blob's bytes through it.
                generator.writeBinary(ByteBuffer.wrap(((Blob) value).bytes).asReadOnlyBuffer());
                break;
        }
    }
}
