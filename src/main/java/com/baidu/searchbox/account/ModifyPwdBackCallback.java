/*
 * Forwards the SAPI web view's back event to ModifyPwdActivity.goBack, leaving navigation to that
 * method.
 */
package com.baidu.searchbox.account;

import com.baidu.sapi2.SapiWebView;

class ModifyPwdBackCallback implements SapiWebView.OnBackCallback {

    final ModifyPwdActivity activity;

    ModifyPwdBackCallback(ModifyPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBack() {
        activity.goBack();
    }
}
