/*
 * Presenter callback for following the star from the user layer; each reason, success or not, is
 * posted with UserLayerFollowStarRunnable to the UI thread, and onStart is empty.
 */
package com.baidu.searchbox.liveshow.view;

import com.baidu.searchbox.liveshow.presenter.PresenterCallbacks;
import com.baidu.searchbox.util.Utility;

class UserLayerFollowStarCallback implements PresenterCallbacks.SendCallback {
    final UserLayerView userLayerView;

    UserLayerFollowStarCallback(UserLayerView userLayerView) {
        this.userLayerView = userLayerView;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onError(int reason, String result) {
        Utility.runOnUiThread(new UserLayerFollowStarRunnable(this, reason));
    }
}
