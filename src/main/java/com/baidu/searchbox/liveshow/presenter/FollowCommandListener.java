/*
 * Forwards the result code of a report request started by UserLayerPresenter.reportUser to a
 * ConnectCallback's onError, with a null message. The caller decides from the code alone whether
 * the request failed.
 */
package com.baidu.searchbox.liveshow.presenter;

import com.baidu.searchbox.liveshow.userinfo.UserInfoCallbacks;

class FollowCommandListener implements UserInfoCallbacks.FollowCommandListener {
    final PresenterCallbacks.ConnectCallback callback;
    final UserLayerPresenter presenter;

    FollowCommandListener(UserLayerPresenter presenter, PresenterCallbacks.ConnectCallback callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    /**
     * A null callback is tolerated, since reportUser accepts one.
     */
    public void onReportResult(int code) {
        if(this.callback != null) {
            this.callback.onError(code, (String)null);
        }

    }
}
