/*
 * Static helpers: Android tracing and outline calls chosen by SDK level, stream copying, default
 * factories for collection and map classes, bit-flag indexing, a public suffix list parser, a
 * timeout calculator and a packed duration encoding. In the duration helpers, durationToNanos
 * converts directly or hands off to saturatedNanos. Both produce a long through toInclusiveLong or
 * toExclusiveLong, whose low bit records whether the value holds nanoseconds or clamped
 * milliseconds. isTagEnabled keeps its reflected lookups in static fields between calls.
 */
package publicsuffix;

import android.content.res.ColorStateList;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ColorStateListDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Trace;
import android.util.Log;

import checks.ArgumentChecks;


import factories.BuiltinFactory;
import factories.UnmodifiableFactory;

import instantiation.Instantiator;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import keys.TypeKey;

import suffixlist.PublicSuffixList;

import timeout.TimeoutSource;

public abstract class PlatformSupport {
    /**
     * A name longer than MAX_SECTION_NAME_LEN keeps only its first 127 characters, so a
     * 200-character name loses its last 73. A null name throws at length().
     */
    public static void beginSection(String sectionName) {
        if (sectionName.length() > MAX_SECTION_NAME_LEN) {
            sectionName = sectionName.substring(0, MAX_SECTION_NAME_LEN);
        }
        android.os.Trace.beginSection(sectionName);
    }
    /**
     * Copies in 8192-byte chunks until read returns -1. A zero-byte read writes nothing and loops
     * again. Neither stream is flushed or closed here.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int bytesRead = in.read(buffer);
        while (bytesRead >= 0) {
            out.write(buffer, 0, bytesRead);
            bytesRead = in.read(buffer);
        }
    }
    // Packs a millisecond count into the duration encoding (low bit set).
    public static final long toExclusiveLong(long value) {
        // For example, 5 becomes 11. The shift drops the top bit, so only values that fit in 63
        // bits round-trip.
        return (value << 1) + 1L;
    }
    // Packs a nanosecond count into the duration encoding (low bit clear).
    public static final long toInclusiveLong(long value) {
        // For example, 5 becomes 10.
        return value << 1;
    }
    /**
     * Classes are matched exactly, so a subclass of ArrayList or HashMap gets null. Only
     * Properties is matched by assignability, so its subclasses are accepted. TypeKey is checked
     * before the collection and map groups, and any class outside these groups yields null.
     */
    public static Instantiator createDefaultFor(Class valueType) {
        Instantiator f;
        if (valueType == TypeKey.class) {
            {
                f = new types.TypeFactory(TypeKey.class);
            }
        } else if (Collection.class.isAssignableFrom(valueType)) {
            if (valueType == (ArrayList.class)) {
                f = BuiltinFactory.ARRAY_LIST;
            } else if (valueType == (HashSet.class)) {
                f = BuiltinFactory.HASH_SET;
            } else if (valueType == (LinkedList.class)) {
                {
                    f = new BuiltinFactory(6);
                }
            } else if (valueType == (TreeSet.class)) {
                {
                    f = new BuiltinFactory(9);
                }
            } else if (valueType == (LinkedHashSet.class)) {
                {
                    f = new BuiltinFactory(5);
                }
            } else if (valueType == Collections.<Void>emptySet().getClass()) {
                {
                    f = new UnmodifiableFactory(Collections.EMPTY_SET);
                }
            } else if (valueType == Collections.EMPTY_LIST.getClass()) {
                {
                    f = new UnmodifiableFactory(Collections.EMPTY_LIST);
                }
            } else {
                f = null;
            }
        } else if (Map.class.isAssignableFrom(valueType)) {
            if (valueType == LinkedHashMap.class) {
                f = BuiltinFactory.LINKED_HASH_MAP;
            } else if (valueType == HashMap.class) {
                f = BuiltinFactory.HASH_MAP;
            } else if (valueType == (ConcurrentHashMap.class)) {
                {
                    f = new BuiltinFactory(4);
                }
            } else if (valueType == TreeMap.class) {
                {
                    f = new BuiltinFactory(8);
                }
            } else if (Properties.class.isAssignableFrom(valueType)) {
                {
                    f = new BuiltinFactory(7);
                }
            } else if (valueType == Collections.EMPTY_MAP.getClass()) {
                {
                    f = new UnmodifiableFactory(Collections.EMPTY_MAP);
                }
            } else {
                f = null;
            }
        } else {
            f = null;
        }
        return f;
    }
    /**
     * A ColorDrawable gives a single-color list, and from Android Q on a ColorStateListDrawable
     * returns its own list. Any other drawable, including null, gives null.
     */
    public static ColorStateList getColorStateList2(Drawable drawable) {
        if (drawable instanceof ColorDrawable) {
            return ColorStateList.valueOf(((ColorDrawable) (drawable)).getColor());
        } else if ((android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) && (drawable instanceof ColorStateListDrawable)) {
            return ((ColorStateListDrawable) drawable).getColorStateList();
        } else {
            return null;
        }
    }
    /**
     * @param type a type flag with a single bit set.
     * @return index of that bit, or 0 after reporting an error for any other value.
     */
    public static int typeToIndex(int type) {
        // For example, 16 gives 4. Combined flags such as 3, and 0, fall to the default branch.
        switch (type) {
            case 1 : return 0;
            case 2 : return 1;
            case 4 : return 2;
            case 8 : return 3;
            case 16 : return 4;
            case 32 : return 5;
            case 64 : return 6;
            case 128 : return 7;
            case 256 : return 8;
            case 512 : return 9;
            default : errors.ErrorLog.report("type needs to be >= FIRST and <= LAST, type=" + type);
            return 0;
        }
    }
    /**
     * On Q and later the public Trace.isEnabled answers directly. Before Q, the app trace tag and
     * the isTagEnabled method are looked up by reflection once, kept in static fields and invoked
     * on every call.
     */
    public static boolean isTagEnabled() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return Trace.isEnabled();
        }
        try {
            // A null value means no successful lookup yet. A failed lookup leaves it null, so the
            // next call tries again.
            if (sIsTagEnabledMethod == null) {
                Field traceTagAppField = Trace.class.getField("TRACE_TAG_APP");
                sAppTraceTag = traceTagAppField.getLong(null);

                Method isTagEnabledMethod = Trace.class.getMethod("isTagEnabled", long.class);
                sIsTagEnabledMethod = isTagEnabledMethod;
            }

            Boolean result = (Boolean) sIsTagEnabledMethod.invoke(null, sAppTraceTag);
            return (boolean) result;
        } catch (Exception e) {
            // Exceptions thrown inside isTagEnabled are unwrapped: runtime exceptions are rethrown
            // as they are, and other causes go to ArgumentChecks.propagate. Lookup or access
            // failures are only logged.
            if (e instanceof InvocationTargetException) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                } else {
                    ArgumentChecks.propagate(cause);
                }
            } else {
                Log.v("Trace", "Unable to call isTagEnabled via reflection", e);
            }
        }
        return false;
    }
    /**
     * Parses public suffix list text line by line into sections, kept in file order. Only lines
     * between a BEGIN and an END marker count. Any failure, including IOException, is rethrown
     * unchanged through sneakyThrow.
     */
    public static PublicSuffixList readSuffixRules(InputStream in) {
        try {
            InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8);

            ArrayList<PublicSuffixSection> sections = new ArrayList<>(2);

            BufferedReader bufReader = new BufferedReader(reader);
            String line;
            // The type is UNKNOWN outside a section. The rules and exceptions lists start null and
            // are created on first use within each section.
            PublicSuffixType type = PublicSuffixType.UNKNOWN;
            ArrayList<String> rules = null;
            ArrayList<String> exceptions = null;
            while ((line = bufReader.readLine()) != null) {
                if (line.isEmpty()) {
                    continue;
                }
                // Comment lines never become rules; they only change the section state.
                if (line.startsWith("//")) {
                    if (type == PublicSuffixType.UNKNOWN) {
                        if (line.contains("===BEGIN ICANN DOMAINS===")) {
                            type = PublicSuffixType.ICANN;
                            continue;
                        } else if (line.contains("===BEGIN PRIVATE DOMAINS===")) {
                            type = PublicSuffixType.PRIVATE;
                        }
                        // Continue to the next line to find other markers.
                        continue;
                    }
                    // Either END marker closes the current section, whatever its type. A section
                    // with no rules is dropped even if it had exceptions, and a section still open
                    // at end of input is never added.
                    if (line.contains("===END ICANN DOMAINS===")
                            || line.contains("===END PRIVATE DOMAINS===")) {
                        if (rules != null) {
                            sections.add(new PublicSuffixSection(type, rules, exceptions));
                        }
                        // The section ends here; look for the next one.
                        type = PublicSuffixType.UNKNOWN;
                        rules = null;
                        exceptions = null;
                    }
                    continue;
                }
                // Lines outside any section are ignored.
                if (type == PublicSuffixType.UNKNOWN) {
                    continue;
                }

                // We have a regular line, which represents our rule/exception.
                String suffix = line;
                // The leading dot is removed before the "!" check, so ".!x" is an exception for
                // "x". Likewise "!a.b" gives exception "a.b" and "a.b" gives rule "a.b".
                if (suffix.startsWith(".")) {
                    suffix = suffix.substring(1);
                }

                boolean isException = suffix.startsWith("!");
                if (isException) {
                    suffix = suffix.substring(1);
                }
                if (isException) {
                    if (exceptions == null) {
                        exceptions = new ArrayList<>();
                    }
                    exceptions.add(suffix);
                } else {
                    if (rules == null) {
                        rules = new ArrayList<>();
                    }
                    rules.add(suffix);
                }
            }

            return new PublicSuffixList(sections);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    /**
     * The buffer starts at available() bytes or 8192, whichever is larger, and grows as needed
     * until end of stream.
     */
    public static final byte[] readFully(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream buffer = new java.io.ByteArrayOutputStream(Math.max(8192, in.available()));
        copy(in, buffer);
        return buffer.toByteArray();
    }
    /**
     * API 30 and up pass any path to setPath. On Q, an IllegalArgumentException from setConvexPath
     * is ignored. Below Q, a path is applied only if isConvex reports true.
     */
    public static void setConvexPath(Outline outline, Path path) {
        if (Build.VERSION.SDK_INT >= 30) {
            outline.setPath(path);
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            try {
                outline.setConvexPath(path);
            } catch (java.lang.IllegalArgumentException err) {
            }
        } else {
            if (path.isConvex()) {
                outline.setConvexPath(path);
            }
        }
    }
    /**
     * Calculates how many intervals fit before the source's deadline.
     *
     * @param source   the TimeoutSource to read.
     * @param interval the length of one interval.
     * @return the number of intervals, clamped to the source's maximum and to the int range.
     */
    public static int computeTimeout(TimeoutSource source, int interval) {
        // The clock is read on both sides of deadlineNanos, so the deadline and tick count used
        // below come from the same clock value.
        long previousTicks = source.clockTicks();
        long remainingNanos = source.deadlineNanos();
        long currentTicks = source.clockTicks();
        // Read again until the clock did not move between the two readings.
        while (previousTicks != currentTicks) {
            previousTicks = currentTicks;
            remainingNanos = source.deadlineNanos();
            currentTicks = source.clockTicks();
        }
        // For example, deadline 1000, current ticks 400 and interval 100 give 6. Division
        // truncates toward zero, so a shortfall smaller than one interval also gives 0. The
        // interval must be non-zero.
        long ticksLeft = (remainingNanos - currentTicks) / interval;
        int maxTicks = source.maxValue();
        if (ticksLeft < 0)
            return 0;
        // A maxValue of -1 means the source sets no cap; the int clamp still applies.
        if (maxTicks != -1 && ticksLeft > maxTicks) {
            return maxTicks;
        } else if (ticksLeft > Integer.MAX_VALUE) {
            return Integer.MAX_VALUE;
        } else {
            return (int) ticksLeft;
        }
    }
    public static final long durationToNanos(int value, fd.d_2 unit) {
        // Units ordered at or before SECONDS are converted straight to nanoseconds and packed with
        // a clear low bit. Larger units go through saturatedNanos, which may fall back to
        // milliseconds.
        if (unit.compareTo(fd.d_2.SECONDS) <= 0) {
            return toInclusiveLong(TimeUnit.NANOSECONDS.convert(value, unit.a));
        } else {
            return saturatedNanos((long) value, unit);
        }
    }
    public static final long saturatedNanos(long value, fd.d_2 unit) {
        TimeUnit sourceUnit = unit.a;
        // This is the largest count of this unit that still fits in MAX_NANOS, because convert
        // truncates toward zero.
        long maxNsInUnit = sourceUnit.convert(MAX_NANOS, TimeUnit.NANOSECONDS);

        // Within range, the exact nanosecond count is packed. Outside it, the value is converted
        // to milliseconds, where TimeUnit.convert saturates at the long limits, and then clamped
        // to MIN_MILLIS to MAX_MILLIS.
        if ((-maxNsInUnit <= value) && (value <= maxNsInUnit)) {
            return toInclusiveLong(TimeUnit.NANOSECONDS.convert(value, sourceUnit));
        } else {
            long millis = TimeUnit
                    .MILLISECONDS
                    .convert(value, sourceUnit);
            if (millis < MIN_MILLIS) {
                millis = MIN_MILLIS;
            } else if (millis > MAX_MILLIS) {
                millis = MAX_MILLIS;
            }

            return toExclusiveLong(millis);
        }
    }
    /**
     * The unchecked cast to the inferred T lets a checked exception escape without a throws
     * clause. The method never returns; its RuntimeException return type lets callers write "throw
     * sneakyThrow(...)" so the compiler sees the branch end.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
    /**
     * This is the nanosecond bound for exact conversion in saturatedNanos, and its negative is the
     * lower bound.
     */
    private static final long MAX_NANOS = 4611686018426999999L;
    /**
     * Longest section name passed to Trace.beginSection.
     */
    private static final int MAX_SECTION_NAME_LEN = 127;
    /**
     * Set by isTagEnabled before Android Q; it stays null until the first successful lookup.
     */
    public static Method sIsTagEnabledMethod;
    /**
     * The app trace tag read alongside sIsTagEnabledMethod and passed to it on each call.
     */
    public static long sAppTraceTag;
    /**
     * Lower end of the clamp range for the millisecond fallback in saturatedNanos; MAX_MILLIS is
     * the upper end.
     */
    private static final long MIN_MILLIS = -4611686018427387903L;
    private static final long MAX_MILLIS = 4611686018427387903L;
    public static volatile PublicSuffixList instance;
}
