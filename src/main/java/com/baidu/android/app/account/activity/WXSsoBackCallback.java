package com.baidu.android.app.account.activity;

import com.baidu.android.common.logging.Log;
import com.baidu.sapi2.SapiWebView;

/**
 * Closes the SSO login activity when the SAPI web view reports a back action, logging it when
 * DEBUG is set.
 */
class WXSsoBackCallback implements SapiWebView.OnBackCallback {
    final WXSsoLoginActivity activity;

    WXSsoBackCallback(WXSsoLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBack() {
        if (WXSsoLoginActivity.DEBUG) {
            Log.i("WXSsoLoginActivity", "onBack");
        }
        this.activity.finish();
    }
}
