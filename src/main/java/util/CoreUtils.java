/*
 * Gathers static helpers that work independently of one another, except that checkIndex and
 * checkStartEndIndex build their messages through badPositionIndex. They cover channel creation
 * from a capacity and an overflow policy, index-bound checks with readable messages, and release
 * of pooling-container listeners across a view's descendants. They also cover escaping of byte
 * values, a reflective lookup of the platform emoji consistency set, big- and little-endian
 * packing of numbers in byte arrays, and conversion of credentials into resolved forms.
 */
package util;

import android.view.View;

import androidx.customview.poolingcontainer.PoolingContainerListener;
import androidx.datastore.preferences.protobuf.f_2;

import auth.BasicCredentialsBuilder;
import auth.ResolvedBasicCredentials;
import auth.ResolvedCredentials;
import auth.ResolvedSessionCredentials;
import auth.SessionCredentialsBuilder;

import awssdk.defaults.Failures;

import channels.BufferOverflow;
import channels.BufferedChannel;
import channels.ChannelDefaults;
import channels.OverflowChannel;

import com.dallazo.onehourphoto.walgreens.android.R;

import coroutines.CoroutineFactory;

import errors.ErrorLog;

import formatting.Formats;

import identity.Credentials;
import identity.SessionCredentials;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;


import pooling.ListenerHolder;

import sequences.SequenceIterator;

import support.DescendantViewsBlock;

public abstract class CoreUtils {
    /**
     * When flags has the bit of value 2 set, the given policy is replaced by SUSPEND before any
     * capacity check.
     */
    public static BufferedChannel createChannel(int capacity, BufferOverflow onBufferOverflow, int flags) {
        if ((flags & 2) != 0) {
            onBufferOverflow = BufferOverflow.SUSPEND;
        }

        // Negative capacities select special channel kinds
        if (capacity == -2) {
            // With SUSPEND, a capacity of -2 becomes a buffer of ChannelDefaults.DEFAULT_CAPACITY;
            // with any other policy it becomes a one-slot OverflowChannel using that policy.
            if (onBufferOverflow == BufferOverflow.SUSPEND) {
                capacity = ChannelDefaults.DEFAULT_CAPACITY;
                return new BufferedChannel(capacity);
            } else {
                return new OverflowChannel(1, onBufferOverflow);
            }
        } else if (capacity == -1) {
            // -1 accepts only SUSPEND, which is turned into a one-slot DROP_OLDEST channel. Any
            // other policy logs an error and returns null, so callers must handle a null result.
            if (onBufferOverflow == BufferOverflow.SUSPEND) {
                onBufferOverflow = BufferOverflow.DROP_OLDEST;
                return new OverflowChannel(1, onBufferOverflow);
            } else {
                ErrorLog.error("CONFLATED capacity cannot be used with non-default onBufferOverflow");
                return null;
            }
        } else if (capacity == 0) {
            // With SUSPEND, capacity 0 gives a zero-capacity BufferedChannel; any other policy
            // gets a one-slot OverflowChannel.
            if (onBufferOverflow == BufferOverflow.SUSPEND) {
                return new BufferedChannel(0);
            } else {
                return new OverflowChannel(1, onBufferOverflow);
            }
        } else {
            // Integer.MAX_VALUE always gets a BufferedChannel whatever the policy. Another
            // capacity such as 8 gives BufferedChannel(8) under SUSPEND and OverflowChannel(8,
            // policy) otherwise.
            return capacity == Integer.MAX_VALUE ? new BufferedChannel(Integer.MAX_VALUE) : (onBufferOverflow == BufferOverflow.SUSPEND ? new BufferedChannel(capacity) : new OverflowChannel(capacity, onBufferOverflow));
        }
    }

