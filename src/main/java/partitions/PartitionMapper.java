/*
 * Each instance performs one step, chosen by kind, and the steps are meant to be applied in the
 * order 13, 14, then parsing, turning a path string into a parsed partitions document. An open
 * failure is rethrown unchecked so that the step still fits Function.apply.
 */
package partitions;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.Function;

import regions.PartitionsParser;

/**
 * The steps from the partitions-file setting to the document: kind 13 names a path, kind 14 opens it, kind 15
 * parses the stream.
 */
public final class PartitionMapper implements Function {
    public final PartitionsParser parser;
    public final int kind;

    public PartitionMapper(int kind) {
        this(null, kind);
    }

    public PartitionMapper(PartitionsParser parser, int kind) {
        this.parser = parser;
        this.kind = kind;
    }

    @Override
    public Object apply(Object value) {
        switch (this.kind) {
            case 13:
                return Paths.get((String) value);
            case 14:
                try {
                    return Files.newInputStream((Path) value);
                } catch (IOException e) {
                    // Function.apply cannot throw checked exceptions, so an IOException from
                    // opening the file surfaces as UncheckedIOException.
                    throw new UncheckedIOException(e);
                }
            default:
                // Every kind other than 13 and 14 lands here and needs a parser; the int-only
                // constructor leaves the parser null.
                return this.parser.parse((InputStream) value);
        }
    }
}
