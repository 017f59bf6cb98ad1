package metadata;

import java.nio.ByteBuffer;

/**
 * A table of the emoji metadata buffer: position is where the table starts, and offset(field) finds a field
 * through the table's vtable (0 when the field is absent).
 */
public class MetadataList {
    public Object buffer;
    public int position;

    public MetadataList(ByteBuffer buffer, int position) {
        this.buffer = buffer;
        this.position = position;
    }

    public int offset(int field) {
        ByteBuffer bytes = (ByteBuffer) this.buffer;
        int vtable = this.position - bytes.getInt(this.position);
        return field < bytes.getShort(vtable) ? bytes.getShort(vtable + field) : 0;
    }
}
