package com.baidu.searchbox.share.common.util;

/**
 * Stand-in for the share SDK's file naming: a prefix plus the current time, so that files written
 * one after another get different names.
 */
public final class FileNameUtils {

    private static long sLast;

    private FileNameUtils() {
    }

    /** For example "screenshot_1700000000000". */
    public static synchronized String generateFileName(String prefix) {
        long now = System.currentTimeMillis();
        if (now <= sLast) {
            now = sLast + 1;
        }
        sLast = now;
        return prefix + "_" + now;
    }
}
