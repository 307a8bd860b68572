package com.baidu.searchbox.plugins;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.readersdk.ReaderManager;

public final class ReaderPluginInvoker {

    /**
     * Starts the reader at the given location when the package and action name the reader.
     * @return true if the reader was started, else false.
     */
    public static boolean startReader(Context context, String packageName, String actionName, String location) {
        boolean result = false;
        // Both strings must match exactly and case-sensitively. A null package or action never
        // matches, so the method returns false.
        if (TextUtils.equals(packageName, "com.baidu.searchbox.reader") && TextUtils.equals(actionName, "startReader")) {
            ReaderManager.getInstance(context).startReader(location);
            result = true;
        }
        return result;
    }
}
