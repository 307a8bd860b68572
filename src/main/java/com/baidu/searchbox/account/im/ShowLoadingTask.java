/*
 * Runnable that shows the activity's loading text using the account_other_user_loading string.
 */
package com.baidu.searchbox.account.im;

import com.baidu.searchbox.R;

class ShowLoadingTask implements Runnable {

	final GroupMemberListActivity activity;

	ShowLoadingTask(GroupMemberListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showLoadingTextView(R.string.account_other_user_loading);
	}
}
