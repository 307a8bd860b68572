/*
 * On click, calls the static GroupMemberListActivity.delStarMember with the activity and its
 * current mGroupId.
 */
package com.baidu.searchbox.account.im;

import android.view.View;

class DeleteStarMemberListener implements View.OnClickListener {

	final GroupMemberListActivity activity;

	DeleteStarMemberListener(GroupMemberListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		GroupMemberListActivity.delStarMember(activity, activity.mGroupId);
	}
}
