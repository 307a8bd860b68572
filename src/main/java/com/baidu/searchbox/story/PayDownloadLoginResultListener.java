/*
 * Login callback for the pay-download flow: result code 0 sends message 1 to the activity's
 * handler, the same default message PayDownloadStoryActivity.onCreate sends, and any other code
 * finishes the activity.
 */
package com.baidu.searchbox.story;

import com.baidu.android.app.account.BoxAccountManager;

class PayDownloadLoginResultListener implements BoxAccountManager.OnLoginResultListener {

    final PayDownloadHandler handler;

    PayDownloadLoginResultListener(PayDownloadHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onResult(int resultCode) {
        // login success
        if (resultCode == 0) {
            handler.activity.handler.sendEmptyMessage(1);
        } else {
            handler.activity.finish();
        }
    }
}
