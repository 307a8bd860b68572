/*
 * Forwards the SAPI web view's back event to OperationRecordActivity.goBack, which steps back in
 * history or closes the screen.
 */
package com.baidu.searchbox.account;

import com.baidu.sapi2.SapiWebView;

class OperationRecordBackCallback implements SapiWebView.OnBackCallback{

    final OperationRecordActivity activity;

    OperationRecordBackCallback(OperationRecordActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onBack() {
        activity.goBack();
    }
}
