/*
 * Receives the local save result. On success it first records the user edit when needLocalSave is
 * set, then posts a runnable that publishes the page position and closes. On error it posts a
 * runnable that shows the error and closes.
 */
package com.baidu.searchbox.navigation.newnavigation;

import com.baidu.searchbox.navigation.newnavigation.control.ResultCallback;

class LoginSaveCallback implements ResultCallback {
    final NSNavigationEditActivity activity;
    final boolean needLocalSave;

    LoginSaveCallback(NSNavigationEditActivity activity, boolean needLocalSave) {
        this.activity = activity;
        this.needLocalSave = needLocalSave;
    }

    @Override
    public void onSuccess(NavigationResult data) {
        if (needLocalSave) {
            activity.saveData();
        }
        activity.mHandler.post(new LoginSuccessRunnable(this));
    }

    @Override
    public void onError(int errnoNo) {
        activity.mHandler.post(new LoginFailRunnable(this, errnoNo));
    }
}
