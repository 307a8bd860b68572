/*
 * Presenter callback for a follow attempt that hands the reason to FollowSuccessRunnable on the UI
 * thread, which treats 0 as success; onStart does nothing.
 */
package com.baidu.searchbox.liveshow.view;

import com.baidu.searchbox.liveshow.presenter.PresenterCallbacks;
import com.baidu.searchbox.util.Utility;

class TopBarFollowCallback implements PresenterCallbacks.SendCallback {
    final TopBarView topBarView;

    TopBarFollowCallback(TopBarView topBarView) {
        this.topBarView = topBarView;
    }

    @Override
    public void onStart() {
        
    }

    @Override
    public void onError(int reason, String content) {
        // Every reason is posted, failures included, because the runnable chooses between
        // restyling and a toast.
        Utility.runOnUiThread(new FollowSuccessRunnable(this, reason));
    }

}
