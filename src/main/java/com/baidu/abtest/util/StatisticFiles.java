/*
 * Supplies fixed storage items: the statistic file under the app's files directory, a fixed key
 * string, and a zero default upload time.
 */
package com.baidu.abtest.util;

import android.content.Context;

import java.io.File;

public class StatisticFiles {
    public static final Long defaultUploadTime = 0L;

    public static File getStatisticFile(Context context) {
        return new File(context.getFilesDir(), "abstatistic");
    }

    public static String getFixedKey() {
        return "1234";
    }

}
