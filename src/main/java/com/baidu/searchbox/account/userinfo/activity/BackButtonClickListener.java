/*
 * Sends clicks on the account page's back button to the activity's webviewGoBack call.
 */
package com.baidu.searchbox.account.userinfo.activity;

import android.view.View;

class BackButtonClickListener implements android.view.View.OnClickListener
{

	final AccountUserInfoWebActivity activity;
	BackButtonClickListener(AccountUserInfoWebActivity activity)
	{
	    super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		activity.webviewGoBack();
	}
}
