/*
 * Callback for a chat launch. It shows a short failure toast whenever the result type is not 0;
 * type 0 shows nothing.
 */
package com.baidu.searchbox.account.im;

import android.widget.Toast;

import com.baidu.searchbox.R;
import com.baidu.searchbox.plugins.helper.ImPluginHelper;

/**
 * invoke chat result listener
 */
class InvokeChatResultListener implements ImPluginHelper.ChatInvokeCallback {
    final SelectFriendListActivity activity;

    InvokeChatResultListener(SelectFriendListActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onResult(int type) {
        if (type != 0) {
            // The toast uses the application context rather than the activity.
            Toast.makeText(activity.getApplicationContext(), R.string.account_invoke_chat_fail, Toast.LENGTH_SHORT).show();
        }
    }
}
