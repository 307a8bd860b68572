/*
 * Receives the plugin's Weishi state reply, parses it to an int, and passes it with the stored
 * view and showRisk flag to SafeUrlManager.checkAndShow.
 */
package com.baidu.searchbox.safeurl;

import android.util.Log;
import android.view.View;

import com.baidu.searchbox.plugin.api.InvokeCallback;

class WeishiStateCallback implements InvokeCallback {
    final SafeUrlManager manager;
    final View view;
    final boolean showRisk;

    WeishiStateCallback(SafeUrlManager safeUrlManager, View view, boolean z) {
        this.manager = safeUrlManager;
        this.view = view;
        this.showRisk = z;
    }

    @Override
    public void onResult(int i, String str) {
        // A failed or malformed reply yields state 0 here.
        int wsState = InvokeCallbackParser.parseWeishiState(i, str);
        if (SafeUrlManager.DEBUG) {
            Log.d("SafeUrlManager", "checkWeishiState callback wsState = " + wsState);
        }
        this.manager.checkAndShow(this.view, this.showRisk, wsState);

    }
}
