package com.baidu.searchbox.util;

import android.app.ActivityManager;
import android.content.Context;

import com.baidu.searchbox.common.runtime.AppContextHolder;

/**
 * The device's memory, in bytes, for feedback reports.
 */
public final class MemoryInfoUtils {

    private MemoryInfoUtils() {
    }

    private static ActivityManager.MemoryInfo read() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        Context context = AppContextHolder.getAppContext();
        ActivityManager am = context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            am.getMemoryInfo(info);
        }
        return info;
    }

    /** The memory available to apps now. */
    public static long getAvailableMemory() {
        return read().availMem;
    }

    /** The device's total memory. */
    public static long getTotalMemory() {
        return read().totalMem;
    }
}