    /**
     * Returns the message and does not throw it. A negative index is reported before size is
     * checked, so a negative size throws here only when index is zero or more. Example: index 7,
     * size 5 and "end index" give "end index (7) must not be greater than size (5)".
     */
    public static String badPositionIndex(int index, int size, String description) {
        if (index < 0) {
            return Formats.format("%s (%s) must not be negative", description, index);
        }
        if (size < 0) {
            throw new IllegalArgumentException(new StringBuilder(26).append("negative size: ").append(size).toString());
        }
        return Formats.format("%s (%s) must not be greater than size (%s)", description, index, size);
    }

    /**
     * For each view in the descendant sequence, a ListenerHolder is created and stored under
     * pooling_container_listener_holder_tag if absent, so later lookups on the same view reuse it,
     * and the holder's listeners are released.
     */
    public static final void releasePoolingContainer(View view) {
        // The block is wrapped by CoroutineFactory and stored as the iterator's nextStep; the loop
        // then draws views from the iterator until hasNext is false.
        DescendantViewsBlock block = new DescendantViewsBlock(view, null);
        SequenceIterator iterator = new SequenceIterator(0);
        iterator.nextStep = CoroutineFactory.create(block, iterator, iterator);
        while (iterator.hasNext()) {
            View child = (View) iterator.next();
            ListenerHolder holder = (ListenerHolder) child.getTag(R.id.pooling_container_listener_holder_tag);
            // A view without a holder gets one stored under the tag before its listeners are read,
            // so holder is never null below.
            if (holder == null) {
                holder = new ListenerHolder();
                child.setTag(R.id.pooling_container_listener_holder_tag, holder);
            }
            ArrayList listeners = holder.listeners;
            int last = listeners.size() - 1;
            // Each listener is released, the last one added first.
            for (int i = last; -1 < i; i--) {
                ((PoolingContainerListener) listeners.get(i)).onRelease();
            }
        }
    }

    /**
     * Unlike checkIndex, an index equal to size is rejected, so for size 3 only 0 to 2 pass. A
     * negative size throws IllegalArgumentException only when index is not negative.
     */
    public static void checkElementIndex(int index, int size){
        if(index < 0 || index >= size) {
            String message;
            if (index >= 0) {
                if (size < 0) {
                    throw new IllegalArgumentException(new StringBuilder(26).append("negative size: ").append(size).toString());
                }
                message = Formats.format("%s (%s) must be less than size (%s)", "index", index, size);
            } else {
                message = Formats.format("%s (%s) must not be negative", "index", index);
            }
            throw new IndexOutOfBoundsException(message);
        }
    }

    /**
     * Accepts 0 to size inclusive, e.g. 3 when size is 3. Out-of-range values pass the
     * badPositionIndex message to Failures.indexOutOfBounds.
     */
    public static void checkIndex(int index, int size){
        if(index < 0 || index > size)
        Failures.indexOutOfBounds(badPositionIndex(index, size, "index"));
    }

    /**
     * Valid when 0 <= start <= end <= size. The message blames start if it lies outside 0..size,
     * then end if it does, and otherwise reports end below start; e.g. start 2, end 1 and size 5
     * give "end index (1) must not be less than start index (2)".
     */
    public static void checkStartEndIndex(int start, int end, int size){
        if(start < 0 || end < start || end > size)
        throw new IndexOutOfBoundsException(start >= 0 && start <= size
                ? end >= 0 && end <= size
                ? Formats.format("end index (%s) must not be less than start index (%s)", Integer.valueOf(end),
                Integer.valueOf(start)) : badPositionIndex(end, size, "end index") : badPositionIndex(start, size, "start index"));
    }

