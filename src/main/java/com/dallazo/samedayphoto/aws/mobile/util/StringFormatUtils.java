/*
 * Formats a byte count as a KB, MB, GB or TB string; a stateless static helper.
 */
package com.dallazo.samedayphoto.aws.mobile.util;

public final class StringFormatUtils {

    private StringFormatUtils() {
        // Hidden private constructor to prevent instantiation
    }

    public static String getBytesString(final long bytes, final boolean addFractionToBytes) {
        final String[] quantifiers = new String[]{
                "KB",
                "MB",
                "GB",
                "TB"
        };
        double fileSize = bytes;
        for (int i = 0; i < quantifiers.length; i++) {
            // Dividing before the test means 100 bytes gives 0.10 KB, and 1,048,576 bytes is 1024
            // KB, not under 512, so it becomes 1 MB.
            fileSize /= 1024;
            if (fileSize < 512) {
                if (addFractionToBytes)
                    return String.format("%.2f %s", fileSize, quantifiers[i]);
                else
                    return String.format("%d %s", Math.round(fileSize), quantifiers[i]);
            }
        }
        // Reached only from 512 TB upward.
        return "\u221e";
    }
}
