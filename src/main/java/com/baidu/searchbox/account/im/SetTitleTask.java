/*
 * Runnable that sets the action bar title to the mTitleId string, without a member count.
 */
package com.baidu.searchbox.account.im;

class SetTitleTask implements Runnable {

	final GroupMemberListActivity activity;

	SetTitleTask(GroupMemberListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String title = activity.getResources().getString(activity.mTitleId);
		activity.setActionBarTitle(title);
	}
}
