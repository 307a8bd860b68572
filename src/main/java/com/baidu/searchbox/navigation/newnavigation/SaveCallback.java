/*
 * Receives the remote save result. With non-null data it records the user edit and then posts
 * SaveSuccessRunnable; null data posts nothing. Errors are logged in debug builds, and
 * SaveFailRunnable is posted with the error code.
 */
package com.baidu.searchbox.navigation.newnavigation;

import android.util.Log;

import com.baidu.searchbox.navigation.newnavigation.control.ResultCallback;

class SaveCallback implements ResultCallback {
    final NSNavigationEditActivity activity;

    SaveCallback(NSNavigationEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(NavigationResult data) {
        if (data != null) {
            activity.saveData();
            activity.mHandler.post(new SaveSuccessRunnable(this));
        }
    }

    @Override
    public void onError(int errnoNo) {
        if (NSNavigationEditActivity.DEBUG) {
            Log.d("NavigationEdit", "save login data errnoNo: " + errnoNo);
        }
        activity.mHandler.post(new SaveFailRunnable(this, errnoNo));
    }
}
