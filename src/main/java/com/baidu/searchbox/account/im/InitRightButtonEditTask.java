/*
 * Runnable posted for managers that calls the activity's initRightButtonEdit after the member list
 * loads.
 */
package com.baidu.searchbox.account.im;

class InitRightButtonEditTask implements Runnable {

	final GroupMemberListCallback callback;

	InitRightButtonEditTask(GroupMemberListCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.activity.initRightButtonEdit();
	}
}
