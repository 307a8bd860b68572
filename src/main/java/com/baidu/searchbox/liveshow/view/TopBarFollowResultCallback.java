/*
 * Passes the status of a follow request on to the top bar's viewerListener as onError, with a null
 * content string.
 */
package com.baidu.searchbox.liveshow.view;

import com.baidu.searchbox.liveshow.userinfo.UserInfoCallbacks;

class TopBarFollowResultCallback implements UserInfoCallbacks.FollowCallback {
    final TopBarFollowClickListener clickListener;

    TopBarFollowResultCallback(TopBarFollowClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onFollowResult(int status) {
        // When no listener is set, the result is dropped.
        if (clickListener.topBarView.viewerListener != null) {
            clickListener.topBarView.viewerListener.onError(status, null);
        }
    }

}
