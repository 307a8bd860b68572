/*
 * Stores the fetched group member list on the activity and refreshes both the main adapter and the
 * search-result adapter so their rows redraw.
 */
package com.baidu.searchbox.account.im;

import com.baidu.android.imsdk.group.BIMValueCallBack;
import com.baidu.android.imsdk.group.GroupMember;

import java.util.ArrayList;

/**
 * group members call back
 */
class GroupMembersCallback implements BIMValueCallBack<ArrayList<GroupMember>> {

    final SelectFriendListActivity activity;

    GroupMembersCallback(SelectFriendListActivity activity){
        this.activity = activity;
    }
    @Override
    public void onResult(int responseCode, String errorMsg, ArrayList<GroupMember> result) {
        // responseCode and errorMsg are not checked, so a failed call still replaces mImMemberlist
        // with whatever result holds.
        activity.mImMemberlist = result;
        activity.mAdapter.notifyDataSetChanged();
        activity.mLikeAdapter.notifyDataSetChanged();
    }
}
