/*
 * Final step of resolving a nameless group: receives member details for one group, fills the
 * group's display name from them when the group has no name, and hands the wrapper to the
 * manager's completion count.
 */
package com.baidu.searchbox.account.im;

import android.text.TextUtils;
import android.util.Log;

import java.util.List;

class CompleteGroupCallback implements MemberListListener {
    final GroupWrapperMemberCallback parent;

    CompleteGroupCallback(GroupWrapperMemberCallback parent) {
        this.parent = parent;
    }
    @Override
    public void onResult(int code, List<ImBaseMember> list) {
        if(GroupInfoManager.DEBUG) {
            Log.d(GroupInfoManager.TAG, "getCompleteGroup onResult:" + list);
        }
        GroupWrapInfo wrapper = parent.manager.groupWrappers.get(parent.groupId);
        if (wrapper == null) {
            return;
        }
        // On failure the wrapper is still added, so the manager's count of finished groups can
        // still reach the total and the list callback can fire.
        if (code == 0) {
            if (TextUtils.isEmpty(wrapper.getGroupName())) {
                wrapper.setDisplayName(GroupInfoManager.buildDisplayName(list, true));
            }
            parent.manager.groupWrappers.put(parent.groupId, wrapper);
            parent.manager.addGroupWrapper(wrapper);
        } else {
            if(GroupInfoManager.DEBUG) {
                Log.d(GroupInfoManager.TAG, "getCompleteGroup one member error:" + wrapper);
            }
            parent.manager.addGroupWrapper(wrapper);
        }
    }
}
