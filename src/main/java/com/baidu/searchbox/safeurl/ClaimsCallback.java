/*
 * Receives the result of launching the claims activity and, only in debug builds, logs the status
 * code and message when the status is non-zero.
 */
package com.baidu.searchbox.safeurl;

import android.util.Log;

import com.baidu.searchbox.plugin.api.InvokeCallback;

class ClaimsCallback implements InvokeCallback {

    final SafeUrlManager manager;

    ClaimsCallback(SafeUrlManager mgr) {

        manager = mgr;

    }

    @Override
    public void onResult(int statusCode, String extra) {

        if (statusCode != 0 && SafeUrlManager.DEBUG) {

            Log.d("SafeUrlManager", "failed to launch claims activity, statusCode: " + statusCode + ", msg: " + extra);

        }

    }

}
