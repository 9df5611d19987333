package com.evlavia.simontokfreevpnnewprivate.utils;

import java.util.Locale;

/**
 * Byte counts as text for the traffic labels.
 */
public class Converter {

    /**
     * "1.5 MB" style text; si counts in powers of 1000 (kB, MB), otherwise of 1024 (KiB, MiB).
     */
    public static String humanReadableByteCountOld(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) {
            return bytes + " B";
        }
        // The exponent is the unit power. With si, 1536000 bytes gives exp 2 and "1.5 MB"; without
        // it, 1536 bytes gives exp 1 and "1.5 KiB".
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        // The letters run up to E, enough for any positive long.
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }

    /**
     * Whole megabytes (1024 * 1024 bytes) in the given byte count, rounded down.
     */
    public static long megabyteCount(long bytes) {
        // Example: 1572864 bytes gives 1, and 1048575 gives 0.
        return bytes / (1024 * 1024);
    }
}
