/*
 * Runnable that loads mMemberlist into the adapter with section headers and refreshes the wrapped
 * list's sections. When mActionType is 3, it shows the empty view only if no member remains.
 */
package com.baidu.searchbox.account.im;

class RefreshMemberGridTask implements Runnable {

	final GroupMemberListActivity activity;

	RefreshMemberGridTask(GroupMemberListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.mAdapter.setData(activity.mMemberlist, true, GroupMemberListActivity.mIsStarGroup);
		activity.mListView.getWrappedList().refreshSections();
		if (activity.mActionType == 3) {
			if (activity.mMemberlist != null && activity.mMemberlist.size() >= 1) {
				activity.showEmptyView(false);
			} else {
				activity.showEmptyView(true);
			}
		}
	}
}
