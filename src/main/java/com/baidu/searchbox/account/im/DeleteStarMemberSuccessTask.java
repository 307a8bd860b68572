/*
 * Runnable posted after a successful star-group member deletion: it toasts the
 * delete_member_success string and then finishes the callback's activity.
 */
package com.baidu.searchbox.account.im;

import com.baidu.searchbox.R;

class DeleteStarMemberSuccessTask implements Runnable {

	final DeleteStarMemberCallback callback;

	DeleteStarMemberSuccessTask(DeleteStarMemberCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.activity
				.toastNormal(callback.activity.getResources().getString(
						R.string.delete_member_success));
		callback.activity.finish();
	}
}
