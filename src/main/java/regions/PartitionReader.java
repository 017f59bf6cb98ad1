package regions;

import java.util.Optional;
import java.util.function.Supplier;

/**
 * Kind 0: the partitions document on the class path ("partitions.json"), if there is one.
 */
public final class PartitionReader implements Supplier {
    public final PartitionsParser parser;
    public final int kind;

    public PartitionReader(PartitionsParser parser, int kind) {
        this.parser = parser;
        this.kind = kind;
    }

    @Override
    public Object get() {
        return Optional.ofNullable(PartitionReader.class.getClassLoader().getResourceAsStream("partitions.json")).map(this.parser::parse);
    }
}
