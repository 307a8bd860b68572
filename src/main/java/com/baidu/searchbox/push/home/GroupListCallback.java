/*
 * Receives the groups loaded for GroupNameRefreshTask and pushes their display names into the
 * aggregate state's adapter. Afterwards it frees the flag that blocks a second load.
 */
package com.baidu.searchbox.push.home;

import android.text.TextUtils;

import com.baidu.searchbox.account.im.GroupInfoManager;
import com.baidu.searchbox.account.im.GroupWrapInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class GroupListCallback implements GroupInfoManager.GroupInfoCallback {

    final GroupNameRefreshTask owner;

    GroupListCallback(GroupNameRefreshTask owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int errorCode, List<GroupWrapInfo> list) {
        if (errorCode == 0) {
            // On success the list is stored as it is, even when it is null or empty.
            owner.owner.mGroupList = list;
            if (owner.owner.mGroupList != null && owner.owner.mGroupList.size() > 0) {
                Map<String, String> map = new HashMap<String, String>();
                for (GroupWrapInfo group : list) {
                    // Groups with an empty display name are left out of the map, so they keep
                    // whatever name the adapter already has.
                    if (TextUtils.isEmpty(group.getDisplayName()) == false) {
                        map.put(group.getGroupid(), group.getDisplayName());
                    }
                }
                // If every name was empty, the adapter is not touched.
                if (map.size() > 0) {
                    owner.owner.mMessageAdapter.updateGroupNames(map, true);
                }
            }
        }
        // Cleared on every result, success or error, so the next setGroupNameAsync can start
        // another load.
        owner.owner.isRefreshGroupname = false;
    }

}
