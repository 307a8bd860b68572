/*
 * Ends the quick-share login screen after authorization: success closes it with RESULT_OK, failure
 * shows a toast and closes it without setting a result.
 */
package com.baidu.android.app.account.activity;

import android.app.Activity;
import android.widget.Toast;

import com.baidu.sapi2.shell.listener.AuthorizationListener;

class QuickShareAuthorizationListener extends AuthorizationListener {

    final QuickShareLoginActivity quickShareActivity;

    QuickShareAuthorizationListener(QuickShareLoginActivity spec) {
        quickShareActivity = spec;
    }

    @Override
    public void onSuccess() {
        quickShareActivity.setResult(Activity.RESULT_OK);
        quickShareActivity.finish();
    }

    @Override
    public void onFailed(int errCode, String errMsg) {
        // The prompt fills %d with errCode and %s with errMsg and asks the user to log in again by
        // user name or phone number.
        Toast.makeText(quickShareActivity,
                String.format("快速登录失败(%d:%s)，您可以输入用户名或者手机号重新登录", errCode, errMsg),
                Toast.LENGTH_SHORT).show();
        quickShareActivity.finish();
    }
}
