/*
 * Opens a member's space when a list row is tapped: the logged-in user goes to their own space and
 * anyone else to that member's space.
 */
package com.baidu.searchbox.account.im;

import android.view.View;
import android.widget.AdapterView;

class MemberItemClickListener implements AdapterView.OnItemClickListener {

	final GroupMemberListActivity activity;

	MemberItemClickListener(GroupMemberListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps are ignored while mMemberlist is null or empty.
		if (activity.mMemberlist == null || activity.mMemberlist.size() <= 0) {
			return;
		}

		// Reads the member from the adapter, whose order can differ from mMemberlist once sections
		// have moved '#' members to the end.
		ImBaseMember user = (ImBaseMember) activity.mAdapter.getItem(position);

		if (activity.isCurrentLoginer(user)) {
			//点击自己，进入登录个人空间
			activity.launchLoginSpace();
		} else {
			//点击别人，进入他人空间
			activity.launchOtherSpace(user);
		}
	}

}
