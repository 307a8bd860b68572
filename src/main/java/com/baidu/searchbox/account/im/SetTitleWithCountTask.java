/*
 * Runnable that sets the action bar title to the mTitleId string, adding the member count in
 * parentheses when mImMemberlist has members.
 */
package com.baidu.searchbox.account.im;

class SetTitleWithCountTask implements Runnable {

	final GroupMemberListActivity activity;

	SetTitleWithCountTask(GroupMemberListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String title = activity.getResources().getString(activity.mTitleId);
		// For example, 25 members give "Title(25)" and 1500 give "Title(1000)"; a null or empty
		// list leaves the bare title.
		if (activity.mImMemberlist != null && activity.mImMemberlist.size() > 0) {
			// the shown member count is capped at 1000
			title = title + "(" + ((activity.mImMemberlist.size() < 1000) ? activity.mImMemberlist.size() : 1000) + ")";
		}
		activity.setActionBarTitle(title);
	}
}
