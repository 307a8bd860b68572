/*
 * Receives the user info fetched by UserInfoRunnable and binds it to the user layer view only when
 * the error code is 0. Other codes leave the view as it was; the result is logged in debug builds.
 */
package com.baidu.searchbox.liveshow.presenter;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.liveshow.model.UserInfo;
import com.baidu.searchbox.liveshow.userinfo.UserInfoCallbacks;

class UserInfoCallback implements UserInfoCallbacks.UserInfoCallback {
    final UserInfoRunnable parent;

    UserInfoCallback(UserInfoRunnable parent) {
        this.parent = parent;
    }

    public void onGetUserInfo(int error, UserInfo user) {
        if(UserLayerPresenter.DEBUG) {
            Log.i("UserLayerPresenter", "getUserInfoListener error:" + error + "user:" + user);
        }

        if(error == 0) {
            this.parent.presenter.view.bindUserInfo(user);
        }

    }
}
