/*
 * Records when an upload last happened for each prefix and filename, in a stored long keyed by
 * prefix plus getMd5(filename). It compares the elapsed time against a randomized period for
 * routine uploads and a fixed shorter limit for forced ones.
 */
package com.baidu.android.imsdk.stat;

import android.content.Context;

import com.baidu.android.imsdk.utils.BaseUtils;
import com.baidu.android.imsdk.utils.Utility;

import java.util.Random;

public class RequsetTimerUtils  extends BaseUtils{
    public static final long INTERVAL = 60 * 60 * 1000;
    /**
     * Ranges from 12 to 23 and is fixed per process; multiplied by INTERVAL it gives an upload
     * period of 12 to 23 hours.
     */
    public static long RANDTIME = new Random().nextInt(12) + 12;
    public static long lastUpdateTime = -1;

    public static synchronized boolean updateUploadTime(Context context, String prefix, String filename) {
        long statTime = System.currentTimeMillis();
        boolean hasupdate = false;
        // Stores only when the clock is later than the cached time, so repeated calls in the same
        // millisecond do not write again.
        if (statTime > lastUpdateTime) {
            lastUpdateTime = statTime;
            hasupdate = Utility.writeLongData(context, prefix + getMd5(filename), lastUpdateTime);
        }
        return hasupdate;
    }

    public static boolean isNeedToUpload(Context context, String prefix, String filename) {
        if (System.currentTimeMillis() - getUpdateTime(context, prefix, filename) > INTERVAL * RANDTIME)
            return true;
        return false;
    }

    public static boolean isForceToUpload(Context context, String prefix, String filename) {
        // The limit is 1,188,000 ms, just under 20 minutes after the stored time.
        if (System.currentTimeMillis() - getUpdateTime(context, prefix, filename) > 1.188E06) {
            return true;
        }
        return false;
    }

    private static synchronized long getUpdateTime(Context context, String prefix, String filename) {
        // A missing entry yields -1, so both upload checks return true; the read also replaces the
        // cached lastUpdateTime.
        lastUpdateTime = Utility.readLongData(context, prefix + getMd5(filename), -1);
        return lastUpdateTime;
    }
}
