/*
 * After initialisation succeeds, asks the plugin for its last message send time with no
 * parameters; FeedbackTimeCallback judges the answer and calls this object's wrapped callback.
 */
package com.baidu.searchbox.feedback;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.plugin.api.InvokeCallback;
import com.baidu.searchbox.plugin.api.PluginInvoker;

/* package */ final class LastSendTimeCallback implements InvokeCallback {

    final InvokeCallback callback;

    LastSendTimeCallback(InvokeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(int errCode, String responseString) {
        // A failed initialisation forwards nothing, so the wrapped callback is not called.
        if (errCode == 0) {
            PluginInvoker.invokePlugin(SearchBoxApp.getAppContext(),
                    "com.baidu.ufosdk",
                    "getLastSendMessageTime",
                    "searchbox:",
                    null, null, new FeedbackTimeCallback(this),
                    null, 0, null);
        }
    }
}
