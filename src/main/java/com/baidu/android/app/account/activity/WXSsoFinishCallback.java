package com.baidu.android.app.account.activity;

import com.baidu.android.common.logging.Log;
import com.baidu.sapi2.SapiWebView;

/**
 * Closes the SSO login activity when the SAPI web view reports that its flow has finished, logging
 * it when DEBUG is set.
 */
class WXSsoFinishCallback implements SapiWebView.OnFinishCallback {
    final WXSsoLoginActivity activity;

    WXSsoFinishCallback(WXSsoLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        if (WXSsoLoginActivity.DEBUG) {
            Log.i("WXSsoLoginActivity", "onFinish");
        }
        this.activity.finish();
    }
}
