/*
 * Runnable that turns the activity's right button back on after any group member deletion result.
 */
package com.baidu.searchbox.account.im;

class EnableRightButtonTask implements Runnable {

	final DeleteGroupMemberCallback callback;

	EnableRightButtonTask(DeleteGroupMemberCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.activity.setRightButtonEnable(true);
	}
}
