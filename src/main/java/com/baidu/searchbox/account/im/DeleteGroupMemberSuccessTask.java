/*
 * Runnable posted after a successful group member deletion: it toasts the delete_member_success
 * string and then finishes the activity held by the callback.
 */
package com.baidu.searchbox.account.im;

import com.baidu.searchbox.R;

class DeleteGroupMemberSuccessTask implements Runnable {

	final DeleteGroupMemberCallback callback;

	DeleteGroupMemberSuccessTask(DeleteGroupMemberCallback callback) {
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
