/*
 * Receives the status query result, turns it into a state through InvokeCallbackParser and posts a
 * task to the anchor view, so the risky popup is built on the view's thread.
 */
package com.baidu.searchbox.safeurl;

import android.util.Log;
import android.view.View;

import com.baidu.searchbox.plugin.api.InvokeCallback;

class WeishiRiskyPopupCallback implements InvokeCallback {
    final SafeUrlManager host;
    final View anchorView;

    WeishiRiskyPopupCallback(SafeUrlManager self, View view) {
        host = self;
        anchorView = view;
    }

    @Override
    public void onResult(int statusCode, String result) {
        int wsState = InvokeCallbackParser.parseWeishiState(statusCode, result);
        if (SafeUrlManager.DEBUG) {
            Log.d("SafeUrlManager", "checkWeishiState" + " callback" +  " wsState = " + wsState);
        }
        anchorView.post(new ShowRiskyPopupTask(this, wsState));
    }
}
