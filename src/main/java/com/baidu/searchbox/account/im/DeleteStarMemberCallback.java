/*
 * Handles the result of a star-group member deletion in the same way as the plain deletion
 * callback. A responseCode of 0 posts DeleteStarMemberSuccessTask, which toasts and finishes the
 * activity, and any other code shows a server-error toast.
 */
package com.baidu.searchbox.account.im;

import com.baidu.android.common.logging.Log;
import com.baidu.android.imsdk.group.BIMValueCallBack;
import com.baidu.searchbox.util.Utility;

import java.util.ArrayList;

class DeleteStarMemberCallback implements BIMValueCallBack<ArrayList<String>> {

	final GroupMemberListActivity activity;

	DeleteStarMemberCallback(GroupMemberListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int responseCode, String errMsg, ArrayList<String> value) {
		if (GroupMemberListActivity.DEBUG) {
			Log.d("GroupMemberListActivity", "deleteStarGroupMember_responseCode:" + responseCode);
			Log.d("GroupMemberListActivity", "deleteStarGroupMember_errMsg:" + errMsg);
		}

		if (responseCode == 0) {
			if (GroupMemberListActivity.DEBUG) {
				Log.d("GroupMemberListActivity", "deleteStarGroupMember success _errMsg:" + errMsg);
			}
			Utility.runOnUiThread(new DeleteStarMemberSuccessTask(this));
		} else {
			activity.toastServerError();

		}

		// Posted whatever the responseCode, so the right button turned off by
		// DeleteConfirmListener is always turned back on.
		Utility.runOnUiThread(new EnableRightButtonAfterStarTask(this));
	}

}
