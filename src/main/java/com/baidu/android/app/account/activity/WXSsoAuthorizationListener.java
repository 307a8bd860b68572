/*
 * Reacts to the outcome of the SSO login. On success it fetches the session's user info with
 * WxSsoUserInfoCallback. On failure it shows the failure text with the error message, opens the
 * stored login component if there is one, and closes the SSO activity.
 */
package com.baidu.android.app.account.activity;

import android.content.Intent;
import android.widget.Toast;

import com.baidu.android.common.logging.Log;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.shell.listener.AuthorizationListener;
import com.baidu.searchbox.R;

class WXSsoAuthorizationListener extends AuthorizationListener {
    final WXSsoLoginActivity activity;

    WXSsoAuthorizationListener(WXSsoLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        if (WXSsoLoginActivity.DEBUG) {
            Log.i("WXSsoLoginActivity", "AuthorizationListener onSuccess");
        }
        SapiAccountManager.getInstance().getAccountService().getUserInfo(new WxSsoUserInfoCallback(this), SapiAccountManager.getInstance().getSession().bduss);
    }

    @Override
    public void onFailed(int errNo, String errorMsg) {
        if (WXSsoLoginActivity.DEBUG) {
            Log.i("WXSsoLoginActivity", "AuthorizationListener onFailed errNo:" + errNo + ",errorMsg:" + errorMsg);
        }
        // The error message is appended in parentheses, so an error message of timeout appears as
        // the failure text followed by (timeout).
        Toast.makeText(this.activity, String.format(this.activity.getResources().getString(R.string.wxs_login_fail) + "(%s)", new Object[]{errorMsg}), 0).show();
        // loginComponent is static; when it is null, no login screen is opened and the activity
        // just closes.
        if (WXSsoLoginActivity.loginComponent != null) {
            Intent intent = new Intent();
            intent.setComponent(WXSsoLoginActivity.loginComponent);
            this.activity.startActivity(intent);
        }
        this.activity.finish();
    }
}
