/*
 * Handles the outcome of the login started by BDCommentManager. A result of -2 resets the
 * manager's box and listener. If the account is logged in, a LoginResultTask is posted to the UI
 * thread after 200 ms to show the dialog.
 */
package com.baidu.searchbox.sociality.bdcomment;

import android.app.Activity;

import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.searchbox.util.Utility;

/**
 * 登陆后回调。
 *
 */
final class LoginResultListener implements BoxAccountManager.OnLoginResultListener {
    final BoxAccountManager loginManager;
    final Activity activity;

    LoginResultListener(BoxAccountManager loginManager, Activity activity) {
        this.loginManager = loginManager;
        this.activity = activity;
    }

    @Override
    public void onResult(int result) {
        if (result == -2) {
            BDCommentManager.reset(null);
        }
        if (loginManager.isLogin()) {
            Utility.runOnUiThread(new LoginResultTask(this), 200L);
        }
    }
}
