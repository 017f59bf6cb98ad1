/*
 * Shared path writers that RequestSerializer registers under PATH and GREEDY_PATH, each pairing an
 * HttpBindings formatter with a label replacer.
 */
package app.protocol;

import protocol.HttpBindings;
import protocol.PathLabelReplacer;

public abstract class HeaderWriters {
    public static final HeaderWriter STRING = new HeaderWriter(HttpBindings.STRING, PathLabelReplacer.LABEL);
    public static final HeaderWriter INTEGER = new HeaderWriter(HttpBindings.INTEGER, PathLabelReplacer.LABEL);
    public static final HeaderWriter LONG = new HeaderWriter(HttpBindings.LONG, PathLabelReplacer.LABEL);
    public static final HeaderWriter SHORT = new HeaderWriter(HttpBindings.SHORT, PathLabelReplacer.LABEL);
    public static final HeaderWriter BYTE = new HeaderWriter(HttpBindings.BYTE, PathLabelReplacer.LABEL);
    /**
     * Uses the same formatter as STRING but the greedy label replacer, and is registered for
     * GREEDY_PATH.
     */
    public static final HeaderWriter GREEDY_STRING = new HeaderWriter(HttpBindings.STRING, PathLabelReplacer.GREEDY_LABEL);
    /**
     * Registered for null values under both path locations.
     */
    public static final TaggedSerializer NULL = new TaggedSerializer(7);
}
