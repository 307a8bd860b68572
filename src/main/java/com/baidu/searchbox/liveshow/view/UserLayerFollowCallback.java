/*
 * Presenter callback for a follow from the user layer that posts UserLayerFollowRunnable, carrying
 * the reason, to the UI thread; that runnable treats 0 as success, and onStart is empty.
 */
package com.baidu.searchbox.liveshow.view;

import com.baidu.searchbox.liveshow.presenter.PresenterCallbacks;
import com.baidu.searchbox.util.Utility;

class UserLayerFollowCallback implements PresenterCallbacks.LoadCallback {
    final UserLayerView userLayerView;
    
    UserLayerFollowCallback(UserLayerView userLayerView) {
        this.userLayerView = userLayerView;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onError(int reason, String result) {
        Utility.runOnUiThread(new UserLayerFollowRunnable(this, reason));
    }
}
