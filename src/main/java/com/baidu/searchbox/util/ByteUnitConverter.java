package com.baidu.searchbox.util;

import java.util.Locale;

/**
 * A byte count for display with two decimals in the largest fitting unit: "512.00B",
 * "1.50KB", "3.25MB", "1.00GB".
 */
public class ByteUnitConverter {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    private final long mBytes;

    /** The count to show (negative counts show as 0). */
    public ByteUnitConverter(long bytes) {
        mBytes = Math.max(0, bytes);
    }

    @Override
    public String toString() {
        double value = mBytes;
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", value, UNITS[unit]);
    }
}
