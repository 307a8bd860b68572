package com.baidu.android.app.account.activity;

import com.baidu.sapi2.SapiWebView;

/**
 * Only other-login requests are handled here. They close the screen, and no result is set.
 */
class QuickShareQuickLoginHandler implements SapiWebView.QuickLoginHandler {

    final QuickShareLoginActivity quickShareActivity;

    QuickShareQuickLoginHandler(QuickShareLoginActivity spec) {
        quickShareActivity = spec;
    }

    /**
     * Handles the switch to another login method by closing the activity.
     */
    @Override
    public void handleOtherLogin() {
        quickShareActivity.finish();
    }
}
