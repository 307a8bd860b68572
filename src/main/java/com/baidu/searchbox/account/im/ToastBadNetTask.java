/*
 * Runnable posted when loading the member list fails; it shows the update_toast_bad_net string
 * through Utility.showToast on the callback's activity.
 */
package com.baidu.searchbox.account.im;

import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.util.Utility;

class ToastBadNetTask implements Runnable {

	final MemberListResultCallback callback;

	ToastBadNetTask(MemberListResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		Utility.showToast(callback.activity, SearchBoxApp.getAppContext().getString(R.string.update_toast_bad_net));
	}
}
