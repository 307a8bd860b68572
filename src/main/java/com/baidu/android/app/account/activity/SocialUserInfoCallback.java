/*
 * Decides how the social login activity ends once the new session's user info arrives. A complete
 * user ends it with RESULT_OK, and an incomplete one is sent to the third-party login screen for
 * more data. An expired bduss, a failure or a null result end it with RESULT_CANCELED; start and
 * finish only log.
 */
package com.baidu.android.app.account.activity;

import android.content.Intent;

import com.baidu.android.common.logging.Log;
import com.baidu.sapi2.callback.GetUserInfoCallback;
import com.baidu.sapi2.result.GetUserInfoResult;

class SocialUserInfoCallback extends GetUserInfoCallback {
    /**
     * Reached through the authorization listener, whose activity field is the one finished here.
     */
    final SocialAuthorizationListener loginListener;

    SocialUserInfoCallback(SocialAuthorizationListener listener) {
        this.loginListener = listener;
    }

    @Override
    public void onBdussExpired(GetUserInfoResult userInfo) {
        if (SocialLoginActivity.DEBUG) {
            Log.i("SocialLoginActivity", "onBdussExpired userInfo:");
        }
        this.loginListener.activity.setResult(0);
        this.loginListener.activity.finish();
    }

    @Override
    public void onFailure(GetUserInfoResult userInfo) {
        if (SocialLoginActivity.DEBUG) {
            Log.i("SocialLoginActivity", "onFailure userInfo:");
        }
        this.loginListener.activity.setResult(0);
        this.loginListener.activity.finish();
    }

    @Override
    public void onFinish() {
        if (SocialLoginActivity.DEBUG) {
            Log.i("SocialLoginActivity", "onFinish ");
        }
    }

    @Override
    public void onStart() {
        if (SocialLoginActivity.DEBUG) {
            Log.i("SocialLoginActivity", "onStart ");
        }
    }

    @Override
    public void onSuccess(GetUserInfoResult userInfo) {
        if (SocialLoginActivity.DEBUG) {
            Log.i("SocialLoginActivity", "onSuccess userInfo:" + userInfo);
        }
        if (userInfo != null) {
            // An incomplete user starts ThirdLoginActivity with request code 1000 and leaves the
            // social activity open to receive that result.
            if (userInfo.incompleteUser) {
                Intent intent = new Intent(this.loginListener.activity, ThirdLoginActivity.class);
                this.loginListener.activity.startActivityForResult(intent, 1000);
            } else {
                this.loginListener.activity.setResult(-1);
                this.loginListener.activity.finish();
            }
        } else {
            // A null result is treated like a failure.
            this.loginListener.activity.setResult(0);
            this.loginListener.activity.finish();
        }
    }
}
