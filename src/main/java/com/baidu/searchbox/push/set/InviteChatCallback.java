/*
 * Handles the result of starting a chat through the IM plugin: any non-zero status shows a short
 * failure toast, and status 0 does nothing.
 */
package com.baidu.searchbox.push.set;

import android.widget.Toast;

import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.plugins.helper.ImPluginHelper;

class InviteChatCallback implements ImPluginHelper.ChatInvokeCallback {
    final GroupSettingsPage page;

    InviteChatCallback(GroupSettingsPage page) {
        this.page = page;
    }

    @Override
    public void onResult(int statusCode) {
        if (statusCode != 0) {
            Toast.makeText(SearchBoxApp.getAppContext(), R.string.account_invoke_chat_fail, 0).show();
        }
    }
}
