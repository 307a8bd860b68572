/*
 * Runnable that reads the lightapp_verify_phone_num_default_error string from the activity's
 * resources and shows it as a short toast with the application context.
 */
package com.baidu.searchbox.account.im;

import android.widget.Toast;

import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;

class ToastVerifyErrorTask implements Runnable {

	final GroupMemberListActivity activity;

	ToastVerifyErrorTask(GroupMemberListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Toast.makeText(
				SearchBoxApp.getAppContext(),
				activity.getResources().getString(R.string.lightapp_verify_phone_num_default_error),
				Toast.LENGTH_SHORT).show();
	}
}
