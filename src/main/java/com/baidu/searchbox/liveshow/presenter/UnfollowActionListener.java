/*
 * Forwards the result code of the room status query started by UserLayerPresenter.silenceUser to a
 * JoinCallback's onError with a null message, whatever the code.
 */
package com.baidu.searchbox.liveshow.presenter;

import com.baidu.searchbox.liveshow.userinfo.UserInfoCallbacks;

class UnfollowActionListener implements UserInfoCallbacks.RoomStatusCallback {
    final PresenterCallbacks.JoinCallback callback;
    final UserLayerPresenter presenter;

    UnfollowActionListener(UserLayerPresenter presenter, PresenterCallbacks.JoinCallback callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    /**
     * A null callback is tolerated, since silenceUser skips onStart when it has none.
     */
    public void onQueryResult(int code) {
        if(this.callback != null) {
            this.callback.onError(code, (String)null);
        }

    }
}
