/*
 * Shows a long toast, with duration value 1 (Toast.LENGTH_LONG), using the app context, and only
 * in debug builds.
 */
package com.baidu.searchbox.util;

import android.widget.Toast;

import com.baidu.searchbox.common.runtime.AppContextHolder;
import com.baidu.searchbox.common.runtime.AppContextHolder;

public final class ToastUtil {
    private static final boolean DEBUG = AppContextHolder.GLOBAL_DEBUG;

    public static void showToast(String s) {
        if (DEBUG) {
            Toast.makeText(AppContextHolder.getAppContext(), s, 1).show();
        }
    }
}
