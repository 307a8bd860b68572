/*
 * Shows the presenter's join-fail view; LoadStateListener posts it to the UI thread when there is
 * no network.
 */
package com.baidu.searchbox.liveshow.presenter;

class UiFailRunnable implements Runnable {
    final LoadStateListener parent;

    UiFailRunnable(LoadStateListener parent) {
        this.parent = parent;
    }

    public void run() {
        this.parent.presenter.showJoinFailView(false);
    }
}
