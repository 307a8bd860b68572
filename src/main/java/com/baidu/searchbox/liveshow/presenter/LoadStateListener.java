/*
 * Reacts to the presenter's readiness signal. No network shows the join-fail view on the UI thread
 * via UiFailRunnable, while ready refreshes the room info.
 */
package com.baidu.searchbox.liveshow.presenter;

import com.baidu.searchbox.util.Utility;

class LoadStateListener implements LivePresenter.ReadyListener {
    final LivePresenter presenter;

    LoadStateListener(LivePresenter presenter) {
        this.presenter = presenter;
    }

    public void onNoNetwork() {
        Utility.runOnUiThread(new UiFailRunnable(this));
    }

    /**
     * Runs on the caller's thread; unlike onNoNetwork, it does not hop to the UI thread.
     */
    public void onReady() {
        this.presenter.refreshRoomInfo();
    }
}
