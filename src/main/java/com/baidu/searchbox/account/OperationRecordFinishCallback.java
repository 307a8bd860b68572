/*
 * Closes OperationRecordActivity when the SAPI web view reports completion; unlike the bind and
 * password flows, no result code is set.
 */
package com.baidu.searchbox.account;

import com.baidu.sapi2.SapiWebView;

class OperationRecordFinishCallback implements SapiWebView.OnFinishCallback{

    final OperationRecordActivity activity;

    OperationRecordFinishCallback(OperationRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.finish();
    }
}