    // Non-printable bytes are written as three-digit octal escapes
    public static String escapeBytes(f_2 bytes) {
        // The initial capacity equals the input size, the shortest possible output, since every
        // value appends at least one char.
        StringBuilder builder = new StringBuilder(bytes.size());

        for (int i = 0; i < bytes.size(); ++i) {
            byte b = bytes.a(i);
            // 34, 39 and 92 are the double quote, single quote and backslash, each of which is
            // written with a leading backslash.
            if (b != 34) {
                if (b != 39) {
                    if (b != 92) {
                        // Values 7 through 13 get their two-character letter escapes.
                        switch (b) {
                            case 7:
                                builder.append("\\a");
                                break;
                            case 8:
                                builder.append("\\b");
                                break;
                            case 9:
                                builder.append("\\t");
                                break;
                            case 10:
                                builder.append("\\n");
                                break;
                            case 11:
                                builder.append("\\v");
                                break;
                            case 12:
                                builder.append("\\f");
                                break;
                            case 13:
                                builder.append("\\r");
                                break;
                            default:
                                // Values 32 to 126 are copied as characters. Anything else,
                                // negative bytes included, takes three octal digits from its low
                                // eight bits: -128 gives \200 and 1 gives \001.
                                if (b >= 32 && b <= 126) {
                                    builder.append((char)b);
                                } else {
                                    builder.append('\\');
                                    builder.append((char)((b >>> 6 & 3) + 48));
                                    builder.append((char)((b >>> 3 & 7) + 48));
                                    builder.append((char)((b & 7) + 48));
                                }
                        }
                    } else {
                        builder.append("\\\\");
                    }
                } else {
                    builder.append("\\'");
                }
            } else {
                builder.append("\\\"");
            }
        }

        return builder.toString();
    }

    public static Set getEmojiConsistencySet() {
        try {
            // The class and method are found by reflection, so any failure, such as the class
            // being absent, lands in the catch and yields an empty set.
            Object result = Class.forName("android.text.EmojiConsistency").getMethod("getEmojiConsistencySet").invoke((Object)null);
            if (result == null) {
                return Collections.EMPTY_SET;
            } else {
                Set set = (Set) result;
                Iterator iterator = set.iterator();

                // The set is returned only if every element is an int[]; a single element of
                // another type yields the empty set instead. An empty result set passes this check
                // and is returned as it is.
                while (iterator.hasNext()) {
                    if (!(iterator.next() instanceof int[])) {
                        return Collections.EMPTY_SET;
                    }
                }

                return set;
            }
        } catch (Throwable e) {
            return Collections.EMPTY_SET;
        }
    }

    public static int readIntBigEndian(byte[] readFrom, int absoluteOffset) {
        // Each byte is masked with 255 so that its sign does not spread into the upper bits. Bytes
        // 00 00 01 02 read from offset give 258.
        return (readFrom[absoluteOffset] & 255) << 24 | (readFrom[absoluteOffset + 1] & 255) << 16 | (readFrom[absoluteOffset + 2] & 255) << 8 | readFrom[absoluteOffset + 3] & 255;
    }

    public static int readIntLittleEndian(byte[] src, int absoluteOffset) {
        // Uses the same masking, but the first byte is the least significant, so 02 01 00 00 gives
        // 258.
        return src[absoluteOffset] & 255 | (src[absoluteOffset + 1] & 255) << 8 | (src[absoluteOffset + 2] & 255) << 16 | (src[absoluteOffset + 3] & 255) << 24;
    }

    public static long readLongBigEndian(byte[] bytes, int offset) {
        // Reads eight bytes starting at offset, the first being the most significant; the 255L
        // mask keeps each byte unsigned in long arithmetic before the shift.
        return (bytes[offset] & 255L) << 56 | (bytes[offset + 1] & 255L) << 48 | (bytes[offset + 2] & 255L) << 40 | (bytes[offset + 3] & 255L) << 32 | (bytes[offset + 4] & 255L) << 24 | (bytes[offset + 5] & 255L) << 16 | (bytes[offset + 6] & 255L) << 8 | bytes[offset + 7] & 255L;
    }

