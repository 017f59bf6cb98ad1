/*
 * Groups stateless static helpers used by the activities: guarded switches that map small integer
 * codes to padding, indexes or names; thin wrappers that join strings into new or caller-supplied
 * StringBuilders; small factories for maps, Optionals and result codes; and teardown routines that
 * close, shut down, recycle or release a resource by its runtime type. The methods share no state,
 * and those touching VendorFactory read its singleton on every call.
 */
package com.dallazo.samedayphoto.activities;

import android.content.res.TypedArray;
import android.media.MediaMetadataRetriever;

import checks.ArgumentChecks;

import com.dallazo.samedayphoto.orders.Product;
import com.dallazo.samedayphoto.stores.VendorFactory;

import app.logging.MixedHolder;

import values.NamedValue;

import wrappers.ResultWrapper;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

/**
 * Shared static helpers for string building, closing resources and enum names.
 */
public abstract class ActivityUtils {
    // Modes 1-4: no padding, leading space, trailing space, both.
    public static final String spacedChar(char c, int mode) {
        // Both flags come from the same mode check, so spacedChar('x', 4) gives " x " and mode 3
        // gives "x ". A mode outside 1 to 4 reaches throw null, which raises NullPointerException
        // before anything is returned.
        StringBuilder sb = new StringBuilder();
        boolean leadingSpace = mode == 2;
        if (mode != 1) {
            if (mode != 2) {
                if (mode != 3) {
                    if (mode != 4) {
                        throw null;
                    }
                    leadingSpace = true;
                }
            }
        }
        sb.append(leadingSpace ? " " : "").append(c);
        boolean trailingSpace = mode == 3;
        if (mode != 1) {
            if (mode != 2) {
                if (mode != 3) {
                    if (mode != 4) {
                        throw null;
                    }
                    trailingSpace = true;
                }
            }
        }
        sb.append(trailingSpace ? " " : "");
        return sb.toString();
    }
    /**
     * Acts as a range guard: 1 through 4 come back unchanged, and any other value, such as 0 or 5,
     * throws NullPointerException.
     */
    public static int normalizeIndex(int n) {
        if (n != 1) {
            if (n != 2) {
                if (n != 3) {
                    if (n != 4) {
                        throw null;
                    }
                    return 4;
                }
                return 3;
            }
            return 2;
        }
        return 1;
    }

    /**
     * Codes 1 to 3 give false, 4 and 5 give true, and anything else throws NullPointerException,
     * so callers must stay within 1 to 5.
     */
    public static boolean isSpecialCode(int n) {
        switch (n) {
            case 1:
            case 2:
            case 3:
                return false;
            case 4:
                return true;
            case 5:
                return true;
            default:
                throw null;
        }
    }

    /**
     * Rebases index onto base, then scales and shifts it: index 5, base 2, factor 3 and offset 1
     * give (5 - 2) * 3 + 1 = 10. Int arithmetic wraps on overflow.
     */
    public static int linearIndex(int index, int base, int factor, int offset) {
        return ((index - base) * factor) + offset;
    }

    /**
     * Objects.hashCode maps a null string to 0, so a null s yields k * seed. For s = "a" (hash
     * 97), k = 1 and seed = 31, the result is 98 * 31 = 3038.
     */
    public static int hashWithSeed(int k, int seed, String s) {
        return (Objects.hashCode(s) + k) * seed;
    }

    /**
     * Wraps the result, queues the wrapper on the task, and returns a new ResultCode(8) rather
     * than the one passed in.
     */
    public static results.ResultCode subscribe(results.ResultCode result, MixedHolder task) {
        task.add(new ResultWrapper(result));
        return new results.ResultCode(8);
    }

    /**
     * The given product is registered in VendorFactory under productType and brand, but the caller
     * receives a newly constructed Product, not the registered one.
     */
    public static Product registerDefaultProduct(String productType, String brand, Product product) {
        VendorFactory.addDefaultProduct(productType, brand, product);
        return new Product();
    }

    public static Integer sizePlus(HashMap map, int k) {
        return map.size() + k;
    }

    /**
     * Offset counts back from the end: offset 1 returns the last element, while 0 or any value
     * above the size throws IndexOutOfBoundsException.
     */
    public static Object getFromEnd(int offset, ArrayList list) {
        return list.get(list.size() - offset);
    }

    /**
     * The string n comes first and the int text follows, so appendInt(7, "id") gives "id7".
     */
    public static String appendInt(int text, String n) {
        return new StringBuilder(n).append(text).toString();
    }

    /**
     * Appends to the caller's builder in place, so the returned string also holds whatever the
     * builder contained before.
     */
    public static String appendIntTo(int length, String text, StringBuilder value) {
        value.append(text);
        value.append(length);
        return value.toString();
    }

    public static String appendLong(String s, long text) {
        return new StringBuilder(s).append(text).toString();
    }

