/*
 * Runnable that hides the activity's loading text once a member list result arrives.
 */
package com.baidu.searchbox.account.im;

class HideLoadingTask implements Runnable {

	final MemberListResultCallback callback;

	HideLoadingTask(MemberListResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.activity.hideLoadingTextView();
	}
}
