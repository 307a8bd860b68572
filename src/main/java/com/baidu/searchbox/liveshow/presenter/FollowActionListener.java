/*
 * Adapts the model's follow-star result to a SendCallback. The result code goes to onError with a
 * null message, so every result arrives through onError, whatever its value.
 */
package com.baidu.searchbox.liveshow.presenter;

import com.baidu.searchbox.liveshow.userinfo.UserInfoCallbacks;

class FollowActionListener implements UserInfoCallbacks.FollowCallback {
    final PresenterCallbacks.SendCallback callback;
    final UserLayerPresenter presenter;

    FollowActionListener(UserLayerPresenter presenter, PresenterCallbacks.SendCallback callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    /**
     * A null callback is allowed, matching followStar, which also skips onStart when it has no
     * callback.
     */
    public void onFollowResult(int code) {
        if(this.callback != null) {
            this.callback.onError(code, (String)null);
        }

    }
}
