/*
 * Bridges a sociality HTTP response to a LoadCallback. A failure passes its code and message, and
 * a success is reported through onError with code 0 and the server message.
 */
package com.baidu.searchbox.liveshow.presenter;

import com.baidu.searchbox.sociality.data.ResponseCallback;

class FollowHttpCallback implements ResponseCallback {
    final PresenterCallbacks.LoadCallback callback;
    final UserLayerPresenter presenter;

    FollowHttpCallback(UserLayerPresenter presenter, PresenterCallbacks.LoadCallback callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    /**
     * callback is used without a null check, so the constructor must receive a non-null
     * LoadCallback; followUser already dereferences it before creating this.
     */
    public void onFailor(int code, String message) {
        this.callback.onError(code, message);
    }

    public void onSuccess(String message) {
        this.callback.onError(0, message);
    }
}
