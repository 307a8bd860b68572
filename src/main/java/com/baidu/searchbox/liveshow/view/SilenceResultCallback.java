/*
 * Receives the outcome of a silence request and posts SilenceSuccessToast to the UI thread on
 * status 0; onStart does nothing.
 */
package com.baidu.searchbox.liveshow.view;

import com.baidu.searchbox.liveshow.presenter.PresenterCallbacks;
import com.baidu.searchbox.util.Utility;

class SilenceResultCallback implements PresenterCallbacks.JoinCallback {
    final UserLayerView userLayerView;

    SilenceResultCallback(UserLayerView userLayerView) {
        this.userLayerView = userLayerView;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onError(int statusCode, String msg) {
        // Only status 0 counts as success; other statuses and their messages are dropped without
        // notice.
        if (statusCode == 0) {
            Utility.runOnUiThread(new SilenceSuccessToast(this));
        }
    }
}
