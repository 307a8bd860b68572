/*
 * Ends the live session on the activity reached through the handler's LivePresenter, then hides
 * that activity's loading view.
 */
package com.baidu.searchbox.liveshow.presenter;

class PresenterRefreshTask implements Runnable {
    final RoomResponseHandler presenter;

    PresenterRefreshTask(RoomResponseHandler handler) {
        this.presenter = handler;
    }

    @Override
    public void run() {
        presenter.livePresenter.activity.finishLive();
        presenter.livePresenter.activity.hideLoading();
    }
}
