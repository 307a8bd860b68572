/*
 * Receives the outcome of opening the group chat after a successful join. Any non-zero result
 * shows the account_invoke_chat_fail toast through the owning home page, and zero does nothing.
 */
package com.baidu.searchbox.sociality.star.activity;

import com.baidu.searchbox.R;
import com.baidu.searchbox.plugins.helper.ImPluginHelper;

class ChatInvokeResultListener implements ImPluginHelper.ChatInvokeCallback {
    final JoinGroupCallback callback;

    ChatInvokeResultListener(JoinGroupCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(int result) {
        if (result != 0) {
            callback.activity.showToast(callback.activity.getResources().getString(R.string.account_invoke_chat_fail));
        }
    }
}
