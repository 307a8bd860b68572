/*
 * Runnable that resolves the string resource id through the activity's resources and shows it as a
 * short toast with the application context.
 */
package com.baidu.searchbox.account.im;

import android.widget.Toast;

import com.baidu.searchbox.SearchBoxApp;

class ToastResourceTask implements Runnable {

	final GroupMemberListActivity activity;

	final int id;

	ToastResourceTask(GroupMemberListActivity activity, int id) {
		this.activity = activity;
		this.id = id;
	}

	@Override
	public void run() {
		Toast.makeText(
				SearchBoxApp.getAppContext(),
				activity.getResources().getString(id),
				Toast.LENGTH_SHORT).show();
	}
}
