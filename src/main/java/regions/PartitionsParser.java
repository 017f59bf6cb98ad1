/*
 * Reads a whole stream into memory in 8192-byte chunks, decodes it as UTF-8, parses the text as
 * JSON and builds Partitions from it; the stream is closed even when reading fails.
 */
package regions;

import endpoints.Partitions;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import jsoncore.JsonNode;

/**
 * Reads a partitions document.
 */
public final class PartitionsParser {
    public Partitions parse(InputStream in) {
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            return Partitions.parse(JsonNode.parse(new String(bytes.toByteArray(), StandardCharsets.UTF_8)));
        } catch (IOException e) {
            // Wrapped unchecked so parse can serve as the Optional.map function in
            // PartitionReader, whose Function type allows no checked exceptions.
            throw new UncheckedIOException(e);
        }
    }
}
