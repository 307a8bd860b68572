/*
 * Receives the outcome of a report request and posts ReportSuccessToast to the UI thread on status
 * 0; onStart does nothing.
 */
package com.baidu.searchbox.liveshow.view;

import com.baidu.searchbox.liveshow.presenter.PresenterCallbacks;
import com.baidu.searchbox.util.Utility;

class ReportResultCallback implements PresenterCallbacks.ConnectCallback {
    final UserLayerView userLayerView;

    ReportResultCallback(UserLayerView userLayerView) {
        this.userLayerView = userLayerView;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onError(int statusCode, String msg) {
        // Only status 0 is treated as success; any other status and its message are ignored.
        if (statusCode == 0) {
            Utility.runOnUiThread(new ReportSuccessToast(this));
        }
    }
}
