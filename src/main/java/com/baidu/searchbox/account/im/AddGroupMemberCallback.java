/*
 * Handles the IM SDK's answer to an add-group-member request. A response code of 0 closes the
 * activity and any other code shows its toast; the progress bar is hidden in both cases.
 */
package com.baidu.searchbox.account.im;

import com.baidu.android.common.logging.Log;
import com.baidu.android.imsdk.group.BIMValueCallBack;
import com.baidu.android.imsdk.group.GroupMember;

import java.util.ArrayList;

/**
 * add group member call back
 */
class AddGroupMemberCallback implements BIMValueCallBack<ArrayList<GroupMember>> {

    final SelectFriendListActivity activity;
    AddGroupMemberCallback(SelectFriendListActivity activity){
        this.activity = activity;
    }
    @Override
    public void onResult(int responseCode, String errorMsg, ArrayList<GroupMember> result) {
        if (SelectFriendListActivity.DEBUG) {
            Log.d("SelectFriendListActivity", "addGroupMember_responseCode:" + responseCode);
            Log.d("SelectFriendListActivity", "addGroupMember_errMsg:" + errorMsg);
        }
        // Only code 0 counts as success, and the returned member list is not read here.
        if (responseCode == 0) {
            if (SelectFriendListActivity.DEBUG) {
                Log.d("SelectFriendListActivity", "addGroupMember success _errMsg:" + errorMsg);
            }
            activity.finish();
        } else {
            activity.toast();
        }
        // This runs on both branches, so the spinner is cleared even when the add fails.
        activity.showProgressBarOnMainThread(false);
    }
}
