/*
 * When the SAPI web view reports completion, marks BindWidgetActivity's result RESULT_OK and then
 * finishes it, so the caller sees success.
 */
package com.baidu.searchbox.account;

import android.app.Activity;

import com.baidu.sapi2.SapiWebView;

class BindWidgetFinishCallback implements SapiWebView.OnFinishCallback{

    final BindWidgetActivity activity;

    BindWidgetFinishCallback(BindWidgetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
