/*
 * Reports a failed chat launch to the user: result code 0 is ignored as success, and any other
 * code shows a short failure toast.
 */
package com.baidu.searchbox.account.userinfo.activity;

import android.widget.Toast;

import com.baidu.searchbox.R;
import com.baidu.searchbox.plugins.helper.ImPluginHelper;

class ChatResultListener implements ImPluginHelper.ChatInvokeCallback
{

	final  ChatClickListener clickListener;

	ChatResultListener(ChatClickListener chatclicklistener)
	{
		super();
		clickListener = chatclicklistener;
	}

	@Override
	public void onResult(int resultcode)
	{
		switch(resultcode)
		{
		case 0:
			break;

		default:
			Toast.makeText(clickListener.activity.getApplicationContext(), R.string.account_invoke_chat_fail, 0).show();
			break;
		}
	}
}
