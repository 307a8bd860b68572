/*
 * Handles a delete-button tap by calling the activity's generateFinalData and then
 * showDeleteAlert, in that order.
 */
package com.baidu.searchbox.account.im;

import android.view.View;

class DeleteButtonListener implements View.OnClickListener {

	final GroupMemberListActivity activity;

	DeleteButtonListener(GroupMemberListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.generateFinalData();
		activity.showDeleteAlert();
	}
}
