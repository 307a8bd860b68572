/*
 * Receives the IM group member list. It stores the list on the page, sets the title from the
 * member count and refreshes the view. When the page's needRefresh flag is set, it also rebuilds
 * the member list and grid and then clears the flag. In every case it finishes by requesting the
 * account member list.
 */
package com.baidu.searchbox.push.set;

import android.util.Log;

import com.baidu.android.imsdk.group.BIMValueCallBack;
import com.baidu.android.imsdk.group.GroupMember;

import java.util.ArrayList;

class GroupMemberListCallback implements BIMValueCallBack<ArrayList<GroupMember>> {
    final GroupSettingsPage page;

    GroupMemberListCallback(GroupSettingsPage groupSettingsPage) {
        this.page = groupSettingsPage;
    }

    @Override
    public void onResult(int responseCode, String errMsg, ArrayList<GroupMember> groupMembers) {
        // The list is stored even when null, which replaces any earlier list; the response code
        // and message are not read.
        this.page.mImMemberlist = groupMembers;
        if (this.page.mImMemberlist != null) {
            if (GroupSettingsPage.DEBUG) {
                Log.d(GroupSettingsPage.TAG, "getGroupMemberUidList setActivityName:" + this.page.mImMemberlist.size());
            }
            this.page.setActivityTitle(this.page.mImMemberlist.size());
            this.page.refreshView();
            if (this.page.needRefresh) {
                this.page.buildMemberList(this.page.mImMemberlist);
                this.page.setDataForGridView();
                // Clearing the flag limits the rebuild to once each time the flag is set.
                this.page.needRefresh = false;
            }
        }
        // Also runs when the list is null.
        this.page.getBoxMemberList();
    }
}