    public static int readMediumBigEndian(byte[] bytes, int offset) {
        // Because the top byte is masked and never sign-extended, the result lies in 0 to
        // 16777215.
        return (bytes[offset] & 255) << 16 | (bytes[offset + 1] & 255) << 8 | bytes[offset + 2] & 255;
    }

    /**
     * The cast binds before the shift, so a&b is cut to its low 32 bits and then shifted with its
     * sign. For example, 6 and 3 give 2, which halves to 1.
     */
    public static int halveIntersection(long a, long b){ return (int)(a&b) >> 1; }

    public static void writeIntBigEndian(byte[] writeTo, int absoluteOffset, int valueToWrite) {
        // i runs one ahead of absoluteOffset as the write position, so bytes land at
        // absoluteOffset through absoluteOffset+3, most significant first.
        int i = absoluteOffset + 1;
        writeTo[absoluteOffset] = (byte)(valueToWrite >>> 24);
        writeTo[i++] = (byte)(valueToWrite >>> 16);
        writeTo[i++] = (byte)(valueToWrite >>> 8);
        writeTo[i] = (byte)(valueToWrite);
    }

    public static void writeLongBigEndian(byte[] writeTo, long valueToWrite, int absoluteOffset) {
        // The value comes before the offset here, unlike writeIntBigEndian. absoluteOffset and j
        // take turns as the write position and cover offset through offset+7, most significant
        // first.
        int i = absoluteOffset + 1;
        writeTo[absoluteOffset] = (byte) ((int) (valueToWrite >>> 56));
        int j = i + 1;
        writeTo[i] = (byte) ((int) (valueToWrite >>> 48));
        absoluteOffset = j + 1;
        writeTo[j] = (byte) ((int) (valueToWrite >>> 40));
        j = absoluteOffset + 1;
        writeTo[absoluteOffset] = (byte) ((int) (valueToWrite >>> 32));
        absoluteOffset = j + 1;
        writeTo[j] = (byte) ((int) (valueToWrite >>> 24));
        j = absoluteOffset + 1;
        writeTo[absoluteOffset] = (byte) ((int) (valueToWrite >>> 16));
        absoluteOffset = j + 1;
        writeTo[j] = (byte) ((int) (valueToWrite >>> 8));
        writeTo[absoluteOffset] = (byte) ((int) valueToWrite);
    }

    public static ResolvedCredentials toResolvedCredentials(Credentials credentials) {
        // Null gives null, and credentials that are already resolved are returned unchanged.
        // Session credentials are copied together with their token into a new
        // ResolvedSessionCredentials.
        if (credentials == null) {
            return null;
        } else if (credentials instanceof ResolvedCredentials) {
            return (ResolvedCredentials) credentials;
        } else if (credentials instanceof SessionCredentials) {
            SessionCredentials sessionCredentials = (SessionCredentials) credentials;
            SessionCredentialsBuilder builder = new SessionCredentialsBuilder();
            builder.accessKeyId = sessionCredentials.accessKeyId();
            builder.secretAccessKey = sessionCredentials.secretAccessKey();
            builder.sessionToken = sessionCredentials.sessionToken();
            // A missing account id is stored as null.
            String accountId = (String) sessionCredentials.accountId().orElse(null);
            builder.accountId = accountId;
            return new ResolvedSessionCredentials(builder);
        } else if (credentials.secretAccessKey() == null && credentials.accessKeyId() == null) {
            // Reached only when both the key id and the secret are null. If just one of them is
            // null, the else branch still builds a basic instance.
            return ResolvedBasicCredentials.EMPTY;
        } else {
            BasicCredentialsBuilder basicBuilder = ResolvedBasicCredentials.builder();
            basicBuilder.accessKeyId = credentials.accessKeyId();
            basicBuilder.secretAccessKey = credentials.secretAccessKey();
            String accountId = (String) credentials.accountId().orElse(null);
            basicBuilder.accountId = accountId;

            return new ResolvedBasicCredentials(basicBuilder);
        }
    }
}
