/*
 * Handles the confirm button of the clear-messages dialog on the group settings page. It deletes
 * all chat messages of the page's group through the SDK manager and then shows a short success
 * toast without waiting for any result.
 */
package com.baidu.searchbox.push.set;

import android.content.DialogInterface;
import android.widget.Toast;

import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;

class ClearMessagesClickListener implements DialogInterface.OnClickListener {
    final GroupSettingsPage page;

    ClearMessagesClickListener(GroupSettingsPage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.page.mImSdkManager.deleteAllChatMsgs(this.page.mGroupId);
        Toast.makeText(SearchBoxApp.getAppContext(), R.string.clear_msg_success, 0).show();
    }
}