    public static String concatThree(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third).toString();
    }

    /**
     * The builder's current contents are copied in, so later edits to builder do not change the
     * returned string.
     */
    public static String concatWithBuilder(String value, StringBuilder builder) {
        return new StringBuilder(value).append((Object) builder).toString();
    }

    public static String appendThree(StringBuilder builder, String first, String second, String third) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        return builder.toString();
    }

    public static StringBuilder newBuilderThree(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third);
    }

    /**
     * The four parts are joined with no separators, so any slashes must already be in them.
     * URI.create throws IllegalArgumentException if the joined text is not valid URI syntax.
     */
    public static URI buildUri(String url1, String idx, String url2, String layoutName) {
        return URI.create(new StringBuilder(url1).append(idx).append(url2).append(layoutName).toString());
    }

    /**
     * The result is an unmodifiable view, so calling put or remove on it throws
     * UnsupportedOperationException.
     */
    public static Map singletonMap(String key, NamedValue value) {
        HashMap map = new HashMap();
        map.put(key, value);
        return Collections.unmodifiableMap(map);
    }

    /**
     * Never empty, because the wrapper handed to Optional.of is always a new non-null object.
     */
    public static Optional optionalOf(results.ResultCode result) {
        return Optional.of(new ResultWrapper(result));
    }

    // Executors are shut down and awaited; unsupported types go to ArgumentChecks.fail().
    public static void closeAutoCloseable(AutoCloseable autoCloseable) throws Exception {
        if (autoCloseable instanceof AutoCloseable) {
            autoCloseable.close();
            return;
        }
        if (autoCloseable instanceof ExecutorService) {
            ExecutorService es = (ExecutorService) autoCloseable;
            if (es != ForkJoinPool.commonPool()) {
                boolean terminated = es.isTerminated();
                if (!terminated) {
                    es.shutdown();
                    boolean interrupted = false;
                    while (!terminated) {
                        try {
                            terminated = es.awaitTermination(1L, TimeUnit.DAYS);
                        } catch (InterruptedException e) {
                            if (!interrupted) {
                                es.shutdownNow();
                                interrupted = true;
                            }
                        }
                    }
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                    return;
                }
                return;
            }
            return;
        }
        if (autoCloseable instanceof TypedArray) {
            ((TypedArray) autoCloseable).recycle();
            return;
        }
        if (!(autoCloseable instanceof MediaMetadataRetriever)) {
            ArgumentChecks.fail();
            return;
        }
        ((MediaMetadataRetriever) autoCloseable).release();
    }
    /**
     * Checks AutoCloseable first, so an object that is both closable and an executor is closed,
     * not shut down. Executors other than the common pool are shut down and then awaited in waits
     * of up to one day each until they terminate.
     */
    public static void closeObject(Object target) throws Exception {
        if (target instanceof AutoCloseable) {
            ((AutoCloseable) target).close();
            return;
        }
        if (target instanceof ExecutorService) {
            ExecutorService exec = (ExecutorService) target;
            if (exec != ForkJoinPool.commonPool()) {
                // Starts as the executor's termination state, so an executor that has already
                // terminated skips shutdown and waiting.
                boolean interrupted = exec.isTerminated();
                if (!interrupted) {
                    exec.shutdown();
                    boolean shutdownNowCalled = false;
                    while (!interrupted) {
                        try {
                            interrupted = exec.awaitTermination(1L, TimeUnit.DAYS);
                        } catch (InterruptedException unused) {
                            if (!shutdownNowCalled) {
                                exec.shutdownNow();
                                shutdownNowCalled = true;
                            }
                        }
                    }
                    // Restores the interrupt status cleared by the catch, so callers can still see
                    // that the thread was interrupted.
                    if (shutdownNowCalled) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        } else if (target instanceof TypedArray) {
            ((TypedArray) target).recycle();
        } else if (target instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever) target).release();
        } else {
            ArgumentChecks.fail();
        }
    }

    public static boolean isProductType(String type) {
        return VendorFactory.getInstance().getProductType().equals(type);
    }

    public static boolean isVendor(String type) {
        return VendorFactory.getInstance().getVendor().equals(type);
    }

    /**
     * 1 maps to "STRICT", 2 to "ALLOW", and any other value to the four-letter text "null", never
     * a null reference.
     */
    public static String strictnessName(int strictness) {
        if (strictness != 1) {
            return strictness != 2 ? "null" : "ALLOW";
        }
        return "STRICT";
    }

    /**
     * Tokens 1 through 10 map to their names; any other value, including 0, returns the text
     * "null".
     */
    public static String jsonTokenName(int token) {
        switch (token) {
            case 1:
                return "BEGIN_ARRAY";
            case 2:
                return "END_ARRAY";
            case 3:
                return "BEGIN_OBJECT";
            case 4:
                return "END_OBJECT";
            case 5:
                return "NAME";
            case 6:
                return "STRING";
            case 7:
                return "NUMBER";
            case 8:
                return "BOOLEAN";
            case 9:
                return "NULL";
            case 10:
                return "END_DOCUMENT";
            default:
                return "null";
        }
    }

    /**
     * Codes 1 through 5 map in order to LOCAL, REMOTE, DATA_DISK_CACHE, RESOURCE_DISK_CACHE and
     * MEMORY_CACHE; other codes return the text "null".
     */
    public static String diskCacheStrategyName(int disk) {
        if (disk != 1) {
            if (disk != 2) {
                if (disk != 3) {
                    if (disk != 4) {
                        if (disk != 5) {
                            return "null";
                        }
                        return "MEMORY_CACHE";
                    }
                    return "RESOURCE_DISK_CACHE";
                }
                return "DATA_DISK_CACHE";
            }
            return "REMOTE";
        }
        return "LOCAL";
    }
}
