/*
 * Ends the SSO login activity when the web view reports that the Weixin app is not installed or
 * that its server failed. Each case first shows a long toast with its own message.
 */
package com.baidu.android.app.account.activity;

import android.widget.Toast;

import com.baidu.android.common.logging.Log;
import com.baidu.sapi2.SapiWebView;
import com.baidu.searchbox.R;

class WeixinInstallHandler implements SapiWebView.WeixinHandler {
    final WXSsoLoginActivity activity;

    WeixinInstallHandler(WXSsoLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleNotInstall() {
        Toast.makeText(this.activity, R.string.wxs_login_hint_one, 1).show();
        if (WXSsoLoginActivity.DEBUG) {
            Log.i("WXSsoLoginActivity", "handleNotInstall");
        }
        // A toast stays on screen after its activity finishes, so closing right after show still
        // shows the message.
        this.activity.finish();
    }

    @Override
    public void handleServerError(String qrUrl) {
        Toast.makeText(this.activity, R.string.wxs_login_hint_two, 1).show();
        if (WXSsoLoginActivity.DEBUG) {
            Log.i("WXSsoLoginActivity", "handleServerError");
        }
        this.activity.finish();
    }
}
