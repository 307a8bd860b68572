/*
 * Handles the user info request made during the WXSso login, acting on the activity held by its
 * WXSsoAuthorizationListener host. Both an expired session and a failure end that activity with
 * result code 1002. On success, an incomplete user is sent to ThirdLoginActivity for a result,
 * while a complete user gets a LoginResultEvent with RESULT_OK released through RxBus before the
 * activity finishes.
 */
package com.baidu.android.app.account.activity;

import android.app.Activity;
import android.content.Intent;

import com.baidu.android.app.account.event.LoginResultEvent;
import com.baidu.android.app.bus.RxBus;
import com.baidu.android.common.logging.Log;
import com.baidu.sapi2.callback.GetUserInfoCallback;
import com.baidu.sapi2.result.GetUserInfoResult;

class WxSsoUserInfoCallback extends GetUserInfoCallback {

    final WXSsoAuthorizationListener loginHost;

    WxSsoUserInfoCallback(WXSsoAuthorizationListener loginHost) {
        this.loginHost = loginHost;
    }

    @Override
    public void onBdussExpired(GetUserInfoResult userInfo) {
        if (WXSsoLoginActivity.DEBUG) {
            Log.i("WXSsoLoginActivity", "onBdussExpired userInfo:" + userInfo);
        }
        // Uses the same code 1002 as onFailure, so the caller cannot tell an expired session from
        // other failures by the code alone.
        loginHost.activity.setResult(1002);
        loginHost.activity.finish();
    }

    @Override
    public void onFailure(GetUserInfoResult userInfo) {
        if (WXSsoLoginActivity.DEBUG) {
            Log.i("WXSsoLoginActivity", "onFailure userInfo:" + userInfo);
        }
        loginHost.activity.setResult(1002);
        loginHost.activity.finish();
    }

    @Override
    public void onFinish() {
        if (WXSsoLoginActivity.DEBUG) {
            Log.i("WXSsoLoginActivity", "onFinish ");
        }
    }

    @Override
    public void onStart() {
        if (WXSsoLoginActivity.DEBUG) {
            Log.i("WXSsoLoginActivity", "onStart ");
        }
    }

    @Override
    public void onSuccess(GetUserInfoResult userInfo) {
        if (WXSsoLoginActivity.DEBUG) {
            Log.i("WXSsoLoginActivity", "onSuccess userInfo:" + userInfo);
        }

        if (userInfo != null) {
            // Only the complete-user branch releases an event; this branch keeps the activity open
            // while ThirdLoginActivity runs under request code 1000.
            if (userInfo.incompleteUser) {// 半账号，添加账号资料补全界面
                Intent intent = new Intent(loginHost.activity, ThirdLoginActivity.class);
                loginHost.activity.startActivityForResult(intent, 1000);
            } else {
                RxBus.release(new LoginResultEvent(1000, Activity.RESULT_OK));
                loginHost.activity.finish();
            }
        } else {
            // A null result finishes the activity without setting a result code or releasing an
            // event.
            loginHost.activity.finish();
        }
    }

}
