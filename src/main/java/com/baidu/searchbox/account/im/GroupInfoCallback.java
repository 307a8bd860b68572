/*
 * Stores the first GroupInfo in the activity and calls setBaseDataForView, but only when
 * responseCode is 0 and the list has at least one entry.
 */
package com.baidu.searchbox.account.im;

import com.baidu.android.common.logging.Log;
import com.baidu.android.imsdk.group.BIMValueCallBack;
import com.baidu.android.imsdk.group.GroupInfo;

import java.util.ArrayList;

class GroupInfoCallback implements BIMValueCallBack<ArrayList<GroupInfo>> {

	final GroupMemberListActivity activity;

	GroupInfoCallback(GroupMemberListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int responseCode, String errMsg, ArrayList<GroupInfo> value) {
		if (responseCode == 0) {
			// On success with a null or empty list, mGroupInfo is left as it was and the view is
			// not refreshed.
			if (value != null && value.size() > 0) {
				activity.mGroupInfo = value.get(0);
				activity.setBaseDataForView();
			}
		} else {
			// Any nonzero code is only logged, and only when DEBUG is on.
			if (GroupMemberListActivity.DEBUG) {
				Log.d("GroupMemberListActivity", "getGroupInfo error");
			}
		}
	}
}
