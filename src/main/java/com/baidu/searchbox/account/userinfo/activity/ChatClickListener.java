/*
 * Starts an IM chat with the viewed user when chat is allowed, and otherwise shows a short toast;
 * the launch result comes back through ChatResultListener.
 */
package com.baidu.searchbox.account.userinfo.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.baidu.searchbox.R;
import com.baidu.searchbox.plugins.helper.ImPluginHelper;

class ChatClickListener implements android.view.View.OnClickListener
{

	final AccountUserInfoWebActivity activity;
	ChatClickListener(AccountUserInfoWebActivity usercenterwebactivity)
	{
		super();
		activity = usercenterwebactivity;
	}

	@Override
	public void onClick(View view)
	{
		boolean flag;
		// Chat is allowed when mOtherIm is empty or equals "1"; any other value shows the
		// not-supported toast.
		if(TextUtils.isEmpty(activity.mOtherIm) || TextUtils.equals(activity.mOtherIm, String.valueOf(1)))
			flag = true;
		else
			flag = false;
		if(flag)
		{
			// The remark name is preferred as the chat title; an empty remark falls back to
			// mOtherUserName.
			String OtherNickName = activity.mRemarkName;
			if(TextUtils.isEmpty(OtherNickName))
				OtherNickName = activity.mOtherUserName;
			ImPluginHelper.invokeChat(activity.mOtherUid, OtherNickName, 0, new ChatResultListener(this));
			return;
		} else
		{
			Toast.makeText(activity.getApplicationContext(), R.string.account_other_user_support_chat, 0).show();
			return;
		}
	}
	
}
