package app.resources

import regions.PartitionMetadataSet
import java.util.function.Consumer

// Kind 18: adds each partition it is given to the metadata set.
class ResourceConsumer(@JvmField val metadata: PartitionMetadataSet, @JvmField val kind: Int) : Consumer<Any?> {
    override fun accept(partition: Any?) {
        metadata.entries.add(partition)
    }
}
