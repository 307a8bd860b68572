/*
 * Splits epoch milliseconds into whole 24-hour days counted from the epoch, so the boundaries fall
 * at UTC midnight, not local midnight.
 */
package com.baidu.searchbox.growth;

public class GrowthTimeUtils {
    // 24小时转化为milliseconds
    private static final long DAY_MILLISECONDS = 24 * 60 * 60 * 1000;

    public static long getDayStart(long time) {
        // Example: 90,000,000 / 86,400,000 = 1, so the day starts at 86,400,000 and the next day
        // at 172,800,000.
        return time / DAY_MILLISECONDS * DAY_MILLISECONDS;
    }

    public static long getNextDayStart(long time) {
        return (time / DAY_MILLISECONDS + 1) * DAY_MILLISECONDS;
    }
}
