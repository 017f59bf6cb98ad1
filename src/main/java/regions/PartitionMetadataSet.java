package regions;

import java.util.ArrayList;
import java.util.List;

/**
 * The partitions that are known.
 */
public final class PartitionMetadataSet {
    public final List entries = new ArrayList();
}
