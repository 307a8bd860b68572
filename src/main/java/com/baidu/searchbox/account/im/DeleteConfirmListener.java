/*
 * Dialog button handler that turns off the activity's right button and starts the member deletion
 * that mActionType selects.
 */
package com.baidu.searchbox.account.im;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

	final GroupMemberListActivity activity;

	DeleteConfirmListener(GroupMemberListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.setRightButtonEnable(false);
		// A value of 3 calls deleteGroupMember and 5 calls deleteStarGroupMember; any other value
		// sends no request.
		if (activity.mActionType == 3) {
			activity.deleteGroupMember();
		} else if (activity.mActionType == 5) {
			activity.deleteStarGroupMember();
		}
	}

}
