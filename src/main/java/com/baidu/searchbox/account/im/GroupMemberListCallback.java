/*
 * Stores the fetched member list in the activity, refreshes the base view data and requests the
 * box member list. When mActionType is 6 and the current user is a manager, it also posts
 * InitRightButtonEditTask.
 */
package com.baidu.searchbox.account.im;

import com.baidu.android.imsdk.group.BIMValueCallBack;
import com.baidu.android.imsdk.group.GroupMember;
import com.baidu.searchbox.util.Utility;

import java.util.ArrayList;

class GroupMemberListCallback implements BIMValueCallBack<ArrayList<GroupMember>> {

	final GroupMemberListActivity activity;

	GroupMemberListCallback(GroupMemberListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int responseCode, String errMsg, ArrayList<GroupMember> value) {
		// Runs without checking responseCode, so value is stored exactly as delivered.
		activity.mImMemberlist = value;
		activity.setBaseDataForView();
		activity.getBoxMemberList();
		if (activity.mActionType == 6) {
			if (activity.isCurrentManager()) {
				Utility.runOnUiThread(new InitRightButtonEditTask(this));
			}
		}
	}
}
