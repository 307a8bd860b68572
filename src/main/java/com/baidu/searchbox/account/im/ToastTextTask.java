/*
 * Runnable that shows the given text as a short toast through the application context.
 */
package com.baidu.searchbox.account.im;

import android.widget.Toast;

import com.baidu.searchbox.SearchBoxApp;

class ToastTextTask implements Runnable {

	final GroupMemberListActivity activity;

	final String text;

	ToastTextTask(GroupMemberListActivity activity, String text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public void run() {
		Toast.makeText(
				SearchBoxApp.getAppContext(),
				text,
				Toast.LENGTH_SHORT).show();
	}
}
