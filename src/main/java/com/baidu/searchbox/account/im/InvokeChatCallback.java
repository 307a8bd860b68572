/*
 * Handles the result of a chat launch through ImPluginHelper. Any nonzero code shows the
 * account_invoke_chat_fail toast through the application context, and code 0 does nothing.
 */
package com.baidu.searchbox.account.im;

import android.widget.Toast;

import com.baidu.searchbox.R;
import com.baidu.searchbox.plugins.helper.ImPluginHelper;

class InvokeChatCallback implements ImPluginHelper.ChatInvokeCallback {

	final GroupMemberListActivity activity;

	InvokeChatCallback(GroupMemberListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int code) {
		if (code != 0) {
			Toast.makeText(activity.getApplicationContext(), 
			        R.string.account_invoke_chat_fail, Toast.LENGTH_SHORT).show();
		}
	}
}
