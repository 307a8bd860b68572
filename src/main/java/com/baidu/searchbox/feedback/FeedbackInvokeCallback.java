/*
 * Starts the feedback info task only when the check succeeded with the response "1"; any other
 * code or response does nothing.
 */
package com.baidu.searchbox.feedback;

import com.baidu.searchbox.plugin.api.InvokeCallback;

class FeedbackInvokeCallback implements InvokeCallback {

    final FeedbackManager owner;

    FeedbackInvokeCallback(FeedbackManager callback) {
        owner = callback;
    }

    @Override
    public void onResult(final int errCode, final String responseString) {
        if (errCode == 0 && "1".equals(responseString)) {
            FeedbackPlugin.startFeedbackInfoTask();
        }
    }
}
