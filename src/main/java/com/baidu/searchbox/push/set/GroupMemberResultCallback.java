/*
 * Receives the IM SDK's member answer and drives the member section. It reloads the group member
 * list from ImSdkManager, puts the owner first, and updates the count and the add/delete cells. On
 * the first load only, it also builds a preview; it then requests display info for the preview
 * members.
 */
package com.baidu.searchbox.push.set;

import android.util.Log;

import com.baidu.android.imsdk.group.BIMValueCallBack;
import com.baidu.android.imsdk.group.GroupMember;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.imsdk.ImSdkManager;

import java.util.ArrayList;
import java.util.Iterator;

class GroupMemberResultCallback implements BIMValueCallBack<ArrayList<GroupMember>> {
    final GroupMemberFetcher fetcher;

    GroupMemberResultCallback(GroupMemberFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public void onResult(int responseCode, String errMsg, ArrayList<GroupMember> value) {
        if (StarGroupSettingState.DEBUG) {
            Log.d(StarGroupSettingState.TAG, "getGroupMemberUidList responseCode:" + responseCode);
            Log.d(StarGroupSettingState.TAG, "getGroupMemberUidList errMsg:" + errMsg);
        }
        ArrayList<String> uids = new ArrayList<>();
        // A null value is treated as an empty list.
        Iterator it = (value != null ? value : new ArrayList<GroupMember>()).iterator();
        while (it.hasNext()) {
            uids.add("" + ((GroupMember) it.next()).getBduid());
        }
        new ArrayList<>();
        // The list used below comes from ImSdkManager.getGroupMemberList, not from the value
        // argument; if that returns null, nothing further happens and no member info request is
        // sent.
        ArrayList<GroupMember> tmpMemberlist = ImSdkManager.getInstance(SearchBoxApp.getAppContext()).getGroupMemberList("" + this.fetcher.activity.mGroupId);
        if (tmpMemberlist != null) {
            this.fetcher.activity.mImMemberlist = tmpMemberlist;
            this.fetcher.activity.moveOwnerToFront(this.fetcher.activity.mImMemberlist);
            if (this.fetcher.activity.mImMemberlist != null) {
                if (StarGroupSettingState.DEBUG) {
                    Log.d(StarGroupSettingState.TAG, "getGroupMemberUidList setActivityName:" + this.fetcher.activity.mImMemberlist.size());
                }
                this.fetcher.activity.updateMemberCount(this.fetcher.activity.mImMemberlist.size());
                this.fetcher.activity.refreshGrid();
                // Only the first load fills the grid straight from IM data, with names cut to the
                // last four uid characters. Later loads keep the existing entries until
                // MemberListCallback replaces them.
                if (this.fetcher.activity.firstLoad) {
                    this.fetcher.activity.buildMemberPreview(this.fetcher.activity.mImMemberlist);
                    this.fetcher.activity.setDataForGridView();
                    this.fetcher.activity.firstLoad = false;
                }
            }
            this.fetcher.activity.getBoxMemberList();
        }
    }
}
