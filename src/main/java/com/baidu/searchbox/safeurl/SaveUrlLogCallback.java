/*
 * Handles the outcome of saving a URL log entry. It logs success or failure in debug builds, then
 * removes the entry's key from the manager's logCache.
 */
package com.baidu.searchbox.safeurl;

import android.util.Log;

import com.baidu.searchbox.plugin.api.InvokeCallback;

class SaveUrlLogCallback implements InvokeCallback {

    final SafeUrlManager manager;

    final String key;

    SaveUrlLogCallback(SafeUrlManager mgr, String key) {

        manager = mgr;

        this.key = key;

    }

    @Override
    public void onResult(int statusCode, String extra) {
        if (statusCode == 0 && SafeUrlManager.DEBUG) {
            Log.d("SafeUrlManager", "save url log success");
        }
        if (statusCode != 0 && SafeUrlManager.DEBUG) {
            Log.w("SafeUrlManager", "failed to save url log, statusCode: " + statusCode + ", msg: " + extra);
        }

        // The key leaves logCache for every status code, whether the save succeeded or failed.
        manager.logCache.remove(key);

    }

}
