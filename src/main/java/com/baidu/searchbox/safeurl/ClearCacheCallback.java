/*
 * Receives the plugin's clear-cache result and logs its status code in debug builds; it ignores
 * the extra string and takes no other action.
 */
package com.baidu.searchbox.safeurl;

import android.util.Log;

import com.baidu.searchbox.plugin.api.InvokeCallback;

class ClearCacheCallback implements InvokeCallback {

    final SafeUrlManager manager;

    ClearCacheCallback(SafeUrlManager mgr) {

        manager = mgr;

    }

    @Override
    public void onResult(int statusCode, String extra) {

        if (SafeUrlManager.DEBUG) {

            Log.d("SafeUrlManager", "SDK clear cache done, status: " + statusCode);

        }

    }

}
