/*
 * Runnable that turns the activity's right button back on after any star-group deletion result.
 */
package com.baidu.searchbox.account.im;

class EnableRightButtonAfterStarTask implements Runnable {

	final DeleteStarMemberCallback callback;

	EnableRightButtonAfterStarTask(DeleteStarMemberCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.activity.setRightButtonEnable(true);
	}
}
