/*
 * Background task, scheduled by getGroupMemberUidList, that asks the IM SDK for the group's
 * members and hands the answer to GroupMemberResultCallback.
 */
package com.baidu.searchbox.push.set;

class GroupMemberFetcher implements Runnable {
    final StarGroupSettingState activity;

    GroupMemberFetcher(StarGroupSettingState activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mImSdkManager.getGroupMembers("" + activity.mGroupId, null, new GroupMemberResultCallback(this));
    }
}
