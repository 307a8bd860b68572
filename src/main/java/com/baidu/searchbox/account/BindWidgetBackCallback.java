/*
 * Forwards the SAPI web view's back event to BindWidgetActivity.goBack, leaving navigation to that
 * method.
 */
package com.baidu.searchbox.account;

import com.baidu.sapi2.SapiWebView;

class BindWidgetBackCallback implements SapiWebView.OnBackCallback{

    final BindWidgetActivity activity;

    BindWidgetBackCallback(BindWidgetActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onBack() {
        activity.goBack();
    }
}
