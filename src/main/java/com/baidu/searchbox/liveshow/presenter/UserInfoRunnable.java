/*
 * Runs as a background task from UserLayerPresenter.onResume. It reads the uid from the view when
 * it runs and asks the model for that user's info.
 */
package com.baidu.searchbox.liveshow.presenter;

class UserInfoRunnable implements Runnable {
    final UserLayerPresenter presenter;

    UserInfoRunnable(UserLayerPresenter presenter) {
        this.presenter = presenter;
    }

    public void run() {
        String uid = this.presenter.view.getUid();
        this.presenter.model.getUserInfo(uid, new UserInfoCallback(this));
    }
}
