/*
 * Receives package-removal results as a binder delete-observer stub. The two-argument
 * packageDeleted comes through the stub interface, and the boolean overload is a plain method.
 * Both only write log lines, and only when DEBUG holds.
 */
package com.baidu.searchbox.silence;

import android.content.pm.IPackageDeleteObserver;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;

public class SilenceDeleteObserver extends IPackageDeleteObserver.Stub {
    /**
     * Masking with true leaves this equal to the global debug flag.
     */
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG & true;
    private static final String TAG = SilenceDeleteObserver.class.getSimpleName();

    @Override
    public void packageDeleted(String packageName, int returnCode) {
        if (DEBUG) {
            Log.i(TAG, "remove result up 2.3");
            Log.i(TAG, "return code:" + returnCode);
        }
    }

    public void packageDeleted(boolean succeed) {
        if (DEBUG) {
            Log.i(TAG, "remove result under 2.3");
            Log.i(TAG, "return code:" + succeed);
        }
    }
}
