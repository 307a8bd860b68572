/*
 * Reacts to the outcome of a social login in the SAPI web view. On success it fetches the new
 * session's user info and hands the reply to SocialUserInfoCallback. On failure it finishes the
 * social login activity as cancelled, returning the error number and message.
 */
package com.baidu.android.app.account.activity;

import android.content.Intent;

import com.baidu.android.common.logging.Log;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.shell.listener.AuthorizationListener;

class SocialAuthorizationListener extends AuthorizationListener {
    final SocialLoginActivity activity;

    SocialAuthorizationListener(SocialLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        if (SocialLoginActivity.DEBUG) {
            Log.i("SocialLoginActivity", "SapiWebView AuthorizationListener onSuccess");
        }
        // The current session's bduss identifies the newly logged-in account for the user info
        // request.
        SapiAccountManager.getInstance().getAccountService().getUserInfo(new SocialUserInfoCallback(this), SapiAccountManager.getInstance().getSession().bduss);
    }

    @Override
    public void onFailed(int errNo, String errorMsg) {
        if (SocialLoginActivity.DEBUG) {
            Log.i("SocialLoginActivity", "SapiWebView AuthorizatioListener onFailed errorNo:" + errNo + ",errorMsg:" + errorMsg);
        }
        Intent data = new Intent();
        // The caller reads the failure from result_code and result_msg.
        data.putExtra("result_code", errNo);
        data.putExtra("result_msg", errorMsg);
        this.activity.setResult(0, data);
        this.activity.finish();
    }
}
