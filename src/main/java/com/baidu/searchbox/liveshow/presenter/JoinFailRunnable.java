/*
 * Posted to the UI thread by RoomResponseHandler when a room request hits a network exception; it
 * shows the activity's network error and hides loading.
 */
package com.baidu.searchbox.liveshow.presenter;

class JoinFailRunnable implements Runnable {

    final RoomResponseHandler owner;

    JoinFailRunnable(RoomResponseHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.livePresenter.activity.showNetworkError();
        this.owner.livePresenter.activity.hideLoading();
    }
}
