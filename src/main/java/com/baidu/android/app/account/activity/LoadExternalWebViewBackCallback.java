/*
 * Forwards the web view's back event to LoadExternalWebViewActivity.goBack, then returns false
 * from onBack once the activity has handled it.
 */
package com.baidu.android.app.account.activity;

import com.baidu.sapi2.SapiWebView;

class LoadExternalWebViewBackCallback implements SapiWebView.OnNewBackCallback {
    final LoadExternalWebViewActivity activity;

    LoadExternalWebViewBackCallback(LoadExternalWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onBack() {
        activity.goBack();
        return false;
    }
}
