/*
 * Handles a member list result. It posts HideLoadingTask first; on error 0 it merges the data into
 * the activity, drops the current user when mActionType is 3 or 5, and refreshes the grid. Any
 * other error posts a bad-network toast.
 */
package com.baidu.searchbox.account.im;

import com.baidu.searchbox.util.Utility;

import java.util.List;

class MemberListResultCallback implements MemberListListener {

	final GroupMemberListActivity activity;

	MemberListResultCallback(GroupMemberListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int error, List<ImBaseMember> dataList) {
		Utility.runOnUiThread(new HideLoadingTask(this));
		if (error == 0) {
			activity.mergeMemberList(dataList);
			if (activity.mActionType == 3
			        || activity.mActionType == 5) {
				// Called after mergeMemberList so it works on the merged mMemberlist.
				activity.filterCurrentId(activity.mMemberlist, activity.mCurrentuk);
			}
			activity.setDataForGridView();
		} else {
			Utility.runOnUiThread(new ToastBadNetTask(this));
		}
	}
}
