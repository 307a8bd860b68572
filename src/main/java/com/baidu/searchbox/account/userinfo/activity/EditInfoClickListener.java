/*
 * Opens AccountUserInfoEditActivity for a result when tapped, sets its slide animations and
 * records statistics event "388".
 */
package com.baidu.searchbox.account.userinfo.activity;

import android.content.Intent;
import android.view.View;

import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.R;
import com.baidu.ubc.UbcStatistics;

class EditInfoClickListener implements android.view.View.OnClickListener
{

	final AccountUserInfoWebActivity activity;

	EditInfoClickListener(AccountUserInfoWebActivity usercenterwebactivity)
	{
		super();
		activity = usercenterwebactivity;
	}

	@Override
	public void onClick(View view)
	{
		Intent intent = new Intent(activity, AccountUserInfoEditActivity.class);
		// Request code 2006 identifies this edit screen when its result returns to
		// AccountUserInfoWebActivity.
		activity.startActivityForResult(intent, 2006);
		// Registers slide-in and slide-out animations for this screen change and for the way back.
		BaseActivity.setNextPendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
		UbcStatistics.onEvent("388");
	}
}
