/*
 * Copies a fetched friend profile into the web activity's fields and refreshes its menu for the
 * relation; a non-zero result or a null profile leaves every field unchanged.
 */
package com.baidu.searchbox.account.userinfo.activity;

import com.baidu.searchbox.account.userinfo.AccountUserInfoManager;
import com.baidu.searchbox.account.userinfo.profile.FriendProfile;

class OtherUserInfoCallback implements AccountUserInfoManager.OtherUserInfoListener
{

	final AccountUserInfoWebActivity activity;

	OtherUserInfoCallback(AccountUserInfoWebActivity usercenterwebactivity)
	{
		super();
		this.activity = usercenterwebactivity;
	}

	@Override
	public void onGetOtherUserInfo(int resultcode, FriendProfile friendprofile)
	{
		if(resultcode == 0 && friendprofile != null)
		{
			activity.mOtherIm = friendprofile.getNickname();
			activity.mOtherUserName = friendprofile.getDisplayName();
			activity.mRemarkName = friendprofile.getRemarkName();
			activity.mRelation = friendprofile.getRelation();
			// Runs after the fields are set, so the menu is built from the new relation value.
			activity.updateMune(activity.mRelation);
		}
	}
}
