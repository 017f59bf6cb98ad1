package emoji;

import app.resources.ResourceHolder;

import java.nio.ByteBuffer;

import metadata.MetadataList;

/**
 * Entry index of the metadata list a kind 12 ResourceHolder holds.
 */
public final class EmojiEntry {
    public final ResourceHolder holder;
    public final int index;

    public EmojiEntry(ResourceHolder holder, int index) {
        this.holder = holder;
        this.index = index;
    }

    // The entry's table: element index of the vector in field 6 of the list.
    public MetadataList item() {
        MetadataList list = (MetadataList) this.holder.primary;
        ByteBuffer bytes = (ByteBuffer) list.buffer;
        int field = list.offset(6) + list.position;
        int element = bytes.getInt(field) + field + 4 + this.index * 4;
        return new MetadataList(bytes, element + bytes.getInt(element));
    }

    // Code point i of the vector in field 16 of the entry.
    public int codepointAt(int i) {
        MetadataList item = item();
        ByteBuffer bytes = (ByteBuffer) item.buffer;
        int field = item.offset(16) + item.position;
        return bytes.getInt(bytes.getInt(field) + field + 4 + i * 4);
    }
}
