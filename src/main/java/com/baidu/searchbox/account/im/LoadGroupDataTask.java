/*
 * Runnable that requests the group info first and then the group member uid list.
 */
package com.baidu.searchbox.account.im;

class LoadGroupDataTask implements Runnable {

	final GroupMemberListActivity activity;

	LoadGroupDataTask(GroupMemberListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.getGroupInfo();
		activity.getGroupMemberUidList();
	}
}
