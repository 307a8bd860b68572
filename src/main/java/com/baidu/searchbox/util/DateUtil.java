/*
 * Static helpers that format and parse dates with SimpleDateFormat, compare timestamps by day, and
 * render a count of seconds as minutes and seconds. Each call builds a new SimpleDateFormat with
 * the default locale and time zone. When the given pattern fails, formatting and parsing retry
 * with a fixed pattern instead of throwing.
 */
package com.baidu.searchbox.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public final class DateUtil {
    private static final Set<Integer> ALL_DAYS = new HashSet();
    private static final Set<Integer> WEEKDAYS = new HashSet();
    private static final Set<Integer> WEEKEND = new HashSet();

    static {
        WEEKDAYS.add(Integer.valueOf(2));
        WEEKDAYS.add(Integer.valueOf(3));
        WEEKDAYS.add(Integer.valueOf(4));
        WEEKDAYS.add(Integer.valueOf(5));
        WEEKDAYS.add(Integer.valueOf(6));
        WEEKEND.add(Integer.valueOf(7));
        WEEKEND.add(Integer.valueOf(1));
        // ALL_DAYS ends up as the union of both sets, the seven values 1 through 7.
        ALL_DAYS.addAll(WEEKDAYS);
        ALL_DAYS.addAll(WEEKEND);
    }

    public static Date now() {
        return new Date();
    }

    public static String formatDate(Date dateObject, String format) {
        String dateStr;
        try {
            // A null date gives "" without touching the pattern.
            if (dateObject == null) {
                dateStr = "";
            } else {
                dateStr = new SimpleDateFormat(format).format(dateObject);
            }
        } catch (Exception e) {
            // Reached on an invalid or null pattern; if the "yyyy-MM-dd" retry also fails the
            // result is null, whereas formatDateOrDefault returns "" in that case.
            SimpleDateFormat longFmt = new SimpleDateFormat("yyyy-MM-dd");
            try {
                dateStr = longFmt.format(dateObject);
            } catch (Exception e2) {
                e2.printStackTrace();
                dateStr = null;
            }
        }
        return dateStr;
    }

    public static String formatDateOrDefault(Date dateObject, String defaultFormat) {
        String dateStr;
        try {
            if (dateObject == null) {
                dateStr = "";
            } else {
                dateStr = new SimpleDateFormat(defaultFormat).format(dateObject);
            }
        } catch (Exception e) {
            SimpleDateFormat longFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                dateStr = longFmt.format(dateObject);
            } catch (Exception e2) {
                e2.printStackTrace();
                dateStr = "";
            }
        }
        return dateStr;
    }

    public static Date parseDate(String ds, String format) {
        Date result = null;
        if (ds != null) {
            try {
                // A bad pattern and text that does not match it both fall back to "yyyy-MM-dd"; if
                // that parse also fails, null is returned.
                result = new SimpleDateFormat(format).parse(ds);
            } catch (Exception e) {
                SimpleDateFormat longFmt = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    result = longFmt.parse(ds);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        return result;
    }

    public static boolean isSameDay(Long lastTime, Long now) {
        // Divides milliseconds by 86,400,000 to get whole days since the epoch in UTC, not local
        // time, so 86,399,999 and 86,400,000 count as different days. A null argument throws on
        // unboxing.
        return lastTime.longValue() / 86400000 == now.longValue() / 86400000;
    }

    public static boolean isYesterday(Date date) {
        boolean isYesterday = false;
        if (date != null) {
            // Uses the same UTC day count, while isToday compares local calendar fields, so their
            // day boundaries differ unless the default zone is UTC.
            if ((System.currentTimeMillis() / 86400000) - (date.getTime() / 86400000) == 1) {
                isYesterday = true;
            }
        }
        return isYesterday;
    }

    public static boolean isToday(Date date) {
        boolean isToday = false;
        if (date != null) {
            Date now = new Date();
            if (now.getYear() == date.getYear() && now.getMonth() == date.getMonth() && now.getDate() == date.getDate()) {
                isToday = true;
            }
        }
        return isToday;
    }

    public static String formatDuration(String duration) {
        if (!TextUtils.isEmpty(duration) && TextUtils.isDigitsOnly(duration)) {
            // The input is a count of seconds, so "3725" gives "62:05". Minutes are not capped at
            // 59, and a digit string beyond the long range makes parseLong throw.
            long totalSecond = Long.parseLong(duration);
            return String.format("%02d:%02d", new Object[]{Long.valueOf(totalSecond / 60), Long.valueOf(totalSecond % 60)});
        }
        return "00:00";
    }
}
